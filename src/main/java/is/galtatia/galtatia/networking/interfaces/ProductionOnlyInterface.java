/*
 * Declares Retrofit GET endpoints for location-specific extras: pollen, hair, parking, transit
 * lines and status, location search, forecast metrics and notification text. Most are keyed by a
 * geohash placed into the path. Location search takes its parameters as a map, and transit status
 * fills three path segments.
 */
package is.galtatia.galtatia.networking.interfaces;

import is.galtatia.galtatia.forecast.model.Hair;
import is.galtatia.galtatia.forecast.model.Joke;
import is.galtatia.galtatia.forecast.model.Parking;
import is.galtatia.galtatia.forecast.model.Pollen;
import is.galtatia.galtatia.networking.model.TransitStatus;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.notifications.NotificationContent;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.Location;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ProductionOnlyInterface {
    @GET("/weather/pollen/{geohash}")
    Call<List<Pollen>> getPollen(@Path("geohash") String geohash);

    /**
     * Uses the same path as getNotificationContent, so the one forecast response is parsed into a
     * different type here, Joke.
     */
    @GET("/weather/forecast/{geohash}")
    Call<Joke> getJoke(@Path("geohash") String geohash);

    @GET("/weather/hair/{geohash}")
    Call<Hair> getHair(@Path("geohash") String geohash);

    /**
     * The days=3 query is written into the path, so every parking request asks for three days.
     */
    @GET("/weather/public_works/{geohash}?days=3")
    Call<List<Parking>> getParking(@Path("geohash") String geohash);

    /**
     * Each map entry becomes one query parameter, with keys and values chosen by the caller.
     */
    @GET("/location/search")
    Call<List<Location>> getLocationMatches(@QueryMap Map<String, String> queries);

    @GET("/weather/forecast/{geohash}/metrics")
    Call<WeatherMetrics> getMetrics(@Path("geohash") String geohash);

    @GET("/transit/geohash/{geohash}/line")
    Call<List<Line>> listLines(@Path("geohash") String geohash);

    @GET("/weather/forecast/{geohash}")
    Call<NotificationContent> getNotificationContent(@Path("geohash") String geohash);

    @GET("/transit/system/{system}/carrier/{carrier}/line/{lineKey}")
    Call<TransitStatus> transitStatus(@Path("system") String system, @Path("carrier") String carrier, @Path("lineKey") String lineKey);
}
