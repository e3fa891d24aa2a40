/*
 * Builds the JSON body for a user's settings. Display flags, alert subscriptions, seen-tip
 * markers, units and version become top-level properties. The commute settings go under "commute"
 * and the three scheduled alarms under "alarms". The finished object is wrapped once more under a
 * single "payload" key, giving the shape {"payload": {...}}.
 */
package is.galtatia.galtatia.networking.serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.Settings;

import java.lang.reflect.Type;

public class SettingsSerializer implements JsonSerializer<Settings> {

  @Override
  public JsonElement serialize(Settings src, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject jsonObject = new JsonObject();

    jsonObject.addProperty("pollen", src.getDisplayPollen());
    jsonObject.addProperty("hair", src.getDisplayHair());
    jsonObject.addProperty("parking", src.getDisplayParking());
    jsonObject.addProperty("barometricData", src.getSendBarometricData());
    jsonObject.addProperty("hasSeenCommuteTip", src.getHasSeenCommuteTip());
    jsonObject.addProperty("hasSeenNotificationRequest", src.getHasSeenNotificationRequest());
    jsonObject.addProperty("subscribedToAlertSevereWeather", src.getSubscribedToAlertSevereWeather());
    jsonObject.addProperty("subscribedToAlertRain", src.getSubscribedToAlertRain());
    jsonObject.addProperty("subscribedToAlertMusings", src.getSubscribedToAlertMusings());
    jsonObject.addProperty("temperature", src.getTemperatureScale());
    // The measurement units value is sent under the key "windspeed", and the temperature scale
    // under "temperature".
    jsonObject.addProperty("windspeed", src.getMeasurementUnits());
    jsonObject.addProperty("version", src.getVersion());

    // Passing CommuteSettings.class makes Gson pick the serializer registered for that declared
    // type rather than one for the object's runtime class.
    jsonObject.add("commute", context.serialize(src.getCommuteSettings(), CommuteSettings.class));

    JsonObject notifications = new JsonObject();

    // Each alarm supplies its own JSON through getPayload, which is inserted as-is, so all three
    // notifications must be non-null here or the call throws.
    notifications.add("morning", src.getMorningNotification().getPayload());
    notifications.add("evening", src.getEveningNotification().getPayload());
    notifications.add("weekend", src.getWeekendNotification().getPayload());

    jsonObject.add("alarms", notifications);

    // The outer wrapper holds nothing but the "payload" key.
    JsonObject payload = new JsonObject();
    payload.add("payload", jsonObject);

    return payload;
  }
}
