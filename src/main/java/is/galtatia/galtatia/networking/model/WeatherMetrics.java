/*
 * Holds the daily and hourly forecast lists built by WeatherMetricsDeserializer. The getters
 * return the same list references passed to the constructor.
 */
package is.galtatia.galtatia.networking.model;

import is.galtatia.galtatia.forecast.model.Day;
import is.galtatia.galtatia.forecast.model.Hour;

import java.util.List;

public class WeatherMetrics {
    private List<Day> daily;
    private List<Hour> hourly;

    public WeatherMetrics(List<Day> daily, List<Hour> hourly) {
        this.daily = daily;
        this.hourly = hourly;
    }

    public List<Day> getDaily() {
        return daily;
    }

    public List<Hour> getHourly() {
        return hourly;
    }
}
