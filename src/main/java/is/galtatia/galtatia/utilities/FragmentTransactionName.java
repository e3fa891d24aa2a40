/*
 * Holds four fixed string names that callers share when naming fragment transactions.
 */
package is.galtatia.galtatia.utilities;

public class FragmentTransactionName {
    public static final String SETTINGS = "settings";
    public static final String ALARMS = "alarms";
    public static final String FORECAST = "forecast";
    public static final String MODAL = "modal";
}
