/*
 * Turns a hair forecast's "name" status text and "txt" message into display values. getHairStatus
 * maps the text to a HairStatus, and the subject, predicate and gif getters each switch on that
 * status to pick string or drawable resources through the application context. The status is
 * recomputed on every call. When no predicate arrived, a per-status default string is returned
 * instead.
 */
package is.galtatia.galtatia.forecast.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;

import java.util.ArrayList;
import java.util.List;

public class Hair {

    private static final String TAG = "Hair";


    /** The current hair status */
    private HairStatus hairStatus;


    /** The predicate containing the forecast message */
    @SerializedName("txt")
    private String predicate;

    @SerializedName("name")
    private String statusString;


    /** The status of the subject of the hair forecast */
    public String getSubject() {
        String subject;
        Context context = GaltatiaApplication.getAppContext();

        // GOOD and any status without its own case take the default branch and get the good-hair
        // subject.
        switch (getHairStatus()) {
            case WINDY:
                subject = context.getResources().getString(R.string.windy_hair_subject);
                break;
            case FRIZZY:
                subject = context.getResources().getString(R.string.frizzy_hair_subject);
                break;
            case WINDY_AND_FRIZZY:
                subject = context.getResources().getString(R.string.windy_frizzy_hair_subject);
                break;
            default:
                subject = context.getResources().getString(R.string.good_hair_subject);
                break;
        }

        return subject;
    }


    /** The status of the hair forecast */
    public HairStatus getHairStatus() {
        HairStatus hairStatus;

        // Matching is exact and case-sensitive, so "windy" or any other unlisted text maps to
        // GOOD. Switching on a String needs statusString to be non-null, and a null value throws
        // NullPointerException.
        switch (statusString) {
            case "GOOD":
                hairStatus = HairStatus.GOOD;
                break;
            case "WINDY":
                hairStatus = HairStatus.WINDY;
                break;
            case "FRIZZY":
                hairStatus = HairStatus.FRIZZY;
                break;
            // The combined status arrives as the literal "FRIZZY & WINDY".
            case "FRIZZY & WINDY":
                hairStatus = HairStatus.WINDY_AND_FRIZZY;
                break;
            default:
                hairStatus = HairStatus.GOOD;
                break;
        }

        return hairStatus;
    }


    public String getPredicate() {
        // A predicate from the data is returned in preference to the default strings.
        if (predicate != null) {
            return predicate;
        }

        String defaultPredicate;
        Context context = GaltatiaApplication.getAppContext();

        switch (getHairStatus()) {
            case WINDY:
                defaultPredicate = context.getResources().getString(R.string.windy_hair_default_predicate);
                break;
            case FRIZZY:
                defaultPredicate = context.getResources().getString(R.string.frizzy_hair_default_predicate);
                break;
            case WINDY_AND_FRIZZY:
                defaultPredicate = context.getResources().getString(R.string.windy_frizzy_hair_default_predicate);
                break;
            case GOOD:
                defaultPredicate = context.getResources().getString(R.string.good_hair_default_predicate);
                break;
            // All four HairStatus values have their own cases, so this branch is not reached by
            // any current status.
            default:
                defaultPredicate = null;
                break;
        }

        return defaultPredicate;
    }


    public List<Integer> getGifResourceIds() {
        List<Integer> gifs = new ArrayList<>();

        // gifForStatus gives 0 for WINDY_AND_FRIZZY, so that status returns the windy gif and then
        // the frizzy gif. Every other status gives a one-element list.
        switch(getHairStatus()) {
            case WINDY_AND_FRIZZY:
                gifs.add(HairStatus.gifForStatus(HairStatus.WINDY));
                gifs.add(HairStatus.gifForStatus(HairStatus.FRIZZY));
                break;
            default:
                gifs.add(getGifResourceId());
                break;
        }

        return gifs;
    }

    public int getGifResourceId() {
        return HairStatus.gifForStatus(this.getHairStatus());
    }

    @Override
    public String toString() {
        // The result ends with a newline after the predicate.
        return getSubject() + "\n" + getPredicate() + "\n";
    }

}
