// Stand-in for the app's web API server (a local stand-in): accounts, sessions, settings payloads
// and push tokens, kept in memory and seeded from accounts.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps accounts in memory, seeded from a parsed JSON file with each seed's password and settings
 * split off its user object. signUp and update check the e-mail format and reject an e-mail
 * another account uses, compared case-insensitively after trimming. openSession maps random
 * base-36 tokens to accounts, which session and own resolve. Failures throw WebApiServer.Fail with
 * HTTP-style codes 400, 401, 403 or 409.
 */
final class Accounts {
    static final class Account {
        final JsonObject user = new JsonObject();
        String password;
        JsonObject settings;
        String pushToken;

        String id() {
            return Places.str(user, "user_id");
        }

        String email() {
            return Places.str(user, "email");
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String reflink;
    private int nextId;

    Accounts(JsonObject file, Gson gson) {
        reflink = Places.str(file, "reflink");
        for (JsonElement e : file.getAsJsonArray("accounts")) {
            JsonObject seed = gson.fromJson(gson.toJson(e), JsonObject.class);
            Account a = new Account();
            a.password = Places.str(seed, "password");
            JsonElement settings = seed.remove("settings");
            a.settings = settings == null || settings.isJsonNull() ? null : settings.getAsJsonObject();
            seed.remove("password");
            for (Map.Entry<String, JsonElement> kv : seed.entrySet()) a.user.add(kv.getKey(), kv.getValue());
            accounts.add(a);
        }
        nextId = accounts.size() + 1;
    }

    synchronized Account byEmail(String email) {
        for (Account a : accounts) {
            if (email != null && a.email().equalsIgnoreCase(email.trim())) return a;
        }
        return null;
    }

    /** A new account; refused with 409 when the e-mail is in use. */
    synchronized Account signUp(String email, String password, String referredBy) {
        if (!validEmail(email) || password == null || password.isEmpty()) {
            throw new WebApiServer.Fail(400, "email and password required");
        }
        if (byEmail(email) != null) throw new WebApiServer.Fail(409, "email in use");
        String id;
        // New ids count up from one past the seed count and skip any id a seed already uses: with
        // two seeds, one of them "u3", the next id is "u4".
        do id = "u" + nextId++; while (byId(id) != null);
        Account a = new Account();
        a.password = password;
        String refcode = "REF" + id.toUpperCase(Locale.ROOT);
        a.user.addProperty("user_id", id);
        a.user.addProperty("created_at", System.currentTimeMillis() / 1000L);
        a.user.add("first_name", null);
        a.user.add("last_name", null);
        a.user.addProperty("email", email.trim());
        a.user.addProperty("reflink", reflink.replace("{refcode}", refcode));
        a.user.addProperty("refcode", refcode);
        a.user.addProperty("refcount", 0);
        a.user.add("campaign", null);
        for (Account referrer : accounts) {
            if (referredBy != null && referredBy.equalsIgnoreCase(Places.str(referrer.user, "refcode"))) {
                referrer.user.addProperty("refcount", referrer.user.get("refcount").getAsInt() + 1);
            }
        }
        accounts.add(a);
        return a;
    }

    /** The account for an e-mail and password; 401 when either is wrong. */
    synchronized Account logIn(String email, String password) {
        Account a = byEmail(email);
        if (a == null || !a.password.equals(password)) throw new WebApiServer.Fail(401, "wrong email or password");
        return a;
    }

    synchronized String openSession(Account a) {
        String token = new java.math.BigInteger(128, random).toString(36);
        sessions.put(token, a);
        return token;
    }

    synchronized void endSession(String token) {
        if (token != null) sessions.remove(token);
    }

    /** The signed-in account; 401 without a live session. */
    synchronized Account session(String token) {
        Account a = token == null ? null : sessions.get(token);
        if (a == null) throw new WebApiServer.Fail(401, "no session");
        return a;
    }

    /** The signed-in account, which must be the one the path names (403 otherwise). */
    synchronized Account own(String token, String id) {
        Account a = session(token);
        if (!a.id().equals(id)) throw new WebApiServer.Fail(403, "not your account");
        return a;
    }

    synchronized void update(Account a, JsonObject body) {
        String email = body.has("email") && !body.get("email").isJsonNull() ? body.get("email").getAsString() : null;
        if (!validEmail(email)) throw new WebApiServer.Fail(400, "valid email required");
        Account other = byEmail(email);
        if (other != null && other != a) throw new WebApiServer.Fail(409, "email in use");
        a.user.add("first_name", body.get("first_name"));
        a.user.add("last_name", body.get("last_name"));
        a.user.addProperty("email", email.trim());
    }

    synchronized void changePassword(Account a, String old, String fresh) {
        if (fresh == null || fresh.isEmpty()) throw new WebApiServer.Fail(400, "new_password required");
        if (!a.password.equals(old)) throw new WebApiServer.Fail(403, "wrong password");
        a.password = fresh;
    }

    synchronized Account byId(String id) {
        for (Account a : accounts) if (a.id().equals(id)) return a;
        return null;
    }

    private static boolean validEmail(String email) {
        return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
