/*
 * Parses one transit Line with the Gson that GsonUtils sets up for Realm objects. The line becomes
 * null when its system, carrier or line key is missing. Otherwise updateSectionTitle is called on
 * it before it is returned.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

public class LineDeserializer implements JsonDeserializer<Line> {
    @Override
    public Line deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Line line = GsonUtils.gsonForRealmObjects().fromJson(json, typeOfT);
        // Validate the object
        if (line.getSystem() == null || line.getCarrier() == null || line.getLineKey() == null) {
            line = null;
        }
        else {
            line.updateSectionTitle();
        }
        return line;
    }
}
