/*
 * Provider for the four-day forecast widget. A refresh fills up to four day slots from the
 * metrics' daily list, each with the day's icon, a day label from its timestamp and time zone, and
 * the high temperature in the user's preferred scale, then sets the location row and pushes the
 * whole view set. setWidgetInitialLayout fills all four slots with sample icons and placeholder
 * text until data arrives. Three switches map slot numbers 0 to 3 onto the layout's view ids and
 * give INVALID_INDEX for anything else, so each write checks for it.
 */
package is.galtatia.galtatia.widget.daily;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.forecast.model.Day;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.WeatherWidget;
import is.galtatia.galtatia.utilities.ResourceUtils;
import is.galtatia.galtatia.utilities.StringUtils;
import is.galtatia.galtatia.utilities.TimeUtils;
import is.galtatia.galtatia.utilities.UserUtils;
import is.galtatia.galtatia.widget.base.BaseMetricsWidgetProvider;

public class DailyWidgetProvider extends BaseMetricsWidgetProvider {

    //region Constants
    //--------------------------------------------------------------------------------

    private static final int VIEWABLE_DAYS = 4;
    /**
     * Sentinel returned by the slot mappers for an index outside 0 to 3; any write is skipped when
     * a mapper returns it.
     */
    private static final int INVALID_INDEX = -1;

    //--------------------------------------------------------------------------------
    //endregion

