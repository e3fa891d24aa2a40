/*
 * Sets up the UserVoice SDK for the given user, with name and email fallbacks, then starts it with
 * the context.
 */
package is.galtatia.galtatia.utilities;

import android.content.Context;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import is.galtatia.galtatia.realm.User;

public class UserVoiceUtils {

    private static final String SITE = "weatherapp.uservoice.example";

    public static void config(Context context, User user) {
        String name = "";
        String email;

        // The user must be non-null; a missing name becomes an empty string.
        if (user.fullName() != null) {
            name = user.fullName();
        }

        if (user.getEmail() != null) {
            email = user.getEmail();
        } else {
            // Users with no email are identified with a fixed placeholder address.
            email = "anonymous@weatherapp.example";
        }

        Config config = new Config(SITE);
        config.identifyUser(user.getIdentifier(), name, email);

        UserVoice.init(config, context);
    }
}
