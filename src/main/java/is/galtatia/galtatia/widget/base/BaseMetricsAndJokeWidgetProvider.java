/*
 * Fills a widget with weather metrics plus an optional joke by starting both requests at once for
 * the location's geohash. The two callbacks share one WidgetData. Whichever of them finishes
 * second calls updateLayoutWithData, so the update happens after both have answered. A joke
 * request that fails or has no body still counts as checked, so the widget shows metrics without a
 * joke. Without metrics nothing is drawn.
 */
package is.galtatia.galtatia.widget.base;

import android.content.Context;

import is.galtatia.galtatia.forecast.model.Joke;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.realm.Location;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseMetricsAndJokeWidgetProvider extends BaseWeatherWidgetProvider {

    public abstract void updateLayoutWithData(WidgetData data, String city, boolean isCurrentLocation, Context context, int widgetId);

    @Override
    public void loadForLocation(Location location, final boolean isCurrentLocation, final Context context, final int widgetId) {
        // A location with no geohash makes no request, so the widget is left as it was.
        if (location.getGeohash() != null) {
            final WidgetData data = new WidgetData();
            final String city = location.getCity();
            ApiClient.getInstance().getMetrics(location.getGeohash(), new Callback<WeatherMetrics>() {
                @Override
                public void onResponse(Call<WeatherMetrics> call, Response<WeatherMetrics> response) {
                    WeatherMetrics metrics = response.body();
                    if (metrics != null) {
                        data.setMetrics(metrics);
                        // If the joke answer has not arrived yet, this returns and leaves the
                        // update to the joke callback.
                        if (data.didCheckForJoke()) {
                            updateLayoutWithData(data, city, isCurrentLocation, context, widgetId);
                        }
                    }
                }

                @Override
                public void onFailure(Call<WeatherMetrics> call, Throwable t) {

                }
            });
            ApiClient.getInstance().getJoke(location.getGeohash(), new Callback<Joke>() {
                @Override
                public void onResponse(Call<Joke> call, Response<Joke> response) {
                    // The flag is set before the metrics check, so a later metrics response sees
                    // the joke as settled even when this response has no body.
                    data.setCheckedForJoke(true);
                    if (response.body() != null) {
                        data.setJoke(response.body());
                    }
                    finishIfReady();
                }

                @Override
                public void onFailure(Call<Joke> call, Throwable t) {
                    data.setCheckedForJoke(true);
                    finishIfReady();
                }

                private void finishIfReady() {
                    // If metrics have not arrived, this waits. The metrics callback will find the
                    // joke checked and draw the widget.
                    if (data.getMetrics() != null) {
                        updateLayoutWithData(data, city, isCurrentLocation, context, widgetId);
                    }
                }
            });
        }
    }
}
