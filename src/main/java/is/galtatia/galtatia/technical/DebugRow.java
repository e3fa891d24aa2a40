/*
 * Lists the kinds of row on the debug screen. Each kind maps to an adapter view type and to a
 * title string read through the application context.
 */
package is.galtatia.galtatia.technical;

import android.content.Context;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;

public enum DebugRow {
    HEADER,
    ADVERTISING_IDENTIFIER,
    AWESOMENESS;

    public static final int HEADER_TYPE = 0;
    public static final int ADVERTISING_IDENTIFIER_TYPE = 1;
    public static final int AWESOMENESS_TYPE = 2;

    public static int viewTypeForRow(DebugRow row) {
        switch (row) {
            case HEADER: {
                return HEADER_TYPE;
            }
            case ADVERTISING_IDENTIFIER: {
                return ADVERTISING_IDENTIFIER_TYPE;
            }
            case AWESOMENESS: {
                return AWESOMENESS_TYPE;
            }
        }

        // Returned for any constant without a case above. The adapter renders -1 as a plain row.
        return -1;
    }

    public static String titleForRow(DebugRow row) {
        Context appContext = GaltatiaApplication.getAppContext();

        switch (row) {
            case ADVERTISING_IDENTIFIER: {
                return appContext.getString(R.string.advertising_identifier_title);
            }
            case AWESOMENESS: {
                return appContext.getString(R.string.awesomeness_title);
            }
        }

        // HEADER, and any constant without a case, gets null. The header holder never asks for a
        // title.
        return null;
    }
}
