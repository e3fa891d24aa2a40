/*
 * Mutable holder for one location's forecast data: daily and hourly weather, a joke, hair, pollen,
 * parking, swag, alerts, an advertisement, a contest and delayed lines. It has only a no-argument
 * constructor, so the code that builds it fills it through setters. Each getter returns the stored
 * reference, not a copy.
 */
package is.galtatia.galtatia.forecast;

import is.galtatia.galtatia.forecast.model.Advertisement;
import is.galtatia.galtatia.forecast.model.Alert;
import is.galtatia.galtatia.forecast.model.Contest;
import is.galtatia.galtatia.forecast.model.Day;
import is.galtatia.galtatia.forecast.model.Hair;
import is.galtatia.galtatia.forecast.model.Hour;
import is.galtatia.galtatia.forecast.model.Joke;
import is.galtatia.galtatia.forecast.model.Parking;
import is.galtatia.galtatia.forecast.model.Pollen;
import is.galtatia.galtatia.forecast.model.Swag;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.Location;

import java.util.ArrayList;
import java.util.List;

public class Forecast {

    private Location location;

    private Joke joke;
    private List<Day> dailyWeather;
    private List<Hour> hourlyWeather;
    private Hair hair;
    private List<Pollen> pollen;
    private List<Parking> parking;
    private List<Swag> swag;
    private List<Alert> alerts;
    private Advertisement advertisement;
    private Contest contest;
    /**
     * Starts as an empty list, so getDelayedLines never returns null unless null is set. The other
     * list fields stay null until their setters run, so readers must check them.
     */
    private List<Line> delayedLines = new ArrayList<>();

    /**
     * Leaves every field except delayedLines unset.
     */
    public Forecast() {
    }

    public Location getLocation() {
        return location;
    }

    public Joke getJoke() {
        return joke;
    }

    public void setJoke(Joke joke) {
        this.joke = joke;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Day> getDailyWeather() {
        return dailyWeather;
    }

    public void setDailyWeather(List<Day> dailyWeather) {
        this.dailyWeather = dailyWeather;
    }

    public List<Hour> getHourlyWeather() {
        return hourlyWeather;
    }

    public void setHourlyWeather(List<Hour> hourlyWeather) {
        this.hourlyWeather = hourlyWeather;
    }

    public Hair getHair() {
        return hair;
    }

    public void setHair(Hair hair) {
        this.hair = hair;
    }

    public List<Pollen> getPollen() {
        return pollen;
    }

    public void setPollen(List<Pollen> pollen) {
        this.pollen = pollen;
    }

    public List<Parking> getParking() {
        return parking;
    }

    public void setParking(List<Parking> parking) {
        this.parking = parking;
    }

    public List<Swag> getSwag() {
        return swag;
    }

    public void setSwag(List<Swag> swag) {
        this.swag = swag;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public Contest getContest() {
        return contest;
    }

    public void setContest(Contest contest) {
        this.contest = contest;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this Forecast.
     */
    public List<Line> getDelayedLines() {
        return delayedLines;
    }

    /**
     * Stores the given list by reference, replacing the default empty list; passing null makes
     * getDelayedLines return null.
     */
    public void setDelayedLines(List<Line> delayedLines) {
        this.delayedLines = delayedLines;
    }
}
