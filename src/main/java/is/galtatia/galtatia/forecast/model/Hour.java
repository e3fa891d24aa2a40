package is.galtatia.galtatia.forecast.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.Condition;
import is.galtatia.galtatia.forecast.WeatherCondition;
import is.galtatia.galtatia.utilities.WeatherUtils;

import java.util.Calendar;

public class Hour {

    /** String summary for that hour */
    @SerializedName("summary") private String summary;

    /** Unix time of the current time on that day */
    @SerializedName("time") private long timestamp;

    /** Name of the time zone of the location that the forecast is for */
    public String timezone;

    /** Apparent (feels like) temperature in Fahrenheit */
    @SerializedName("apparent_temp_f") private double apparentTemperature;
    @SerializedName("apparent_temp_c") private double apparentTemperatureCelsius;

    /** Temperature in Fahrenheit */
    @SerializedName("temp_f") private double temperature;
    @SerializedName("temp_c") private double temperatureCelsius;

    /** Icon name from which the weather condition for this hour is derived */
    @SerializedName("icon") private String icon;

    private WeatherCondition condition;

    /** Wind speed in km/hr */
    @SerializedName("windspeed_kmh") private double windSpeedKph;

    /** Wind speed in mi/hr */
    @SerializedName("windspeed_mph") private double windSpeedMph;


    /*
     * Temperatures
     */

    public boolean showApparentTemperature() {
        // Passes the Fahrenheit values, not the Celsius ones.
        return WeatherUtils.showApparentTemperature(temperature, apparentTemperature);
    }

    public double getApparentTemperatureCelsius() {
        return apparentTemperatureCelsius;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public double getTemperatureCelsius() {
        return temperatureCelsius;
    }

    public double getTemperature() {
        return temperature;
    }



    /*
     * Other
     */

    public WeatherCondition getCondition() {
        // Derived from the icon on each call, so the result always follows the current icon.
        return Condition.conditionFromIcon(icon);
    }

    public String getIcon() {
        return icon;
    }

    public String getSummary() {
        return summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Weather that needs a warning (snow, sleet, rain, wind, fog) is checked first and wins over
     * the time and temperature rules.
     */
    public String temperatureStringForSimpleWidget(Context context) {
        WeatherCondition condition = getCondition();

        switch (condition) {
            case SNOW:
                return context.getString(R.string.simple_snow);
            case SLEET:
                return context.getString(R.string.simple_sleet);
            case RAIN:
            case LIGHT_RAIN:
                return context.getString(R.string.simple_rain);
            case WIND:
                return context.getString(R.string.simple_wind);
            case FOG:
                return context.getString(R.string.simple_fog);
            default:
                // Uses the device's current hour, not this hour's timestamp or timezone.
                final int HOUR_CUTOFF = 6;
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                final double TEMPERATURE_CUTOFF = 65;
                boolean isClear = condition == WeatherCondition.CLEAR_DAY || condition == WeatherCondition.CLEAR_NIGHT;

                // Nice when clear, at least 65°F, and between 7:00 and 23:59. For example, clear
                // at 70°F at 14:00 is nice.
                if (isClear && this.getTemperature() >= TEMPERATURE_CUTOFF && hour > HOUR_CUTOFF && hour <= 23) return context.getString(R.string.simple_nice);

                // Any condition not covered here or by the cases above is neither clear nor
                // cloudy, so it falls through to meh.
                boolean isCloudy = condition == WeatherCondition.OVERCAST || condition == WeatherCondition.CLOUDS_NIGHT || condition == WeatherCondition.CLOUDS_DAY;

                boolean isClearOrCloudy = isClear || isCloudy;

                // clear or cloudy in the early morning hours counts as nice
                if (isClearOrCloudy && hour < HOUR_CUTOFF) {
                    return context.getString(R.string.simple_nice);
                } else {
                    return context.getString(R.string.simple_meh);
                }
        }
    }

    /** Speed of wind in km/hr */
    public double getWindSpeedKph() {
        return windSpeedKph;
    }

    /** Speed of wind in mi/hr */
    public double getWindSpeedMph() {
        return windSpeedMph;
    }
}
