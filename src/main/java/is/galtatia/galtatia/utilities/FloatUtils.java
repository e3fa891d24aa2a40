package is.galtatia.galtatia.utilities;

public class FloatUtils {
    /**
     * The keyframe set repeated repeatCount times, back to back.
     */
    public static float[] createKeyframes(float[] keyframeSet, int repeatCount) {
        float[] keyframes = new float[keyframeSet.length * repeatCount];
        for (int i = 0; i < repeatCount; i++) {
            System.arraycopy(keyframeSet, 0, keyframes, i * keyframeSet.length, keyframeSet.length);
        }
        return keyframes;
    }
}
