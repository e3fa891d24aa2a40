package is.galtatia.galtatia.forecast.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fahrenheit and Celsius values are read as separate JSON keys, never converted, so a missing key
 * leaves that value at 0.0.
 */
public class Day {

    /** Forecasted high temperature in Fahrenheit */
    @SerializedName("temp_max_f") private double high;
    @SerializedName("temp_max_c") private double highCelsius;

    /** Forecasted low temperature in Fahrenheit */
    @SerializedName("temp_min_f") private double low;
    @SerializedName("temp_min_c") private double lowCelsius;

    /** Short string that signifies the current icon for the weather at the given time */
    private String icon;

    /** Unix time of the current time on that day */
    @SerializedName("time") private long timestamp;

    /** Name of the time zone of the location that the forecast is for */
    public String timezone;


    /*
     * Temperatures
     */

    public double getHigh() {
        return high;
    }

    public double getHighCelsius() {
        return highCelsius;
    }

    public double getLow() {
        return low;
    }

    public double getLowCelsius() {
        return lowCelsius;
    }


    /*
     * Other
     */

    public String getIcon() {
        return icon;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTimezone() {
        return timezone;
    }

}
