/*
 * Maps weather icon names to drawable resource ids for several display surfaces, and resolves
 * color resources. Each icon method starts from a fallback drawable and switches on the exact name
 * across the same eleven names; a null or unmatched name keeps the fallback. Only the large
 * notification mapping sends two names to one drawable. colorForResource uses the application
 * context when the caller passes none, so it also works from code that has no context of its own.
 */
package is.galtatia.galtatia.utilities;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;

public class ResourceUtils {

    public static int colorForResource(Context context, int resource) {
        // A null context is replaced with the application context, so callers without one, such as
        // background code, still get a color.
        if (context == null) {
            context = GaltatiaApplication.getAppContext();
        }

        // Going through ContextCompat gives the same call on every supported platform version; the
        // resource id must name a color or the lookup throws.
        return ContextCompat.getColor(context, resource);
    }


    /**
     * A mapping of icons to resources
     */

    public static int resourceForWeatherIcon(String iconName) {
        // The fallback covers null, names not listed below, and names that differ only in case,
        // because a String switch matches with equals.
        int iconResId = R.drawable.clear_day;

        // The switch would throw on a null name, so null skips it and keeps the fallback.
        if (iconName != null) {
            switch (iconName) {
                case "clear-day":
                    iconResId = R.drawable.clear_day;
                    break;
                case "clear-night":
                    iconResId = R.drawable.clear_night;
                    break;
                case "partly-cloudy-day":
                    iconResId = R.drawable.partly_cloudy_day;
                    break;
                case "partly-cloudy-night":
                    iconResId = R.drawable.partly_cloudy_night;
                    break;
                case "rain":
                    iconResId = R.drawable.rain;
                    break;
                case "wind":
                    iconResId = R.drawable.wind;
                    break;
                case "snow":
                    iconResId = R.drawable.snow;
                    break;
                case "sleet":
                    iconResId = R.drawable.sleet;
                    break;
                case "cloudy":
                    iconResId = R.drawable.cloudy;
                    break;
                case "fog":
                    iconResId = R.drawable.fog;
                    break;
                // Light rain has its own small icon here, while the large notification mapping
                // below folds it into the rain drawable.
                case "light-rain":
                    iconResId = R.drawable.light_rain;
                    break;
            }
        }

        // For example, "fog" returns R.drawable.fog, while "hail" or "Fog" returns
        // R.drawable.clear_day.
        return iconResId;
    }

    /**
     * Icons for large notifications.
     */
    public static int largeNotificationResourceForWeatherIcon(String iconName) {
        // The fallback is the clear-day large variant, so an unknown name still gives a
        // large-format image.
        int iconResId = R.drawable.clear_day_large_notification;

        // Null skips the switch, which would otherwise throw, and keeps the fallback.
        if (iconName != null) {
            switch (iconName) {
                case "clear-day":
                    iconResId = R.drawable.clear_day_large_notification;
                    break;
                case "clear-night":
                    iconResId = R.drawable.clear_night_large_notification;
                    break;
                case "partly-cloudy-day":
                    iconResId = R.drawable.partly_cloudy_day_large_notification;
                    break;
                case "partly-cloudy-night":
                    iconResId = R.drawable.partly_cloudy_night_large_notification;
                    break;
                // Both names fall through to one shared large rain drawable.
                case "light-rain":
                case "rain":
                    iconResId = R.drawable.rain_large_notification;
                    break;
                // Drawable names here differ from the icon names: wind maps to a windy drawable
                // and cloudy to an overcast drawable.
                case "wind":
                    iconResId = R.drawable.windy_large_notification;
                    break;
                case "snow":
                    iconResId = R.drawable.snow_large_notification;
                    break;
                case "sleet":
                    iconResId = R.drawable.sleet_large_notification;
                    break;
                case "cloudy":
                    iconResId = R.drawable.overcast_large_notification;
                    break;
                case "fog":
                    iconResId = R.drawable.fog_large_notification;
                    break;
            }
        }

        // For example, "light-rain" and "rain" both return R.drawable.rain_large_notification.
        return iconResId;
    }

    /**
     * There's a special set of widget icon images for the 4x2 widget.
     * @param iconName
     * @return
     */
    public static int fourByTwoIconFromWeatherIcon(String iconName) {
        // The fallback is the clear-day image from the 4x2 set, so every outcome stays in that
        // set.
        int iconResId = R.drawable.four_by_two_clear_day;

        // Null skips the switch and keeps the fallback.
        if (iconName != null) {
            switch(iconName) {
                case "clear-day":
                    iconResId = R.drawable.four_by_two_clear_day;
                    break;
                case "clear-night":
                    iconResId = R.drawable.four_by_two_clear_night;
                    break;
                case "partly-cloudy-day":
                    iconResId = R.drawable.four_by_two_partly_cloudy_day;
                    break;
                case "partly-cloudy-night":
                    iconResId = R.drawable.four_by_two_partly_cloudy_night;
                    break;
                case "rain":
                    iconResId = R.drawable.four_by_two_rain;
                    break;
                // Unlike the large notification mapping, light rain here has its own 4x2 drawable,
                // separate from rain.
                case "light-rain":
                    iconResId = R.drawable.four_by_two_light_rain;
                    break;
                case "wind":
                    iconResId = R.drawable.four_by_two_windy;
                    break;
                case "snow":
                    iconResId = R.drawable.four_by_two_snow;
                    break;
                case "sleet":
                    iconResId = R.drawable.four_by_two_sleet;
                    break;
                case "cloudy":
                    iconResId = R.drawable.four_by_two_cloudy;
                    break;
                case "fog":
                    iconResId = R.drawable.four_by_two_fog;
                    break;
            }
        }
        // An unknown name such as "tornado" returns R.drawable.four_by_two_clear_day.
        return iconResId;
    }

