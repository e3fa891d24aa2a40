/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package is.galtatia.galtatia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="is.galtatia.ponchoweather.permission.C2D_MESSAGE";
    }
}
