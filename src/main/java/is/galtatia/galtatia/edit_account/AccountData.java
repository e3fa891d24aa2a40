/*
 * Carries first name, last name and email in the account update request and in its response.
 * EditAccountFragment reads the package-private fields straight from the response body to refresh
 * the stored user.
 */
package is.galtatia.galtatia.edit_account;

public class AccountData {
    String first_name;
    String last_name;
    String email;

    public AccountData(String firstName, String lastName, String email) {
        this.first_name = firstName;
        this.last_name = lastName;
        this.email = email;
    }

    @Override
    public String toString() {
        return "AccountData{" +
                "first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
