/*
 * Fills a widget with weather metrics only: one request for the location's geohash, and on a
 * response with a body it passes the metrics to updateLayoutWithMetrics. A missing geohash, a
 * failed request or an empty body leaves the widget unchanged.
 */
package is.galtatia.galtatia.widget.base;

import android.content.Context;

import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.realm.Location;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseMetricsWidgetProvider extends BaseWeatherWidgetProvider {

    public abstract void updateLayoutWithMetrics(WeatherMetrics weatherMetrics, String city, boolean isCurrentLocation, Context context, int widgetId);

    @Override
    public void loadForLocation(Location location, final boolean isCurrentLocation, final Context context, final int widgetId) {
        if (location.getGeohash() != null) {
            final String city = location.getCity();
            ApiClient.getInstance().getMetrics(location.getGeohash(), new Callback<WeatherMetrics>() {
                @Override
                public void onResponse(Call<WeatherMetrics> call, Response<WeatherMetrics> response) {
                    WeatherMetrics metrics = response.body();
                    // An error response arrives here with a null body as well, so it is skipped
                    // the same way.
                    if (metrics != null) {
                        updateLayoutWithMetrics(metrics, city, isCurrentLocation, context, widgetId);
                    }
                }

                @Override
                public void onFailure(Call<WeatherMetrics> call, Throwable t) {

                }
            });
        }
    }
}
