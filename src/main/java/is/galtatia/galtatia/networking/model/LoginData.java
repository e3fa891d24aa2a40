/*
 * Login body that trims the email, keeps the password exactly as given and sets source to android.
 */
package is.galtatia.galtatia.networking.model;

public class LoginData {
    String email;
    String password;
    String source = "android";

    public LoginData(String email, String password) {
        this.email = email.trim();
        this.password = password;
    }
}
