package is.galtatia.galtatia.utilities;

import android.graphics.Point;

import java.util.Random;

public class MathUtils {

    /**
     * Returns a random point within the bounds.
     *
     * @param inWidth
     * @param inHeight
     * @return
     */
    public static Point randomPoint(int inWidth, int inHeight) {
        return randomPoint(new Random(), inWidth, inHeight);
    }

    /**
     * Returns a random point within the bounds using a seeded random.
     *
     * @param r
     * @param inWidth
     * @param inHeight
     * @return
     */
    public static Point randomPoint(Random r, int inWidth, int inHeight) {
        return randomPoint(r, inWidth, inHeight, 0, 0);
    }

    /**
     * Returns a random point within the bounds using a seeded random.
     *
     * @param r
     * @param inWidth
     * @param inHeight
     * @return
     */
    public static Point randomPoint(Random r, int inWidth, int inHeight, int xOffset, int yOffset) {
        // Random.nextInt throws on a bound of zero or less, so the bound is raised to at least 1.
        // A zero or negative size then always gives 0 on that axis.
        int x = r.nextInt(Math.max(inWidth, 1));
        int y = r.nextInt(Math.max(inHeight, 1));
        // Offsets are added after drawing, so x lies in [xOffset, xOffset + inWidth).
        return new Point(x + xOffset, y + yOffset);
    }

    /**
     * Returns a random float between 2 values.
     * @param min
     * @param max
     * @return
     */
    public static float randomFloat(float min, float max) {
        Random r = new Random();
        return MathUtils.nextFloat(r, min, max);
    }

    public static float nextFloat(Random r, float min, float max) {
        // Result lies in [min, max), because nextFloat is in [0, 1). For example, min 2, max 5 and
        // a draw of 0.5 give 3.5.
        return r.nextFloat() * (max - min) + min;
    }


    /**
     * Only one 360 shift is applied, so input must lie within -540..540 to land in -180..180. For
     * example, 270 becomes -90; exactly 180 and -180 are returned unchanged.
     */
    public static float clampBetween180(float degrees) {
        if (degrees > 180f) degrees = degrees - 360f;
        else if (degrees < -180f) degrees = degrees + 360f;
        return degrees;
    }

}