    /**
     * There's a matching set of widget icon images for the 2x2 detailed icon widget.
     */
    public static int twoByTwoDetailedIconFromWeatherIcon(String iconName) {
        // Uses the same names and fallback rule as the 4x2 mapping, drawing from the detailed 2x2
        // set.
        int iconResId = R.drawable.two_by_two_detailed_clear_day;

        // Null skips the switch and keeps the fallback.
        if (iconName != null) {
            switch(iconName) {
                case "clear-day":
                    iconResId = R.drawable.two_by_two_detailed_clear_day;
                    break;
                case "clear-night":
                    iconResId = R.drawable.two_by_two_detailed_clear_night;
                    break;
                case "partly-cloudy-day":
                    iconResId = R.drawable.two_by_two_detailed_partly_cloudy_day;
                    break;
                case "partly-cloudy-night":
                    iconResId = R.drawable.two_by_two_detailed_partly_cloudy_night;
                    break;
                case "rain":
                    iconResId = R.drawable.two_by_two_detailed_rain;
                    break;
                case "light-rain":
                    iconResId = R.drawable.two_by_two_detailed_light_rain;
                    break;
                case "wind":
                    iconResId = R.drawable.two_by_two_detailed_windy;
                    break;
                case "snow":
                    iconResId = R.drawable.two_by_two_detailed_snow;
                    break;
                case "sleet":
                    iconResId = R.drawable.two_by_two_detailed_sleet;
                    break;
                case "cloudy":
                    iconResId = R.drawable.two_by_two_detailed_cloudy;
                    break;
                case "fog":
                    iconResId = R.drawable.two_by_two_detailed_fog;
                    break;
            }
        }
        // For example, "wind" returns R.drawable.two_by_two_detailed_windy.
        return iconResId;
    }

    /**
     * There's a matching set of widget icon images for the 2x2 simple icon widget.
     */
    public static int twoByTwoSimpleIconFromWeatherIcon(String iconName) {
        // Same names and fallback rule again, drawing from the simple 2x2 set.
        int iconResId = R.drawable.two_by_two_simple_clear_day;

        // Null skips the switch and keeps the fallback.
        if (iconName != null) {
            switch(iconName) {
                case "clear-day":
                    iconResId = R.drawable.two_by_two_simple_clear_day;
                    break;
                case "clear-night":
                    iconResId = R.drawable.two_by_two_simple_clear_night;
                    break;
                case "partly-cloudy-day":
                    iconResId = R.drawable.two_by_two_simple_partly_cloudy_day;
                    break;
                case "partly-cloudy-night":
                    iconResId = R.drawable.two_by_two_simple_partly_cloudy_night;
                    break;
                case "rain":
                    iconResId = R.drawable.two_by_two_simple_rain;
                    break;
                case "light-rain":
                    iconResId = R.drawable.two_by_two_simple_light_rain;
                    break;
                case "wind":
                    iconResId = R.drawable.two_by_two_simple_windy;
                    break;
                case "snow":
                    iconResId = R.drawable.two_by_two_simple_snow;
                    break;
                case "sleet":
                    iconResId = R.drawable.two_by_two_simple_sleet;
                    break;
                case "cloudy":
                    iconResId = R.drawable.two_by_two_simple_cloudy;
                    break;
                case "fog":
                    iconResId = R.drawable.two_by_two_simple_fog;
                    break;
            }
        }
        // For example, "sleet" returns R.drawable.two_by_two_simple_sleet.
        return iconResId;
    }

    public static int galtatiaMessagingIconFromWeatherIcon(String iconName) {
        // Unlike the other mappings, the fallback is a plain icon with no weather condition, not a
        // clear-day image, so null or unknown names show that plain icon.
        int iconResId = R.drawable.widget_galtatia;

        // Null skips the switch and keeps the plain fallback.
        if (iconName != null) {
            switch(iconName) {
                case "clear-day":
                    iconResId = R.drawable.widget_galtatia_clear_day;
                    break;
                case "clear-night":
                    iconResId = R.drawable.widget_galtatia_clear_night;
                    break;
                case "partly-cloudy-day":
                    iconResId = R.drawable.widget_galtatia_partly_cloudy_day;
                    break;
                case "partly-cloudy-night":
                    iconResId = R.drawable.widget_galtatia_partly_cloudy_night;
                    break;
                case "rain":
                    iconResId = R.drawable.widget_galtatia_rain;
                    break;
                case "light-rain":
                    iconResId = R.drawable.widget_galtatia_light_rain;
                    break;
                case "wind":
                    iconResId = R.drawable.widget_galtatia_windy;
                    break;
                case "snow":
                    iconResId = R.drawable.widget_galtatia_snow;
                    break;
                case "sleet":
                    iconResId = R.drawable.widget_galtatia_sleet;
                    break;
                case "cloudy":
                    iconResId = R.drawable.widget_galtatia_cloudy;
                    break;
                case "fog":
                    iconResId = R.drawable.widget_galtatia_fog;
                    break;
            }
        }

        // For example, "clear-day" returns R.drawable.widget_galtatia_clear_day, while null
        // returns R.drawable.widget_galtatia.
        return iconResId;
    }
}
