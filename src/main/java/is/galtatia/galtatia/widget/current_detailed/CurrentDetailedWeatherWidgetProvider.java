/*
 * Provider for the detailed current-weather widget, which shows an icon, a summary, a temperature
 * and the location name. On refresh it takes the first hourly entry of the metrics as the current
 * conditions and renders its temperature in the user's preferred scale; before data arrives,
 * setWidgetInitialLayout fills the same layout with placeholders. Both paths go through
 * loadAndUpdateRemoteViews, which builds a fresh RemoteViews and pushes it to the widget manager.
 */
package is.galtatia.galtatia.widget.current_detailed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.forecast.model.Hour;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.WeatherWidget;
import is.galtatia.galtatia.utilities.ResourceUtils;
import is.galtatia.galtatia.utilities.StringUtils;
import is.galtatia.galtatia.utilities.UserUtils;
import is.galtatia.galtatia.widget.base.BaseMetricsWidgetProvider;

public class CurrentDetailedWeatherWidgetProvider extends BaseMetricsWidgetProvider {

    //region Overrides
    //--------------------------------------------------------------------------------

    @Override
    public void onEnabled(Context context) {
        // Logs an analytics event after the base class has handled the first instance of this
        // widget being added.
        super.onEnabled(context);

        Poncholytics.tagEvent(context.getString(R.string.added_current_detailed_widget));
    }


    @Override
    public void updateLayoutWithMetrics(WeatherMetrics metrics, String cityName, boolean useCurrentLocation, Context context, int widgetId) {
        try {
            // Index 0 of the hourly list is taken as now; an empty list throws here and the catch
            // below leaves the widget showing its previous content.
            Hour currentWeather = metrics.getHourly().get(0);

            int weatherIconResource = ResourceUtils.twoByTwoDetailedIconFromWeatherIcon(metrics.getHourly().get(0).getIcon());

            int scale = UserUtils.getPreferredTemperatureScale();
            String temperature;
            // Scale 0 is Fahrenheit
            if (scale == Settings.TEMPERATURE_SCALE_FAHRENHEIT) {
                // The cast truncates toward zero, so 71.8 becomes 71 and -3.6 becomes -3.
                temperature = StringUtils.temperatureString((int) currentWeather.getTemperature());
            } else {
                temperature = StringUtils.temperatureString((int) currentWeather.getTemperatureCelsius());
            }

            loadAndUpdateRemoteViews(context, widgetId, weatherIconResource, currentWeather.getSummary(), temperature, cityName, useCurrentLocation);
        } catch (Exception e) {
            // ignored
        }
    }

    //--------------------------------------------------------------------------------
    //endregion

    //region Static
    //--------------------------------------------------------------------------------

    public static void setWidgetInitialLayout(Context context, WeatherWidget widget) {
        // The loading text stays when no fixed location is stored, as for a current-location
        // widget.
        String cityName = context.getString(R.string.loading_placeholder);



        if (widget.getLocation() != null) {
            cityName = widget.getLocation().getCity();
        }
        loadAndUpdateRemoteViews(context, widget.getWidgetId(), R.drawable.two_by_two_detailed_partly_cloudy_day, context.getString(R.string.dash_placeholder), context.getString(R.string.temperature_placeholder), cityName, widget.isUseCurrentLocation());
    }

    public static void loadAndUpdateRemoteViews(Context context, int widgetId, int weatherIcon, String summary, String temperature, String cityName, boolean useCurrentLocation) {
        // Built from scratch on each call; updateAppWidget replaces the widget's whole view set,
        // so every field is set here.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.current_detailed_widget_layout);

        views.setImageViewResource(R.id.weather_icon, weatherIcon);

        views.setTextViewText(R.id.summary_text_view, summary);

        views.setTextViewText(R.id.temperature_text_view, temperature);

        views.setTextViewText(R.id.location_text_view, cityName);

        // Current-location widgets get a location marker icon, fixed-location ones a globe.
        int locationIcon = useCurrentLocation ? R.drawable.current_location_widget : R.drawable.globe;
        views.setImageViewResource(R.id.location_image_view, locationIcon);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, views);

    }

    //--------------------------------------------------------------------------------
    //endregion
}
