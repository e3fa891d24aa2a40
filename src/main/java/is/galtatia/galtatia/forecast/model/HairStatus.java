package is.galtatia.galtatia.forecast.model;

import is.galtatia.galtatia.R;

/**
 * The different statuses for hair forecasts
 */
public enum HairStatus {

    GOOD,

    WINDY,

    FRIZZY,

    /** This status is only used in the event that both {@link HairStatus#WINDY} and {@link HairStatus#FRIZZY} are present. */
    WINDY_AND_FRIZZY;


    /**
     * Gets the resource id of the gif associated with a particular hair status
     * @param status the hair status
     * @return resource id of a gif in the drawable folder appropriate for the status, or 0 if there is none
     */
    public static int gifForStatus(HairStatus status) {
        int hairGifId;

        switch (status) {
            case WINDY:
                hairGifId = R.drawable.hair_windy;
                break;
            case FRIZZY:
                hairGifId = R.drawable.hair_frizzy;
                break;
            case GOOD:
                hairGifId = R.drawable.hair_good;
                break;
            // Covers WINDY_AND_FRIZZY, so callers wanting the combined status must request WINDY
            // and FRIZZY separately.
            default:
                hairGifId = 0;
                break;
        }

        return hairGifId;
    }

}
