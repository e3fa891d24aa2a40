/*
 * Parses one Parking object by passing the JSON unchanged to the standard Gson from GsonUtils.
 * ParkingListDeserializer sends it flat objects holding only "date" and "status" through the Gson
 * context.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Parking;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

// Single Parking response
public class ParkingDeserializer implements JsonDeserializer<Parking> {
    @Override
    public Parking deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Same deserialization process as standard
        return GsonUtils.standardGson().fromJson(json, typeOfT);
    }
}
