package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Hair;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

/**
 * Parses the "data" object with the standard Gson. A hair forecast without a "name" becomes null,
 * since its status is read from the name.
 */
public class HairDeserializer implements JsonDeserializer<Hair> {
    @Override
    public Hair deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject data = json.getAsJsonObject().getAsJsonObject("data");

        // Make sure we have a status name
        if (data == null || !data.has("name") || data.get("name").isJsonNull()) {
            return null;
        }

        return GsonUtils.standardGson().fromJson(data, Hair.class);
    }
}
