/*
 * Keeps okhttp cookies across app runs by writing each one as a JSON object string into the
 * private "CookiePersistence" preferences file. The key is built from the scheme, domain, path and
 * name. saveAll and removeAll gather their changes in one editor and commit them together, and
 * loadAll turns every stored value back into a Cookie through decode. The key leaves out value and
 * expiry, so saving a cookie again under the same scheme, domain, path and name overwrites the
 * older entry.
 */
package is.galtatia.galtatia.cookies.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Stores each cookie as a JSON string in shared preferences, keyed by its url, path and name.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();

        // Each value is cast to String. A non-string value throws ClassCastException, a
        // RuntimeException, so it is skipped like malformed JSON or a missing field.
        for (Object value : sharedPreferences.getAll().values()) {
            // Values that can't be decoded are skipped
            try {
                cookies.add(decode((String) value));
            } catch (RuntimeException e) {
            }
        }

        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), encode(cookie));
        }
        // commit writes to disk on the calling thread before returning, so the whole batch lands
        // at once.
        editor.commit();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.commit();
    }

    @Override
    public void clear() {
        sharedPreferences.edit().clear().commit();
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    private static String encode(Cookie cookie) {
        JsonObject json = new JsonObject();
        json.addProperty("name", cookie.name());
        json.addProperty("value", cookie.value());
        // Stored as a number so decode can read it back with getAsLong.
        json.addProperty("expiresAt", cookie.expiresAt());
        json.addProperty("domain", cookie.domain());
        json.addProperty("path", cookie.path());
        json.addProperty("secure", cookie.secure());
        json.addProperty("httpOnly", cookie.httpOnly());
        // Recorded so decode can choose hostOnlyDomain or domain and rebuild the same matching
        // rule.
        json.addProperty("hostOnly", cookie.hostOnly());
        return json.toString();
    }

    private static Cookie decode(String value) {
        JsonObject json = new JsonParser().parse(value).getAsJsonObject();
        String domain = json.get("domain").getAsString();

        Cookie.Builder builder = new Cookie.Builder()
                .name(json.get("name").getAsString())
                .value(json.get("value").getAsString())
                .expiresAt(json.get("expiresAt").getAsLong())
                .path(json.get("path").getAsString());

        // A host-only cookie matches only that exact host, while domain(...) also lets it match
        // subdomains.
        if (json.get("hostOnly").getAsBoolean()) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        if (json.get("secure").getAsBoolean()) {
            builder.secure();
        }
        if (json.get("httpOnly").getAsBoolean()) {
            builder.httpOnly();
        }

        return builder.build();
    }
}
