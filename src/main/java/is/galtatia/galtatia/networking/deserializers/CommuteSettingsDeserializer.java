/*
 * Creates a CommuteSettings from a JSON object with an integer "type" and a "list" array of lines.
 * Each line goes through the Gson context as Line.class. It is added to the subscribed lines
 * unless it is null or the list already contains an equal line.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.Line;

import java.lang.reflect.Type;

public class CommuteSettingsDeserializer implements JsonDeserializer<CommuteSettings> {
    @Override
    public CommuteSettings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CommuteSettings commuteSettings = new CommuteSettings();
        commuteSettings.setType(json.getAsJsonObject().get("type").getAsInt());

        // Make sure we have a list to add the subscribed lines to
        if (commuteSettings.getSubscribedLines() == null) {
            commuteSettings.setSubscribedLines(new RealmList<Line>());
        }

        JsonArray linesArray = json.getAsJsonObject().getAsJsonArray("list");
        for (JsonElement lineElement : linesArray) {
            Line line = context.deserialize(lineElement, Line.class);
            // contains scans the whole list on each pass, so n lines cost on the order of n
            // squared comparisons, using whatever equality Line defines.
            if (line != null && !commuteSettings.getSubscribedLines().contains(line)) {
                commuteSettings.getSubscribedLines().add(line);
            }
        }
        return commuteSettings;
    }
}
