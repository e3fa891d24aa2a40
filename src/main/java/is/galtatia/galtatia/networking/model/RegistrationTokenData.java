/*
 * Request body pairing a registration token with a preset application_name value.
 */
package is.galtatia.galtatia.networking.model;

public class RegistrationTokenData {
    String token;
    String application_name= "GaltatiaAndroidProd";

    public RegistrationTokenData(String token) {
        this.token = token;
    }
}
