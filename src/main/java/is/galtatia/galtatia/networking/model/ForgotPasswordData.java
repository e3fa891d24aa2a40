/*
 * Request body carrying a trimmed email; a null email throws NullPointerException.
 */
package is.galtatia.galtatia.networking.model;

public class ForgotPasswordData {
    String email;

    public ForgotPasswordData(String email) {
        this.email = email.trim();
    }
}
