/*
 * Takes the "data" array of a response and returns its first element parsed as a Contest with the
 * standard Gson, ignoring any further elements.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Contest;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

public class ContestDeserializer implements JsonDeserializer<Contest> {
    @Override
    public Contest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray contests = json.getAsJsonObject().getAsJsonArray("data");

        Contest contest = null;

        // An empty array returns null. Unlike the advertisement parser, no field of the contest is
        // checked.
        if (contests.size() > 0) {
            contest = GsonUtils.standardGson().fromJson(contests.get(0), typeOfT);
        }
        
        return contest;
    }
}
