/*
 * Carries a whole Forecast, not only a Joke; getForecast returns that same instance.
 */
package is.galtatia.galtatia.events;

import is.galtatia.galtatia.forecast.Forecast;

public class ShareJokeEvent {
    private Forecast forecast;

    public ShareJokeEvent(Forecast forecast) {
        this.forecast = forecast;
    }

    public Forecast getForecast() {
        return this.forecast;
    }
}