    //region Overrides
    //--------------------------------------------------------------------------------

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Poncholytics.tagEvent(context.getString(R.string.added_daily_widget));
    }


    @Override
    public void updateLayoutWithMetrics(WeatherMetrics metrics, String cityName, boolean useCurrentLocation, Context context, int widgetId) {
        // A new RemoteViews replaces the whole set on update, so slots the loop leaves unset show
        // the layout's defaults rather than older data.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.daily_widget_layout);

        int locationIconResource = R.drawable.globe;
        if (useCurrentLocation) {
            locationIconResource = R.drawable.current_location_widget;
        }
        views.setImageViewResource(R.id.location_image_view, locationIconResource);
        views.setTextViewText(R.id.location_text_view, cityName);

        // Read once so every slot uses the same scale.
        int scale = UserUtils.getPreferredTemperatureScale();
        String temperature;

        // Bounded by both the list size and VIEWABLE_DAYS: a three-day list fills slots 0 to 2
        // only, and a ten-day list stops after slot 3.
        for (int i = 0; i < Math.min(metrics.getDaily().size(), VIEWABLE_DAYS); i++) {
            Day day = metrics.getDaily().get(i);


            int weatherIconViewIdentifier = getWeatherIconIdentifierAtIndex(i);
            int dayTextViewIdentifier = getDayTextViewIdentifierAtIndex(i);
            int temperatureTextViewIdentifier = getTemperatureTextViewIdentifierAtIndex(i);

            // A day with no icon keeps the slot's layout image.
            if (day.getIcon() != null && weatherIconViewIdentifier != INVALID_INDEX) {
                int weatherIcon = ResourceUtils.fourByTwoIconFromWeatherIcon(day.getIcon());
                views.setImageViewResource(weatherIconViewIdentifier, weatherIcon);
            }

            if (dayTextViewIdentifier != INVALID_INDEX) {
                views.setTextViewText(dayTextViewIdentifier, TimeUtils.dayStringFromDate(day.getTimestamp(), day.getTimezone()));
            }

            if (temperatureTextViewIdentifier != INVALID_INDEX) {
                // Scale 0 is Fahrenheit
                if (scale == Settings.TEMPERATURE_SCALE_FAHRENHEIT) {
                    // Only the high is shown; the cast drops the fraction, so 58.7 shows as 58.
                    temperature = StringUtils.temperatureString((int) day.getHigh());
                } else {
                    temperature = StringUtils.temperatureString((int) day.getHighCelsius());
                }

                views.setTextViewText(temperatureTextViewIdentifier, temperature);
            }
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, views);
    }

    //--------------------------------------------------------------------------------
    //endregion

    //region Static
    //--------------------------------------------------------------------------------

    public static void setWidgetInitialLayout(Context context, WeatherWidget widget) {
        // City of the stored location, or the loading text when none is stored.
        String cityName = context.getString(R.string.loading_placeholder);

        if (widget.getLocation() != null) {
            cityName = widget.getLocation().getCity();
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.daily_widget_layout);

        // Unlike a refresh, all four slots are filled whatever data exists.
        for (int i = 0; i < VIEWABLE_DAYS; i++) {
            // Slot 0 gets partly cloudy, 1 sleet, 2 fog and 3 light rain.
            int weatherIconResourceIdentifier = getInitialWeatherIconResource(i);
            int weatherIconViewIdentifier = getWeatherIconIdentifierAtIndex(i);
            int dayTextViewIdentifier = getDayTextViewIdentifierAtIndex(i);
            int temperatureTextViewIdentifier = getTemperatureTextViewIdentifierAtIndex(i);

            if (weatherIconViewIdentifier != INVALID_INDEX) {
                views.setImageViewResource(weatherIconViewIdentifier, weatherIconResourceIdentifier);
            }

            if (dayTextViewIdentifier != INVALID_INDEX) {
                views.setTextViewText(dayTextViewIdentifier, context.getString(R.string.dash_placeholder));
            }

            if (temperatureTextViewIdentifier != INVALID_INDEX) {
                views.setTextViewText(temperatureTextViewIdentifier, context.getString(R.string.temperature_placeholder));
            }
        }

        views.setImageViewResource(R.id.location_image_view, widget.isUseCurrentLocation() ? R.drawable.current_location_widget : R.drawable.globe);
        views.setTextViewText(R.id.location_text_view, cityName);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widget.getWidgetId(), views);
    }

    /**
     * Sample icon per slot for the placeholder layout; every index from 3 up, and any negative
     * one, falls to the light rain icon.
     */
    public static int getInitialWeatherIconResource(int index) {
        switch (index) {
            case 0: {
                return R.drawable.four_by_two_partly_cloudy_day;
            }
            case 1: {
                return R.drawable.four_by_two_sleet;
            }
            case 2: {
                return R.drawable.four_by_two_fog;
            }
            default: {
                return R.drawable.four_by_two_light_rain;
            }
        }
    }

    /**
     * Maps slots 0 to 3 to that day's icon view id; other indices give INVALID_INDEX.
     */
    public static int getWeatherIconIdentifierAtIndex(int index) {
        switch (index) {
            case 0: {
                return R.id.day_one_weather_icon;
            }
            case 1: {
                return R.id.day_two_weather_icon;
            }
            case 2: {
                return R.id.day_three_weather_icon;
            }
            case 3: {
                return R.id.day_four_weather_icon;
            }
            default: {
                return INVALID_INDEX;
            }
        }
    }

    /**
     * Same slot mapping for the day label views.
     */
    public static int getDayTextViewIdentifierAtIndex(int index) {
        switch (index) {
            case 0: {
                return R.id.day_one_day_text_view;
            }
            case 1: {
                return R.id.day_two_day_text_view;
            }
            case 2: {
                return R.id.day_three_day_text_view;
            }
            case 3: {
                return R.id.day_four_day_text_view;
            }
            default: {
                return INVALID_INDEX;
            }
        }
    }

    /**
     * Same slot mapping for the high temperature views.
     */
    public static int getTemperatureTextViewIdentifierAtIndex(int index) {
        switch (index) {
            case 0: {
                return R.id.day_one_temperature_text_view;
            }
            case 1: {
                return R.id.day_two_temperature_text_view;
            }
            case 2: {
                return R.id.day_three_temperature_text_view;
            }
            case 3: {
                return R.id.day_four_temperature_text_view;
            }
            default: {
                return INVALID_INDEX;
            }
        }
    }

    //--------------------------------------------------------------------------------
    //endregion
}
