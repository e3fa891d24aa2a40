package is.galtatia.galtatia.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Error value made of a string domain, an integer code and an optional map of extra details.
 */
public class GaltatiaError {

    /**
     * Key used by both search and forecast errors to carry the search string that failed.
     */
    public static final String SEARCH_STRING_KEY = "search_string";

    public static final String SEARCH_DOMAIN = "search_domain";
    /**
     * Codes are negative and unique across all domains (-1 to -7), so a code alone identifies the
     * error. New codes should keep to that rule.
     */
    public static final int SEARCH_LOCATION_UNKNOWN = -1;
    public static final int NO_TRANSIT_RESULTS = -2;
    public static final int OUTSIDE_OF_THE_UNITED_STATES = -5;

    public static final String LOCATION_DOMAIN = "location_domain";
    public static final int LOCATION_PERMISSIONS_NOT_GRANTED = -3;
    public static final int LOCATION_UNKNOWN = -4;

    public static final String FORECAST_DOMAIN = "forecast_domain";
    public static final int METRICS_NOT_FOUND = -6;
    public static final int GENERIC_FORECAST_ERROR = -7;


    /**
     * Code.
     */
    private int code;

    /**
     * A string used for filtering domain errors.
     * Use the pre-prepared static domain options of this class.
     * If you wish to create your own domain here use a formatted string: my_new_domain
     */
    private String domain;

    /**
     * A map to hold any extra information relating to this error.
     */
    private Map<String, String> userInfo;

    /**
     * Our constructor to create the error object.
     *
     * @param domain the domain in which this error falls.
     * @param code the error code of the error.
     * @param userInfo a string map of extra info relative to this error.
     */
    public GaltatiaError(String domain, int code, Map<String, String> userInfo) {
        // The map is kept as passed, not copied, so later changes by the caller show through
        // getUserInfo.
        this.code = code;
        this.domain = domain;
        this.userInfo = userInfo;
    }

    public static final GaltatiaError unknownLocationFromSearchString(String searchString) {
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SEARCH_STRING_KEY, searchString);

        return new GaltatiaError(SEARCH_DOMAIN, SEARCH_LOCATION_UNKNOWN, userInfo);
    }

    public static final GaltatiaError noTransitResults() {
        // Factories without details pass null, so getUserInfo can return null and callers must
        // check.
        return new GaltatiaError(SEARCH_DOMAIN, NO_TRANSIT_RESULTS, null);
    }

    public static final GaltatiaError outsideOfTheUnitedStates() {
        return new GaltatiaError(SEARCH_DOMAIN, OUTSIDE_OF_THE_UNITED_STATES, null);
    }

    public static final GaltatiaError locationPermissionNotGranted() {
        return new GaltatiaError(LOCATION_DOMAIN, LOCATION_PERMISSIONS_NOT_GRANTED, null);
    }

    public static final GaltatiaError locationUnknown() {
        return new GaltatiaError(LOCATION_DOMAIN, LOCATION_UNKNOWN, null);
    }

    /**
     * Uses the search domain's key under the forecast domain, so readers can look up the failed
     * search string the same way for both.
     */
    public static final GaltatiaError metricsNotFound(String locationSearchString) {
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(SEARCH_STRING_KEY, locationSearchString);

        return new GaltatiaError(FORECAST_DOMAIN, METRICS_NOT_FOUND, userInfo);
    }

    public static final GaltatiaError forecastError() {
        return new GaltatiaError(FORECAST_DOMAIN, GENERIC_FORECAST_ERROR, null);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Map<String, String> userInfo) {
        this.userInfo = userInfo;
    }
}
