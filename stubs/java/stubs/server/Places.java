// Stand-in for the app's web API server (a local stand-in): the place, forecast, transit and
// feed data it serves, read from JSON files at start, and how a request key finds a place.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class Places {
    /** A geohash of this many characters or more is matched by proximity. */
    private static final int MIN_GEOHASH = 5;
    /** A place matches a request geohash whose cell centre lies within this distance. */
    private static final double NEAR_KM = 10;
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private final JsonArray places;
    private final JsonObject forecasts;
    private final JsonObject feeds;
    private final JsonObject lines;
    private final JsonObject lineAlerts;

    Places(JsonObject placesFile, JsonObject forecastsFile, JsonObject transitFile) {
        places = placesFile.getAsJsonArray("places");
        forecasts = forecastsFile.getAsJsonObject("places");
        feeds = forecastsFile;
        lines = transitFile.getAsJsonObject("lines");
        lineAlerts = transitFile.getAsJsonObject("alerts");
    }

    /** Places whose words start with every word of the query (case-insensitive). */
    JsonArray search(String query) {
        JsonArray out = new JsonArray();
        String[] words = words(query == null ? "" : query);
        if (words.length == 0) return out;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            String[] own = words(str(p, "city") + " " + str(p, "state") + " " + str(p, "zipcode") + " "
                    + str(p, "country") + " " + str(p, "formattedName"));
            boolean all = true;
            for (String w : words) {
                boolean found = false;
                for (String o : own) found |= o.startsWith(w);
                all &= found;
            }
            if (all) out.add(p);
        }
        return out;
    }

    /**
     * The place a path key names: its zipcode (exactly, ignoring case), else a geohash of at least
     * 5 characters that is a prefix of the place's geohash or has it as a prefix, else the nearest
     * place within 10 km of the centre of the request geohash's cell. Null when none.
     */
    JsonObject find(String key) {
        if (key == null || key.isEmpty()) return null;
        for (JsonElement e : places) {
            if (key.equalsIgnoreCase(str(e.getAsJsonObject(), "zipcode"))) return e.getAsJsonObject();
        }
        String gh = key.toLowerCase(Locale.ROOT);
        double[] at = decode(gh);
        if (gh.length() < MIN_GEOHASH || at == null) return null;
        JsonObject nearest = null;
        double best = NEAR_KM;
        for (JsonElement e : places) {
            String own = str(e.getAsJsonObject(), "geohash");
            if (own.startsWith(gh) || gh.startsWith(own)) return e.getAsJsonObject();
            double[] p = decode(own);
            if (p == null) continue;
            double dx = (p[1] - at[1]) * 111.32 * Math.cos(Math.toRadians((p[0] + at[0]) / 2));
            double dy = (p[0] - at[0]) * 110.57;
            double km = Math.sqrt(dx * dx + dy * dy);
            if (km <= best) {
                best = km;
                nearest = e.getAsJsonObject();
            }
        }
        return nearest;
    }

    /** One part (metrics, forecast, hair, ...) of the forecast data for the place a key names. */
    JsonElement part(String key, String part) {
        JsonObject place = find(key);
        JsonObject parts = place == null ? null : forecasts.getAsJsonObject(str(place, "geohash"));
        JsonElement data = parts == null ? null : parts.get(part);
        if (data == null) throw new WebApiServer.Fail(404, "no " + part + " for " + key);
        return data;
    }

    /** Data not tied to a place: "swag" or "contests". */
    JsonElement feed(String name) {
        JsonElement data = feeds.get(name);
        if (data == null) throw new WebApiServer.Fail(404, "no " + name);
        return data;
    }

    /** The transit systems near the place a key names; an empty list when it has none. */
    JsonArray lines(String key) {
        JsonObject place = find(key);
        if (place == null) throw new WebApiServer.Fail(404, "unknown place " + key);
        JsonArray systems = lines.getAsJsonArray(str(place, "geohash"));
        return systems == null ? new JsonArray() : systems;
    }

    /** The alerts of a listed line: empty when it runs on time. */
    JsonArray lineAlerts(String system, String carrier, String lineKey) {
        JsonArray alerts = lineAlerts.getAsJsonArray(system + "/" + carrier + "/" + lineKey);
        if (alerts != null) return alerts;
        for (java.util.Map.Entry<String, JsonElement> area : lines.entrySet()) {
            for (JsonElement s : area.getValue().getAsJsonArray()) {
                if (!system.equals(str(s.getAsJsonObject(), "system"))) continue;
                for (JsonElement c : s.getAsJsonObject().getAsJsonArray("carriers")) {
                    if (!carrier.equals(str(c.getAsJsonObject(), "carrier"))) continue;
                    for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lines")) {
                        if (lineKey.equals(str(l.getAsJsonObject(), "line_key"))) return new JsonArray();
                    }
                }
            }
        }
        throw new WebApiServer.Fail(404, "unknown line " + system + "/" + carrier + "/" + lineKey);
    }

    /** Centre {lat, lng} of a geohash cell, or null if it is not a geohash. */
    static double[] decode(String gh) {
        double[] lat = {-90, 90}, lng = {-180, 180};
        boolean even = true;
        for (char ch : gh.toCharArray()) {
            int v = BASE32.indexOf(ch);
            if (v < 0) return null;
            for (int bit = 4; bit >= 0; bit--) {
                double[] r = even ? lng : lat;
                double mid = (r[0] + r[1]) / 2;
                if (((v >> bit) & 1) == 1) r[0] = mid; else r[1] = mid;
                even = !even;
            }
        }
        return new double[] {(lat[0] + lat[1]) / 2, (lng[0] + lng[1]) / 2};
    }

    private static String[] words(String text) {
        String t = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        return t.isEmpty() ? new String[0] : t.split(" ");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
