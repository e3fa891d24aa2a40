/*
 * Builds a list of alerts from the "data" array of a response. Each element is deserialized
 * through the Gson context as Alert.class, and only non-null results are kept, in array order.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Alert;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlertListDeserializer implements JsonDeserializer<List<Alert>> {
    @Override
    public List<Alert> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray alertsData = json.getAsJsonObject().getAsJsonArray("data");
        // The list is returned even when nothing is added, so an empty "data" array yields an
        // empty list, not null.
        List<Alert> alerts = new ArrayList<Alert>();
        for (JsonElement alertElement : alertsData) {
            Alert alertEntry = context.deserialize(alertElement, Alert.class);
            // Null results, such as those from JSON null elements, are dropped rather than added.
            if (alertEntry != null) {
                alerts.add(alertEntry);
            }
        }
        return alerts;
    }
}
