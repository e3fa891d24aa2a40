package is.galtatia.galtatia.utilities;

import io.realm.Realm;

import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;

public class UserUtils {

    public UserUtils() {
        // Nothing to instantiate.
    }

    public static int getPreferredTemperatureScale() {
        // Opens its own Realm and closes it before returning. The int is read out first, because
        // Realm objects cannot be used after close.
        Realm realm = Realm.getDefaultInstance();
        User signedInUser = realm.where(User.class).findFirst();
        // 0 is returned when there is no user or no settings.
        int temperatureScaleIndex = 0;

        if (signedInUser != null) {
            Settings settings = signedInUser.getSettings();

            if (settings != null) {
                temperatureScaleIndex = settings.getTemperatureScale();
            }
        }

        realm.close();

        return temperatureScaleIndex;
    }

    /**
     * Returns whether or not the user has a valid account at the moment.
     *
     * @param user
     * @return
     */
    public static boolean hasValidAccount(User user) {
        // A null or empty identifier both count as no account.
        return user != null && user.getIdentifier() != null && !user.getIdentifier().equals("");
    }

}
