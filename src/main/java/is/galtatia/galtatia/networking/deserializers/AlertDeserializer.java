/*
 * Parses one Alert by passing the JSON unchanged to the standard Gson from GsonUtils, with no
 * field checks or rewriting, and returns whatever that Gson produces.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Alert;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

public class AlertDeserializer implements JsonDeserializer<Alert> {
    @Override
    public Alert deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return GsonUtils.standardGson().fromJson(json, typeOfT);
    }
}
