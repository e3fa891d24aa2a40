/*
 * Request body for the password change call, pairing the current password with the new one.
 */
package is.galtatia.galtatia.edit_account;

public class PasswordChange {
    String password;
    String new_password;

    public PasswordChange(String oldPassword, String newPassword) {
        password = oldPassword;
        new_password = newPassword;
    }
}
