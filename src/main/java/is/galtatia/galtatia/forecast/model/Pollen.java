/*
 * Turns a pollen reading's "description" text into display values. getLevel folds five known
 * strings into three PollenLevel values, and description, backgroundColor and textColor each
 * switch on that level to pick string and color resources through the application context. A
 * missing description counts as "low", and the level is worked out again on every call.
 */
package is.galtatia.galtatia.forecast.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.forecast.LevelStackStyleable;
import is.galtatia.galtatia.utilities.ResourceUtils;

public class Pollen implements LevelStackStyleable {

    /** Time of the pollen information */
    @SerializedName("time")
    private long timestamp;

    /** Representation of the level of pollen in the form of a String */
    @SerializedName("description")
    private String levelString;

    /** The pollen level */
    private PollenLevel level;


    /** String representing the pollen level, "low" if none is set */
    public String getLevelString() {
        // Substituting "low" keeps the String switch in getLevel from throwing on null.
        return levelString == null ? "low" : levelString;
    }

    /** Level of pollen in the air */
    public PollenLevel getLevel() {
        PollenLevel level;

        // Matching is exact and case-sensitive, and in-between readings round up: "low-medium"
        // becomes MEDIUM and "medium-high" becomes HIGH. Any other text, such as "Low" or "none",
        // becomes LOW.
        switch (getLevelString()) {
            case "low-medium":
            case "medium":
                level = PollenLevel.MEDIUM;
                break;
            case "medium-high":
            case "high":
                level = PollenLevel.HIGH;
                break;
            case "low":
            default:
                level = PollenLevel.LOW;
                break;
        }

        return level;
    }

    @Override
    public String description() {
        String description;
        Context context = GaltatiaApplication.getAppContext();

        switch (getLevel()) {
            case MEDIUM:
                description = context.getString(R.string.pollen_medium);
                break;
            case HIGH:
                description = context.getString(R.string.pollen_high);
                break;
            default:
                description = context.getString(R.string.pollen_low);
                break;
        }

        return description;
    }

    @Override
    public int backgroundColor() {
        int color;
        Context context = GaltatiaApplication.getAppContext();

        switch (getLevel()) {
            case MEDIUM:
                color = ResourceUtils.colorForResource(context, R.color.pollenMedium);
                break;
            case HIGH:
                // HIGH uses galtatiaOrange, while LOW falls to pollenLow.
                color = ResourceUtils.colorForResource(context, R.color.galtatiaOrange);
                break;
            default:
                color = ResourceUtils.colorForResource(context, R.color.pollenLow);
                break;
        }

        return color;
    }

    @Override
    public int textColor() {
        int color;
        Context context = GaltatiaApplication.getAppContext();

        // HIGH and LOW get white text. MEDIUM alone uses messageBubbleTextColor.
        switch (getLevel()) {
            case HIGH:
            case LOW:
                color = ResourceUtils.colorForResource(context, R.color.galtatiaWhite);
                break;
            default:
                color = ResourceUtils.colorForResource(context, R.color.messageBubbleTextColor);
                break;
        }

        return color;
    }

    @Override
    public String toString() {
        // Goes through getLevelString, so a missing description prints as "low".
        return getLevelString() + "\n" + timestamp;
    }

}
