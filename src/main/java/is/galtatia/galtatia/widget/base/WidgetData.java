/*
 * Plain mutable holder for one widget refresh: the weather metrics, an optional joke, and a flag
 * recording whether a joke lookup was already done, so a null joke after a check differs from no
 * check yet.
 */
package is.galtatia.galtatia.widget.base;

import is.galtatia.galtatia.forecast.model.Joke;
import is.galtatia.galtatia.networking.model.WeatherMetrics;

public class WidgetData {

    private WeatherMetrics metrics;
    private Joke joke;
    private boolean checkedForJoke;

    public WeatherMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(WeatherMetrics metrics) {
        this.metrics = metrics;
    }

    public Joke getJoke() {
        return joke;
    }

    public void setJoke(Joke joke) {
        this.joke = joke;
    }

    public boolean didCheckForJoke() {
        return checkedForJoke;
    }

    public void setCheckedForJoke(boolean checkedForJoke) {
        this.checkedForJoke = checkedForJoke;
    }
}
