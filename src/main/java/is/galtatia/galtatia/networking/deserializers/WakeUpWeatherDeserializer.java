package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.networking.model.WakeUpWeather;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

/* Example of a "Wake up weather" response object
{
	"error": 0,
	"message": "",
	"data": {
		"type": "DATA_ERROR",
		"message": {
			"condition": "rain",
			"status_msg": "vonskurðarveður",
			"wind_speed": "16.9",
			"now_end_time": 1462099200,
			"apparent_temp_f": 35,
			"icon": "rain",
			"temp_f": 35,
			"summary": "hryssingslegt",
			"apparent_temp_c": 1,
			"temp_c": 1,
			"wind_speed_units": 0,
			"haze": 1,
			"tominight_end_time": 1462093200,
			"totomorrow_end_time": 1462135200
		},
		"hourly": {
			"icon": "sunny",
			"summary": "Nánast heiðskýrt",
			"series": [{
				"time": 1463220000,
				"temp_f": 721,
				"temp_c": 227,
				"apparent_temp_c": 237,
				"apparent_temp_f": 728,
				"condition": "clear",
				"summary": "Nánast heiðskýrt",
				"icon": "sunny"
			}]
		}
	}
}
*/

public class WakeUpWeatherDeserializer implements JsonDeserializer<WakeUpWeather> {
    @Override
    public WakeUpWeather deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Replace message object with combined data
        JsonObject data = json.getAsJsonObject().getAsJsonObject("data");
        // "data" must hold a "message" object and an "hourly"."series" array. If either is
        // missing, this throws.
        JsonObject message = data.getAsJsonObject("message");
        JsonArray series = data.getAsJsonObject("hourly").getAsJsonArray("series");

        // With an empty series, the message is parsed as sent, keeping its own temperatures,
        // summary and icon.
        if (series.size() > 0) {
            // Only the first hourly entry is used. All six keys must be present, or getAsString
            // throws on the missing one.
            JsonObject hour = series.get(0).getAsJsonObject();
            // addProperty replaces the message's existing values as strings, editing the input
            // JSON in place.
            message.addProperty("temp_c", hour.get("temp_c").getAsString());
            message.addProperty("temp_f", hour.get("temp_f").getAsString());
            message.addProperty("apparent_temp_c", hour.get("apparent_temp_c").getAsString());
            message.addProperty("apparent_temp_f", hour.get("apparent_temp_f").getAsString());
            message.addProperty("summary", hour.get("summary").getAsString());
            message.addProperty("icon", hour.get("icon").getAsString());
        }

        // Only the merged message is parsed. "type" and the rest of "hourly" are never read.
        return GsonUtils.standardGson().fromJson(message, WakeUpWeather.class);
    }
}
