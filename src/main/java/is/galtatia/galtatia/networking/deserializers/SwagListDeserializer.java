/*
 * Collects the non-null Swag entries from the "data" array, each parsed through the Gson context
 * as Swag.class, and sorts them by ascending quota with SwagComparator.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Swag;
import is.galtatia.galtatia.networking.SwagComparator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwagListDeserializer implements JsonDeserializer<List<Swag>> {
    @Override
    public List<Swag> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray swagData = json.getAsJsonObject().getAsJsonArray("data");
        List<Swag> swag = new ArrayList<Swag>();
        for (JsonElement swagElement : swagData) {
            Swag swagEntry = context.deserialize(swagElement, Swag.class);
            if (swagEntry != null) {
                swag.add(swagEntry);
            }
        }
        // Collections.sort is stable, so entries with equal quota keep their array order. For
        // example, quotas 5, 1, 5 become 1, 5, 5, with the two fives still in input order.
        Collections.sort(swag, new SwagComparator());
        return swag;
    }
}
