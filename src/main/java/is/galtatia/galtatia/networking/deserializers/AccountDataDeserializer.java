package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.edit_account.AccountData;
import is.galtatia.galtatia.utilities.GsonUtils;

import java.lang.reflect.Type;

/**
 * Reads first_name, last_name and email from the updated user in "data". Without "data" the result
 * is null, which the caller treats as a failure.
 */
public class AccountDataDeserializer implements JsonDeserializer<AccountData> {
    @Override
    public AccountData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return GsonUtils.standardGson().fromJson(json.getAsJsonObject().getAsJsonObject("data"), AccountData.class);
    }
}
