package is.galtatia.galtatia.utilities;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

/**
 * Gson instances without the app's type adapters, for deserializers to parse their own type with.
 */
public class GsonUtils {

    private static final Gson STANDARD_GSON = new Gson();

    // Skips fields declared by RealmObject itself, so only the model's own fields are mapped
    private static final Gson REALM_OBJECT_GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass().equals(RealmObject.class);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public static Gson standardGson() {
        return STANDARD_GSON;
    }

    public static Gson gsonForRealmObjects() {
        return REALM_OBJECT_GSON;
    }
}
