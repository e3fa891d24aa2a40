/*
 * Declares one shared int constant, 200, for coarse location permission.
 */
package is.galtatia.galtatia.utilities;

public interface Permissions {

    int PERMISSION_COARSE_LOCATION = 200;
}
