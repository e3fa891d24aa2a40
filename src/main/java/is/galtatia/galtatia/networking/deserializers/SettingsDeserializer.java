/*
 * Assembles a Settings from the "payload" object under "data". The payload is first parsed with
 * the Realm-object Gson. Its "commute" object is then parsed through the Gson context as
 * CommuteSettings and set on the result, replacing whatever the first pass produced there.
 * Optional "morning", "evening" and "weekend" objects under "alarms" each become a
 * WeatherNotification loaded from that JSON, and their days of the week are set after loading.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.alarms.Days;
import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.WeatherNotification;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

public class SettingsDeserializer implements JsonDeserializer<Settings> {
    @Override
    public Settings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject payload = json.getAsJsonObject().getAsJsonObject("data").getAsJsonObject("payload");
        Settings settings = GsonUtils.gsonForRealmObjects().fromJson(payload, Settings.class);

        // If "commute" is missing, getAsJsonObject yields null, the context deserializes null to
        // null, and the commute settings end up null.
        CommuteSettings commuteSettings = context.deserialize(payload.getAsJsonObject("commute"), CommuteSettings.class);
        settings.setCommuteSettings(commuteSettings);


        JsonObject notifications =  payload.getAsJsonObject("alarms");
        // Without "alarms", no notification setter is called, which leaves whatever the first Gson
        // pass put in those fields.
        if (notifications != null) {
            // Both day masks are computed once and shared by all three notifications.
            int weekdays = Days.weekdays();
            int weekend = Days.weekend();

            JsonObject morningJson = notifications.getAsJsonObject("morning");
            if (morningJson != null) {
                WeatherNotification morningNotification = new WeatherNotification();
                morningNotification.load(morningJson);
                // setDaysOfWeek runs after load, so any days value that load set is overwritten
                // with the weekday mask.
                morningNotification.setDaysOfWeek(weekdays);
                settings.setMorningNotification(morningNotification);
            }

            JsonObject eveningJson =  notifications.getAsJsonObject("evening");
            if (eveningJson != null) {
                WeatherNotification eveningNotification = new WeatherNotification();
                eveningNotification.load(eveningJson);
                // The evening alarm also uses the weekday mask. Only the weekend alarm gets the
                // weekend mask.
                eveningNotification.setDaysOfWeek(weekdays);
                settings.setEveningNotification(eveningNotification);
            }

            JsonObject weekendJson =  notifications.getAsJsonObject("weekend");
            if (weekendJson != null) {
                WeatherNotification weekendNotification = new WeatherNotification();
                weekendNotification.load(weekendJson);
                weekendNotification.setDaysOfWeek(weekend);
                settings.setWeekendNotification(weekendNotification);
            }
        }

        return settings;
    }
}
