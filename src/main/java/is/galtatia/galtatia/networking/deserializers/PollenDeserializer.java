/*
 * Parses one Pollen entry by passing the JSON unchanged to the standard Gson from GsonUtils. No
 * field checks, rewriting or defaults are added here.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Pollen;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

public class PollenDeserializer implements JsonDeserializer<Pollen> {
    @Override
    public Pollen deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Same deserialization process as standard
        return GsonUtils.standardGson().fromJson(json, typeOfT);
    }
}
