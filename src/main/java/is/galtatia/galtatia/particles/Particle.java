/*
 * Mutable state of a single particle: position, per-frame speed, seconds alive, lifetime, alpha
 * and a scale that moves from a start value to an end value. ParticleScene sets these values when
 * it creates or recycles a particle. It also updates the age, alpha, scale and position on every
 * frame. The class only stores values and applies no rules of its own.
 */
package is.galtatia.galtatia.particles;

import android.graphics.Point;

public class Particle {

    /**
     * The scene moves this Point in place each frame, so whoever supplies it shares it with the
     * particle.
     */
    private Point mPoint;
    private int mPixelsPerFrame;
    /**
     * Seconds of age, advanced by the scene's capped frame interval rather than wall-clock time.
     */
    private double mTimeAlive;
    /**
     * Value from 0 to 255 for the paint that draws this particle.
     */
    private int mAlpha;
    private float mScale;
    private float mEndScale;
    private float mStartScale;
    /**
     * Positive infinity means the particle is never recycled because of its age.
     */
    private float mTimeToLive;

    public Particle(Point point) {
        mPoint = point;
    }

    public Point getPoint() {
        return mPoint;
    }

    public void setPoint(Point point) {
        mPoint = point;
    }

    public int getPixelsPerFrame() {
        return mPixelsPerFrame;
    }

    public void setPixelsPerFrame(int pixelsPerFrame) {
        mPixelsPerFrame = pixelsPerFrame;
    }

    public double getTimeAlive() {
        return mTimeAlive;
    }

    public void setTimeAlive(double timeAlive) {
        mTimeAlive = timeAlive;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public float getEndScale() {
        return mEndScale;
    }

    public void setEndScale(float endScale) {
        mEndScale = endScale;
    }

    public float getStartScale() {
        return mStartScale;
    }

    public void setStartScale(float startScale) {
        mStartScale = startScale;
    }

    public float getTimeToLive() {
        return mTimeToLive;
    }

    public void setTimeToLive(float timeToLive) {
        mTimeToLive = timeToLive;
    }
}
