/*
 * Signup request body that trims the email and referral code when present and leaves them null
 * otherwise. The password is stored untrimmed, and source defaults to android.
 */
package is.galtatia.galtatia.networking.model;

public class SignUpData {
    String email;
    String password;
    String source = "android";
    String referred_by;

    public SignUpData(String email, String password, String referredBy) {
        if (email != null) {
            this.email = email.trim();
        }
        this.password = password;
        if (referredBy != null) {
            this.referred_by = referredBy.trim();
        }
    }
}
