/*
 * Writes a Line as a flat JSON object with seven properties, each copied from one getter: line
 * label and key, color, system and carrier labels, and carrier and system values. For object-typed
 * getters, addProperty writes a null as JSON null rather than leaving the key out.
 */
package is.galtatia.galtatia.networking.serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import is.galtatia.galtatia.realm.Line;

import java.lang.reflect.Type;

public class LineSerializer implements JsonSerializer<Line> {

  @Override
  public JsonElement serialize(Line src, Type typeOfSrc, JsonSerializationContext context) {

    JsonObject line = new JsonObject();

    line.addProperty("line_label", src.getLineLabel());
    line.addProperty("line_key", src.getLineKey());
    line.addProperty("color", src.getColor());
    line.addProperty("system_label", src.getSystemLabel());
    line.addProperty("carrier_label", src.getCarrierLabel());
    line.addProperty("carrier", src.getCarrier());
    line.addProperty("system", src.getSystem());

    return line;
  }
}
