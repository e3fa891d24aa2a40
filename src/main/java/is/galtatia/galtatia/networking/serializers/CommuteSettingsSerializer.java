/*
 * Turns a CommuteSettings into a JSON object with a "type" property and a "list" array. The array
 * holds one element per subscribed line, in the order getSubscribedLines yields them, and is empty
 * when there are none. Each line goes through the Gson context as Line.class, so whatever
 * serializer Gson has registered for Line shapes it.
 */
package is.galtatia.galtatia.networking.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.Line;

import java.lang.reflect.Type;

public class CommuteSettingsSerializer implements JsonSerializer<CommuteSettings> {

  @Override
  public JsonElement serialize(CommuteSettings src, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject jsonObject = new JsonObject();

    jsonObject.addProperty("type", src.getType());

    JsonArray linesArray = new JsonArray();

    for (Line line : src.getSubscribedLines()) {
      linesArray.add(context.serialize(line, Line.class));
    }

    jsonObject.add("list", linesArray);

    return jsonObject;
  }
}
