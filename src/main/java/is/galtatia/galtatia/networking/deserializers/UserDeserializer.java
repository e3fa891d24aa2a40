package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.RealmObject;

import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.TimeUtils;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer<User> {
    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Both response shapes shown below carry the user under "data". A response without it
        // throws on the next lookup.
        JsonObject userData = json.getAsJsonObject().getAsJsonObject("data");

        /*
        {
            "error": 0,
            "message": "",
            "data": {
                "user_id": "<user id>"
            }
        }

        This is the first response we get, so this is where we must construct the user object
        */

        // ... however, if we're logging in, the data structure differs slightly
		/*
		{
    		"error": 0,
    		"message": "",
    		"data": {
    			"user_id": "<user id>",
    			"user_token": "<user token>",
    			"user": {
    				"user_id": "<user id>",
    				"user_token": "<user token>",
    				"kv_store": "<user id>",              <-- we don't use this
    				"platform": "",                       <-- we don't use this
    				"app_version": "",                    <-- we don't use this
    				"firebase_token": ""                  <-- we don't use this
    			}
    		}
    	}
    	 */

        // Check to see if we have a nested object of user data
        JsonObject userDataForLogIn = userData.getAsJsonObject("user");
        // On login the nested "user" object replaces the outer data, so its fields, token
        // included, are the ones parsed.
        if (userDataForLogIn != null) {
            userData = userDataForLogIn;
        }

        if (userData != null) {
            // A missing or null "user_id" throws here instead of returning null.
            String identifier = userData.get("user_id").getAsString();

            if (identifier != null) {
                // Create a Gson object that allows us to capture nulls
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .setExclusionStrategies(new ExclusionStrategy() {
                            // Skips fields declared by RealmObject itself, so only User's own
                            // fields are mapped from the JSON.
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                return f.getDeclaringClass().equals(RealmObject.class);
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                // Don't skip any classes, let only fields be analyzed
                                return false;
                            }
                        })
                        .create();

                User user = gson.fromJson(userData, User.class);
                // createdAt is kept in seconds. A missing or non-positive value becomes now, e.g.
                // 1,700,000,000,000 ms / 1000 = 1,700,000,000.
                if (user.getCreatedAt() <= 0) {
                    user.setCreatedAt(TimeUtils.timestamp());
                }
                return user;
            }
        }

        return null;
    }
}
