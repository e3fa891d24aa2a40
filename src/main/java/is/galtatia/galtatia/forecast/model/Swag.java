/*
 * Holds a swag item's image URL, name and quota. The string getters pass through
 * StringUtils.stringOrNil, and quota stays 0 when never set.
 */
package is.galtatia.galtatia.forecast.model;

import is.galtatia.galtatia.utilities.StringUtils;

public class Swag {

    /** Image url */
    private String image;

    /** Name of the swag */
    private String name;

    /** The quota */
    private int quota;

    /** Default constructor */
    public Swag() {
    }

    public String getImage() {
        return StringUtils.stringOrNil(image);
    }

    public int getQuota() {
        return quota;
    }

    public String getName() {
        return StringUtils.stringOrNil(name);
    }

    @Override
    public String toString() {
        // Reads raw fields, so an unset image or name prints as "null".
        return image + "\n" + quota + "\n" + name;
    }

}
