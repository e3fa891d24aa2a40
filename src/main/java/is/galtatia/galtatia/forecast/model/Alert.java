package is.galtatia.galtatia.forecast.model;

import is.galtatia.galtatia.utilities.StringUtils;

/**
 * Fields are public and can be set directly; the getters filter every read through stringOrNil.
 */
public class Alert {

    /** The title of the Weather Alert */
    public String title;

    /** Details about the Weather Alert */
    public String details;

    /** The URL for additional information about the Weather Alert */
    public String url;

    /** The color label of the badge */
    public String color;

    public Alert() {
    }

    @Override
    public String toString() {
        // Returns the raw field, so it can differ from getTitle().
        return title;
    }

    public String getTitle() {
        return StringUtils.stringOrNil(title);
    }

    public String getDetails() {
        return StringUtils.stringOrNil(details);
    }

    public String getURLString() {
        return StringUtils.stringOrNil(url);
    }

    public String getColor() {
        return StringUtils.stringOrNil(color);
    }
}
