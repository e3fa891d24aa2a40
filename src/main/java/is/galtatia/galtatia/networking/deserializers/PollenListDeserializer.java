/*
 * Reads "data" as an object and takes its "forecast" array. At most the first three entries are
 * deserialized through the Gson context as Pollen.class.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Pollen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PollenListDeserializer implements JsonDeserializer<List<Pollen>> {
    @Override
    public List<Pollen> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<Pollen> pollenList = new ArrayList<Pollen>();
        JsonArray pollenData = json.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("forecast");
        // Math.min limits the loop, so a seven-entry forecast yields three Pollens and a one-entry
        // forecast yields one. Null results are kept in the list.
        for (int i = 0; i < Math.min(pollenData.size(), 3); i++) {
            Pollen pollen = context.deserialize(pollenData.get(i), Pollen.class);
            pollenList.add(pollen);
        }
        return pollenList;
    }
}
