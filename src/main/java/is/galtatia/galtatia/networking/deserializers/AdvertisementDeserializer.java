/*
 * Turns a response whose "data" array holds advertisements into a single Advertisement. Only the
 * first element is parsed, with the standard Gson. The result is null when the array is empty or
 * that element has no web view URI.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.forecast.model.Advertisement;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

public class AdvertisementDeserializer implements JsonDeserializer<Advertisement> {
    @Override
    public Advertisement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray ads = json.getAsJsonObject().getAsJsonArray("data");

        Advertisement advertisement = null;

        // An empty array leaves the result null instead of indexing into it.
        if (ads.size() > 0) {
            advertisement = GsonUtils.standardGson().fromJson(ads.get(0), typeOfT);

            // Verify the content URI (required)
            if (advertisement.getWebViewUri() == null) {
                // A missing URI discards the whole ad, so callers must handle a null result.
                advertisement = null;
            }
        }
        
        return advertisement;
    }
}
