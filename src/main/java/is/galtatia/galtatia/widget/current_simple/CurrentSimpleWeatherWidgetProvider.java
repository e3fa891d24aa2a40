/*
 * Provider for the simple current-weather widget, which shows only an icon, a temperature and the
 * location. Refreshes use the first hourly entry as the current conditions and let that entry
 * format its own temperature; setWidgetInitialLayout shows placeholders until data arrives. Both
 * go through loadAndUpdateRemoteViews, which rebuilds the whole view set and pushes it to the
 * widget manager.
 */
package is.galtatia.galtatia.widget.current_simple;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.forecast.model.Hour;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.realm.WeatherWidget;
import is.galtatia.galtatia.utilities.ResourceUtils;
import is.galtatia.galtatia.widget.base.BaseMetricsWidgetProvider;

public class CurrentSimpleWeatherWidgetProvider extends BaseMetricsWidgetProvider {

    //region Overrides
    //--------------------------------------------------------------------------------

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // Tags an analytics event when the first instance of this widget is added.
        Poncholytics.tagEvent(context.getString(R.string.added_current_simple_widget));
    }


    @Override
    public void updateLayoutWithMetrics(WeatherMetrics metrics, String cityName, boolean useCurrentLocation, Context context, int widgetId) {
        try {
            // Any failure here, such as an empty hourly list, is swallowed and the widget keeps
            // what it last showed.
            Hour currentWeather = metrics.getHourly().get(0);

            int weatherIconResource = ResourceUtils.twoByTwoSimpleIconFromWeatherIcon(currentWeather.getIcon());

            // The hour formats its own temperature from the context, unlike the detailed widget,
            // which reads the scale setting itself.
            loadAndUpdateRemoteViews(context, widgetId, weatherIconResource, currentWeather.temperatureStringForSimpleWidget(context), cityName, useCurrentLocation);
        } catch (Exception e) {
            // ignored
        }
    }

    //--------------------------------------------------------------------------------
    //endregion

    //region Static
    //--------------------------------------------------------------------------------

    public static void setWidgetInitialLayout(Context context, WeatherWidget widget) {
        String cityName = context.getString(R.string.loading_placeholder);

        // A stored location supplies the city name; without one the loading text stays.
        if (widget.getLocation() != null) {
            cityName = widget.getLocation().getCity();
        }

        loadAndUpdateRemoteViews(context, widget.getWidgetId(), R.drawable.two_by_two_simple_partly_cloudy_day, context.getString(R.string.temperature_placeholder), cityName, widget.isUseCurrentLocation());
    }

    public static void loadAndUpdateRemoteViews(Context context, int widgetId, int weatherIcon, String temperature, String cityName, boolean useCurrentLocation) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.current_simple_widget_layout);

        views.setImageViewResource(R.id.weather_icon, weatherIcon);

        views.setTextViewText(R.id.temperature_text_view, temperature);

        views.setTextViewText(R.id.location_text_view, cityName);

        // Location marker for current-location widgets, globe otherwise.
        int locationIcon = useCurrentLocation ? R.drawable.current_location_widget : R.drawable.globe;
        views.setImageViewResource(R.id.location_image_view, locationIcon);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, views);
    }

    //--------------------------------------------------------------------------------
    //endregion
}
