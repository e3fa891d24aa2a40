/*
 * Builds up to three Parking entries from the "data" array of a response. For each entry it reads
 * the top-level "date" and the "status" inside "asp" and copies them into a new flat JSON object.
 * That object is deserialized through the Gson context as Parking.class, so no other field reaches
 * Parking.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Parking;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// Multiple parkings response
public class ParkingListDeserializer implements JsonDeserializer<List<Parking>> {
    @Override
    public List<Parking> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray data = json.getAsJsonObject().getAsJsonArray("data");
        List<Parking> alternateParkingStatus = new ArrayList<Parking>();

        // Math.min caps the count: 5 entries give 3 Parkings, 2 give 2, and an empty array gives
        // an empty list.
        for (int i = 0; i < Math.min(data.size(), 3); i++) {
            JsonObject parkingObject = data.get(i).getAsJsonObject();
            JsonObject aspObject = parkingObject.getAsJsonObject("asp");
            String status = aspObject.get("status").getAsString();

            // Construct a JSON object that we can deserialize
            JsonObject deserializableParkingObject = new JsonObject();
            // getAsLong reads the date as a number, so a date that cannot be parsed as a number
            // throws instead of being copied as text.
            deserializableParkingObject.addProperty("date", parkingObject.get("date").getAsLong());
            deserializableParkingObject.addProperty("status", status);

            Parking parking = context.deserialize(deserializableParkingObject, Parking.class);
            // Null results are added as they are, so every entry the loop reads becomes one
            // element of the list.
            alternateParkingStatus.add(parking);
        }


        return alternateParkingStatus;
    }
}
