/*
 * Decides whether a feels-like temperature differs enough from the actual temperature to be worth
 * showing.
 */
package is.galtatia.galtatia.utilities;

public class WeatherUtils {

    private static final double APPARENT_TEMPERATURE_DIFFERENCE_THRESHOLD = 5d;  // 5 degrees F

    public static boolean showApparentTemperature(double temperature, double apparentTemperature) {
        double apparentTemperatureDifference = Math.abs(temperature - apparentTemperature);
        // The test is strict: 70 versus 65 gives false, and 70 versus 64 gives true.
        return apparentTemperatureDifference > APPARENT_TEMPERATURE_DIFFERENCE_THRESHOLD;
    }
}
