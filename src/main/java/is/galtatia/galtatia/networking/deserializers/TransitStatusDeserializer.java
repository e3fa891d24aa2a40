/*
 * Reduces a transit response to a single flag: the status is delayed when the "alerts" array
 * inside "data" has any element. The contents of the alerts are never read, and an empty array
 * gives a status that is not delayed.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.networking.model.TransitStatus;

import java.lang.reflect.Type;

public class TransitStatusDeserializer implements JsonDeserializer<TransitStatus> {
    @Override
    public TransitStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray alerts = json.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("alerts");
        TransitStatus status = new TransitStatus();
        status.setIsDelayed(alerts.size() > 0);
        return status;
    }
}
