/*
 * Derives alternate-side parking display values from the "status" text. getParkingStatus maps that
 * text to AlternateParking, and description and backgroundColor, from LevelStackStyleable, switch
 * on the result to pick strings and colors through the application context. A null status is
 * replaced by the alt_parking_in_effect string resource.
 */
package is.galtatia.galtatia.forecast.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.forecast.LevelStackStyleable;
import is.galtatia.galtatia.utilities.ResourceUtils;

public class Parking implements LevelStackStyleable {

    /** Time of the parking status */
    @SerializedName("date")
    private long timestamp;

    @SerializedName("status")
    private String statusString;

    private AlternateParking parkingStatus;


    /** String represent whether or not alternative parking is currently in effect */
    public String getStatusString() {
        if (statusString == null) {
            return GaltatiaApplication.getAppContext().getString(R.string.alt_parking_in_effect);
        }
        return statusString;
    }

    /** Parking rules (IN EFFECT/NOT IN EFFECT) */
    public AlternateParking getParkingStatus() {
        AlternateParking rules;

        // The match is exact and case-sensitive, so only "IN EFFECT" counts as in effect. The null
        // fallback counts only if its resource text is exactly that. Values such as "in effect" or
        // "SUSPENDED" map to NOT_IN_EFFECT.
        switch (getStatusString()) {
            case "IN EFFECT":
                rules = AlternateParking.IN_EFFECT;
                break;
            default:
                rules = AlternateParking.NOT_IN_EFFECT;
        }

        return rules;
    }

    @Override
    public String description() {
        String description;
        Context context = GaltatiaApplication.getAppContext();

        switch (getParkingStatus()) {
            case IN_EFFECT:
                description = context.getString(R.string.alt_parking_in_effect_description);
                break;
            default:
                description = context.getString(R.string.alt_parking_not_in_effect);
        }

        return description;
    }

    @Override
    public int backgroundColor() {
        int color;
        Context context = GaltatiaApplication.getAppContext();

        switch (getParkingStatus()) {
            case IN_EFFECT:
                // An in-effect status reuses the pollenLow color, and every other status gets
                // tabInactive.
                color = ResourceUtils.colorForResource(context, R.color.pollenLow);
                break;
            default:
                color = ResourceUtils.colorForResource(context, R.color.tabInactive);
                break;
        }

        return color;
    }

    @Override
    public int textColor() {
        // The text is white for both statuses.
        return ResourceUtils.colorForResource(GaltatiaApplication.getAppContext(), R.color.galtatiaWhite);
    }

    @Override
    public String toString() {
        // Prints the raw field, so a missing status shows as "null" and not as the fallback
        // string.
        return statusString + " " + timestamp;
    }

}
