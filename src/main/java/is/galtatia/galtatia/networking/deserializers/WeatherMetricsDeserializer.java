/*
 * Turns a forecast-metrics JSON response into a WeatherMetrics holding up to 24 hourly and 5 daily
 * entries. It reads data.hourly.series and then data.daily.series. Each element is parsed with the
 * standard Gson from GsonUtils, and the enclosing block's timezone string is copied onto every
 * entry. An empty hourly or daily series makes the whole result null.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Day;
import is.galtatia.galtatia.forecast.model.Hour;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WeatherMetricsDeserializer implements JsonDeserializer<WeatherMetrics> {
    @Override
    public WeatherMetrics deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = GsonUtils.standardGson();
        List<Day> dailyWeather = new ArrayList<>();
        List<Hour> hourlyWeather = new ArrayList<>();

        JsonObject hourly = json.getAsJsonObject().getAsJsonObject("data").getAsJsonObject("hourly");
        JsonArray hourlySeries = hourly.getAsJsonArray("series");

        // Caps parsing at the first 24 elements: a series of 30 yields 24 entries, and one of 10
        // yields 10.
        for (int i = 0; i < Math.min(hourlySeries.size(), 24); i++) {
            JsonElement hourElement = hourlySeries.get(i);
            Hour entry = gson.fromJson(hourElement, Hour.class);
            entry.timezone = hourly.get("timezone").getAsString();
            hourlyWeather.add(entry);
        }

        // The loop above runs zero times on an empty series, so this check comes after it;
        // returning here means the daily block is never read.
        if (hourlySeries.size() == 0) {
            return null;
        }

        JsonObject daily = json.getAsJsonObject().getAsJsonObject("data").getAsJsonObject("daily");
        JsonArray dailySeries = daily.getAsJsonArray("series");
        for (int i = 0; i < Math.min(dailySeries.size(), 5); i++) {
            JsonElement dayElement = dailySeries.get(i);
            Day entry = gson.fromJson(dayElement, Day.class);
            entry.timezone = daily.get("timezone").getAsString();
            dailyWeather.add(entry);
        }

        if (dailySeries.size() == 0) {
            return null;
        }

        return new WeatherMetrics(dailyWeather, hourlyWeather);
    }
}
