/*
 * Stand-in for the phone's geocoding service: it knows the places of stubs/data/places.json and
 * answers a point with the place in the same 5-character geohash cell (none elsewhere).
 */
package stubs.device;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import is.galtatia.galtatia.realm.Location;

/**
 * Unlike the Geocoder, which queries a geocoding service, reads stubs/data/places.json and returns
 * up to maxResults places sharing the point's 5-character geohash prefix, filling only locality,
 * admin area, postal code and country.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        String cell = Location.createFromAddress(new Address(Locale.US), latitude, longitude).getGeohash().substring(0, 5);
        List<Address> found = new ArrayList<>();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/data/places.json"))) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("places")) {
                JsonObject place = e.getAsJsonObject();
                if (found.size() < maxResults && place.get("geohash").getAsString().startsWith(cell)) {
                    Address address = new Address(Locale.US);
                    address.setLocality(place.get("city").getAsString());
                    address.setAdminArea(place.get("state").getAsString());
                    address.setPostalCode(place.get("zipcode").getAsString());
                    address.setCountryCode(place.get("country").getAsString());
                    found.add(address);
                }
            }
        }
        return found;
    }
}
