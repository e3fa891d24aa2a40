package is.galtatia.galtatia.realm;

import android.location.Address;

import io.realm.LocationRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;

import org.apache.commons.lang3.StringUtils;

/**
 * Realm model for a place: the stored forecast location, a search history entry or a widget's
 * location. The geohash is what forecasts are fetched by.
 */
public class Location extends RealmObject implements LocationRealmProxyInterface {

    private static final String GEOHASH_BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int GEOHASH_PRECISION = 7;

    private String city;
    private String state;
    private String zipcode;
    private String country;
    private String geohash;
    private String formattedName;

    /**
     * The default location, New York, NY 10014, created in the realm. Must run inside a write
     * transaction.
     */
    public static Location defaultLocation(Realm realm) {
        return setDefaults(realm.createObject(Location.class));
    }

    /**
     * The same default location, unmanaged.
     */
    public static Location defaultLocationOutsideOfRealm() {
        return setDefaults(new Location());
    }

    private static Location setDefaults(Location location) {
        location.setCity("New York");
        location.setState("NY");
        location.setZipcode("10014");
        location.setCountry("US");
        location.setGeohash("dr5rezq");
        return location;
    }

    /**
     * An unmanaged location for a reverse-geocoded address, with the geohash of the given
     * coordinates.
     */
    public static Location createFromAddress(Address address, double latitude, double longitude) {
        Location location = new Location();
        location.setCity(address.getLocality());
        location.setState(address.getAdminArea());
        location.setZipcode(address.getPostalCode());
        location.setCountry(address.getCountryCode());
        location.setGeohash(geohash(latitude, longitude, GEOHASH_PRECISION));
        return location;
    }

    /**
     * Standard geohash: longitude and latitude bits interleaved, longitude first, five bits per
     * base-32 character. For example 57.64911, 10.40744 at 11 characters gives "u4pruydqqvj".
     */
    static String geohash(double latitude, double longitude, int precision) {
        double[] latitudeRange = {-90, 90};
        double[] longitudeRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean longitudeBit = true;
        int bits = 0;
        int character = 0;
        while (hash.length() < precision) {
            double[] range = longitudeBit ? longitudeRange : latitudeRange;
            double value = longitudeBit ? longitude : latitude;
            double middle = (range[0] + range[1]) / 2;
            character <<= 1;
            if (value >= middle) {
                character |= 1;
                range[0] = middle;
            } else {
                range[1] = middle;
            }
            longitudeBit = !longitudeBit;
            if (++bits == 5) {
                hash.append(GEOHASH_BASE32.charAt(character));
                bits = 0;
                character = 0;
            }
        }
        return hash.toString();
    }

    /**
     * Stores a managed copy in the realm and returns it. Must run inside a write transaction.
     */
    public Location copyToRealm(Realm realm) {
        return realm.copyToRealm(this);
    }

    /**
     * Returns an unmanaged Location with the same values, for use apart from Realm.
     */
    public Location copyToPojoFromRealmInstance() {
        Location location = new Location();
        location.setCity(getCity());
        location.setState(getState());
        location.setZipcode(getZipcode());
        location.setCountry(getCountry());
        location.setGeohash(getGeohash());
        location.setFormattedName(getFormattedName());
        return location;
    }

    /**
     * The text shown for this place: the formatted name, or else "City, ST".
     */
    public String visualRepresentation() {
        if (getFormattedName() != null) {
            return getFormattedName();
        }
        if (getState() != null && getState().length() > 0) {
            return getCity() + ", " + getState();
        }
        return getCity();
    }

    /**
     * True when both name the same city, state and country, ignoring case.
     */
    public boolean isFuzzyEqualForSearch(Location other) {
        return StringUtils.equalsIgnoreCase(getCity(), other.getCity())
                && StringUtils.equalsIgnoreCase(getState(), other.getState())
                && StringUtils.equalsIgnoreCase(getCountry(), other.getCountry());
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public String getZipcode() {
        return realmGet$zipcode();
    }

    public void setZipcode(String zipcode) {
        realmSet$zipcode(zipcode);
    }

    public String getCountry() {
        return realmGet$country();
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public String getGeohash() {
        return realmGet$geohash();
    }

    public void setGeohash(String geohash) {
        realmSet$geohash(geohash);
    }

    public String getFormattedName() {
        return realmGet$formattedName();
    }

    public void setFormattedName(String formattedName) {
        realmSet$formattedName(formattedName);
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public String realmGet$zipcode() {
        return zipcode;
    }

    @Override
    public void realmSet$zipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public String realmGet$geohash() {
        return geohash;
    }

    @Override
    public void realmSet$geohash(String geohash) {
        this.geohash = geohash;
    }

    @Override
    public String realmGet$formattedName() {
        return formattedName;
    }

    @Override
    public void realmSet$formattedName(String formattedName) {
        this.formattedName = formattedName;
    }
}
