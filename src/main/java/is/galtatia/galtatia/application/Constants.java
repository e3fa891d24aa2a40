/*
 * Holds one shared constant that names the client platform as android.
 */
package is.galtatia.galtatia.application;

public class Constants {
    public static final String SOURCE = "android";
}
