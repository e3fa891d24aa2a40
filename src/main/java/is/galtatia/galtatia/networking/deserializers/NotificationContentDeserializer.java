package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.notifications.NotificationContent;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

/**
 * Reads the same "data" object as the joke. Content without a subject or a body becomes null, so
 * no notification is shown.
 */
public class NotificationContentDeserializer implements JsonDeserializer<NotificationContent> {
    @Override
    public NotificationContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NotificationContent content = GsonUtils.standardGson().fromJson(json.getAsJsonObject().getAsJsonObject("data"), NotificationContent.class);

        if (content != null && (content.getSubject() == null || content.getBody() == null)) {
            content = null;
        }

        return content;
    }
}
