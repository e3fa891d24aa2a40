package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Joke;
import is.galtatia.galtatia.utilities.GsonUtils;
import is.galtatia.galtatia.utilities.TimeUtils;

import java.lang.reflect.Type;

/**
 * Parses the "data" object with the standard Gson. Without "data" there is no joke and null is
 * returned.
 */
public class JokeDeserializer implements JsonDeserializer<Joke> {
    @Override
    public Joke deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Joke joke = GsonUtils.standardGson().fromJson(json.getAsJsonObject().getAsJsonObject("data"), Joke.class);

        if (joke != null) {
            joke.stripEmoji();
            joke.setUpdatedAt(TimeUtils.timestamp());
        }

        return joke;
    }
}
