package is.galtatia.galtatia.operations;

import is.galtatia.galtatia.forecast.Forecast;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.utilities.GaltatiaError;

import java.util.List;

/**
 * What one search step hands to the next: a location, then a forecast or transit lines, or an error
 * that ends the chain.
 */
public class SearchOperationData {

    private Location location;
    private GaltatiaError error;
    private Forecast forecast;
    private List<Line> lines;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public GaltatiaError getError() {
        return error;
    }

    public void setError(GaltatiaError error) {
        this.error = error;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public void setForecast(Forecast forecast) {
        this.forecast = forecast;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }
}
