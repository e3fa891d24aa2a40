/*
 * Fills the app's message-style weather widget: an icon, summary and temperature from the first
 * hourly forecast entry, the location with a current-location or globe marker, and a joke text.
 * The base provider supplies the data to updateLayoutWithData, while setWidgetInitialLayout draws
 * a loading state before data arrives. Both paths end in loadAndUpdateRemoteViews, which builds
 * the RemoteViews and hands the joke to GaltatiaMessageWidgetService through the list adapter
 * intent.
 */
package is.galtatia.galtatia.widget.galtatia_message;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.forecast.model.Hour;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.WeatherWidget;
import is.galtatia.galtatia.utilities.ResourceUtils;
import is.galtatia.galtatia.utilities.StringUtils;
import is.galtatia.galtatia.utilities.UserUtils;
import is.galtatia.galtatia.widget.base.BaseMetricsAndJokeWidgetProvider;
import is.galtatia.galtatia.widget.base.WidgetData;

public class GaltatiaMessageWeatherWidgetProvider extends BaseMetricsAndJokeWidgetProvider {

    // Implementation

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Tags the analytics event only when the first instance of this widget is placed, since
        // onEnabled runs for the first instance only.
        Poncholytics.tagEvent(context.getString(R.string.added_galtatia_message_widget));
    }

    @Override
    public void updateLayoutWithData(WidgetData data, String location, boolean useCurrentLocation, Context context,
                                     int widgetId) {
        try {
            // The first hourly entry stands in for current conditions; if metrics are missing or
            // the list is empty, the catch below ends the update and the widget keeps its previous
            // views.
            Hour hour = data.getMetrics().getHourly().get(0);

            int weatherIcon = ResourceUtils.galtatiaMessagingIconFromWeatherIcon(hour.getIcon());
            int scale = UserUtils.getPreferredTemperatureScale();
            String temperature;
            // The same preferred scale also picks the joke variant below, so the temperature and
            // the joke text always match units.
            if (scale == Settings.TEMPERATURE_SCALE_FAHRENHEIT) {
                temperature = StringUtils.temperatureString((int) hour.getTemperature());
            } else {
                temperature = StringUtils.temperatureString((int) hour.getTemperatureCelsius());

            }

            String joke;

            if (data.getJoke() != null) {
                if (scale == Settings.TEMPERATURE_SCALE_FAHRENHEIT) {
                    joke = data.getJoke().getBody();
                } else {
                    joke = data.getJoke().getBodyCelsius();

                }

            } else {
                // With no joke available the list shows a fixed placeholder message instead.
                joke = context.getString(R.string.galtatia_message_widget_empty);
            }

            loadAndUpdateRemoteViews(context, widgetId, weatherIcon, hour.getSummary(), temperature, location,
                    joke, useCurrentLocation);
        } catch (Exception e) {
        }
    }

    // Helper methods

    public static void setWidgetInitialLayout(Context context, WeatherWidget widget) {
        String locationName = "";
        if (widget.getLocation() != null) locationName = widget.getLocation().getCity();

        // Draws a loading state with the default widget drawable, blank summary and temperature,
        // and the loading text in the joke list.
        loadAndUpdateRemoteViews(
                context,
                widget.getWidgetId(),
                R.drawable.widget_galtatia,
                "",
                "",
                locationName,
                context.getString(R.string.loading_placeholder),
                widget.isUseCurrentLocation()
        );
    }

    public static void loadAndUpdateRemoteViews(Context context, int widgetId, int weatherIcon, String weatherSummary,
                                                String temperature, String location, String joke, boolean currentLocation) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.galtatia_message_widget_layout);

        // Icon
        remoteViews.setImageViewResource(R.id.weather_icon, weatherIcon);

        // Summary
        remoteViews.setTextViewText(R.id.summary_text_view, weatherSummary);

        // Temperature
        remoteViews.setTextViewText(R.id.temperature_text_view, temperature);

        // Location
        remoteViews.setTextViewText(R.id.location_text_view, location);
        remoteViews.setImageViewResource(R.id.location_image_view,
                currentLocation ? R.drawable.current_location_widget : R.drawable.globe);

        // Remote view factory
        Intent remoteViewIntent = new Intent(context, GaltatiaMessageWidgetService.class);
        remoteViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The joke travels as an extra on the adapter intent, so the service's view factory gets
        // it from the intent.
        remoteViewIntent.putExtra("joke", joke);
        // Android compares intents while ignoring extras, so without a distinct data URI different
        // widget ids or jokes could get a cached factory; encoding the whole intent, extras
        // included, into its data makes each one unique.
        remoteViewIntent.setData(Uri.parse(remoteViewIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.list_view, remoteViewIntent);

        // Update the changes
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);

    }

}
