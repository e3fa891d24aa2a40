package is.galtatia.galtatia.utilities;

import android.util.Patterns;

/**
 * Local checks run before account requests. Both return false for null.
 */
public class Validator {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() > 0;
    }
}
