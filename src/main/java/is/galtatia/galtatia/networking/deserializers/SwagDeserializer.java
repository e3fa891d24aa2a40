/*
 * Parses one Swag with the standard Gson from GsonUtils. It returns null when the image or the
 * name is missing, so list parsers that skip null entries leave it out.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Swag;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

public class SwagDeserializer implements JsonDeserializer<Swag> {
    @Override
    public Swag deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Swag swag = GsonUtils.standardGson().fromJson(json, typeOfT);

        // Make sure we have at least a name and image
        if (swag.getImage() == null || swag.getName() == null) {
            swag = null;
        }

        return swag;
    }
}
