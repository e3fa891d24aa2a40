/*
 * Parses one Location from a JSON object using the Gson that GsonUtils sets up for Realm objects.
 * It targets Location.class directly rather than typeOfT. Input that is not an object makes
 * getAsJsonObject throw an IllegalStateException.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

public class LocationDeserializer implements JsonDeserializer<Location> {
    @Override
    public Location deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject locationObject = json.getAsJsonObject();
        return GsonUtils.gsonForRealmObjects().fromJson(locationObject, Location.class);
    }
}
