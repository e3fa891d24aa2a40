/*
 * Lists the weather conditions the forecast code can tell apart, plus two cycle values.
 */
package is.galtatia.galtatia.forecast;

public enum WeatherCondition {
    CLEAR_DAY,
    CLEAR_NIGHT,
    CLOUDS_DAY,
    CLOUDS_NIGHT,
    RAIN,
    OVERCAST,
    WIND,
    SNOW,
    SLEET,
    FOG,
    LIGHT_RAIN,
    CYCLE,
    CYCLE_NO_YELLOW;
}
