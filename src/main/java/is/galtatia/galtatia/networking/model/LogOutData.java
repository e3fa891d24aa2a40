/*
 * Logout request body with a single do_device flag that defaults to false.
 */
package is.galtatia.galtatia.networking.model;

public class LogOutData {
    boolean do_device = false;
}
