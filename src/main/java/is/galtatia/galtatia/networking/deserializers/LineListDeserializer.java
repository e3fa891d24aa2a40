/*
 * Flattens a nested response into one list of lines: "data" holds systems, each system has a
 * "carriers" array, and each carrier has a "lines" array. Before each line object goes to the Gson
 * context as Line.class, the system and carrier fields are copied down into it, so each line holds
 * its own system and carrier values. Lines that come back null are dropped. Order follows the
 * nesting, system by system and then carrier by carrier.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.realm.Line;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LineListDeserializer implements JsonDeserializer<List<Line>> {

    @Override
    public List<Line> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<Line> lines = new ArrayList<Line>();
        JsonArray systems = json.getAsJsonObject().getAsJsonArray("data");

        for (JsonElement system : systems) {
            // Iterate carriers
            JsonArray carriers = system.getAsJsonObject().getAsJsonArray("carriers");
            // A system without carriers, or a carrier without lines, is skipped rather than
            // failing, because getAsJsonArray returns null for a missing key.
            if (carriers != null) {
                for (JsonElement carrier : carriers) {
                    JsonArray linesArray = carrier.getAsJsonObject().getAsJsonArray("lines");
                    if (linesArray != null) {
                        for (JsonElement line : linesArray) {
                            // lineObject is the object inside the parsed tree, so the add calls
                            // below change the input JSON itself.
                            JsonObject lineObject = line.getAsJsonObject();

                            // Bubble up the system label

                            JsonElement systemLabel = system.getAsJsonObject().get("system_label");
                            if (systemLabel != null) {
                                lineObject.add("system_label", systemLabel);
                            }

                            JsonElement systemElement = system.getAsJsonObject().get("system");
                            if (systemElement != null) {
                                lineObject.add("system", systemElement);
                            }

                            // Bubble up the carrier label

                            JsonElement carrierLabel = carrier.getAsJsonObject().get("carrier_label");
                            if (carrierLabel != null) {
                                lineObject.add("carrier_label", carrierLabel);
                            }

                            // Carrier values are copied last, after the system values, and each is
                            // copied only when the parent has the key.
                            JsonElement carrierElement = carrier.getAsJsonObject().get("carrier");
                            if (carrierElement != null) {
                                lineObject.add("carrier", carrierElement);
                            }


                            // A null result is skipped, so one invalid line shortens the list
                            // without stopping the rest.
                            Line deserializedLine = context.deserialize(lineObject, Line.class);
                            if (deserializedLine != null) {
                                lines.add(deserializedLine);
                            }
                        }
                    }
                }
            }
        }
        return lines;
    }
}
