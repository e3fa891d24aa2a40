/*
 * Static helpers around WeatherCondition. They map icon names to conditions, expand the CYCLE and
 * CYCLE_NO_YELLOW markers into the lists of conditions they stand for, and choose a text colour
 * drawn over a condition. No state is kept. Each list method builds a new ArrayList per call, so
 * callers may change the result freely.
 */
package is.galtatia.galtatia.forecast;

import android.content.Context;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.utilities.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Condition {
    /**
     * Returns nine conditions in a fixed order, starting with SNOW and ending with OVERCAST.
     */
    public static List<WeatherCondition> conditionsForCycle() {
        List<WeatherCondition> cycleConditions = new ArrayList<>();
        cycleConditions.add(WeatherCondition.SNOW);
        cycleConditions.add(WeatherCondition.CLOUDS_DAY);
        cycleConditions.add(WeatherCondition.RAIN);
        cycleConditions.add(WeatherCondition.WIND);
        cycleConditions.add(WeatherCondition.CLOUDS_NIGHT);
        cycleConditions.add(WeatherCondition.FOG);
        cycleConditions.add(WeatherCondition.CLEAR_NIGHT);
        cycleConditions.add(WeatherCondition.LIGHT_RAIN);
        cycleConditions.add(WeatherCondition.OVERCAST);
        return cycleConditions;
    }

    /**
     * Keeps the same order as conditionsForCycle but leaves out CLOUDS_DAY and CLEAR_NIGHT, giving
     * seven entries.
     */
    public static List<WeatherCondition> conditionsForCycleNoYellow() {
        List<WeatherCondition> cycleConditions = new ArrayList<>();
        cycleConditions.add(WeatherCondition.SNOW);
        cycleConditions.add(WeatherCondition.RAIN);
        cycleConditions.add(WeatherCondition.WIND);
        cycleConditions.add(WeatherCondition.CLOUDS_NIGHT);
        cycleConditions.add(WeatherCondition.FOG);
        cycleConditions.add(WeatherCondition.LIGHT_RAIN);
        cycleConditions.add(WeatherCondition.OVERCAST);
        return cycleConditions;
    }

    /**
     * Compares by identity, so a null condition does not throw and yields a one-element list
     * holding null. Any value other than the two cycle markers is wrapped alone, for example RAIN
     * gives [RAIN], while CYCLE gives the nine-entry list.
     */
    public static List<WeatherCondition> conditionsFromCondition(WeatherCondition condition) {
        List<WeatherCondition> conditions;
        if (condition == WeatherCondition.CYCLE) {
            conditions = conditionsForCycle();
        } else if (condition == WeatherCondition.CYCLE_NO_YELLOW) {
            conditions = conditionsForCycleNoYellow();
        } else {
            conditions = new ArrayList<>();
            conditions.add(condition);
        }
        return conditions;
    }

    /**
     * Switching on a null String throws NullPointerException. Any unlisted name falls back to
     * CLEAR_DAY: for example "hail" gives CLEAR_DAY, "cloudy" gives OVERCAST and "sleet" gives
     * SLEET.
     */
    public static WeatherCondition conditionFromIcon(String icon) {
        WeatherCondition condition;
        switch (icon) {
            case "clear-day":
                condition = WeatherCondition.CLEAR_DAY;
                break;
            case "clear-night":
                condition = WeatherCondition.CLEAR_NIGHT;
                break;
            case "partly-cloudy-day":
                condition = WeatherCondition.CLOUDS_DAY;
                break;
            case "partly-cloudy-night":
                condition = WeatherCondition.CLOUDS_NIGHT;
                break;
            case "rain":
                condition = WeatherCondition.RAIN;
                break;
            case "wind":
                condition = WeatherCondition.WIND;
                break;
            case "snow":
                condition = WeatherCondition.SNOW;
                break;
            case "sleet":
                condition = WeatherCondition.SLEET;
                break;
            case "cloudy":
                condition = WeatherCondition.OVERCAST;
                break;
            case "fog":
                condition = WeatherCondition.FOG;
                break;
            case "light-rain":
                condition = WeatherCondition.LIGHT_RAIN;
                break;
            default:
                condition = WeatherCondition.CLEAR_DAY;
                break;
        }
        return condition;
    }

    /**
     * Night-cloud, clear-night, rain and light-rain conditions get galtatiaYellow. Every other
     * value, including the CYCLE markers, gets galtatiaOrange. A null condition makes the switch
     * throw NullPointerException, and the colour is resolved from the application context on each
     * call.
     */
    public static int textColorAboveCondition(WeatherCondition condition) {
        Context context = GaltatiaApplication.getAppContext();
        int color;
        switch (condition) {
            case CLEAR_NIGHT:
            case CLOUDS_NIGHT:
            case LIGHT_RAIN:
            case RAIN:
                color = ResourceUtils.colorForResource(context, R.color.galtatiaYellow);
                break;
            default:
                color = ResourceUtils.colorForResource(context, R.color.galtatiaOrange);
                break;
        }
        return color;
    }
}
