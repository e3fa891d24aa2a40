/*
 * Draws a looping particle effect: one tinted bitmap drawn many times as particles that drift in
 * one direction, fade and rescale. The first drawInCanvas call sizes a pool from the canvas area
 * and scatters particles anywhere on it. Each later call ages and moves every particle and
 * recycles those that passed the left or bottom edge or outlived their lifetime. Recycled
 * particles move to a start edge, and each particle is drawn through a scale matrix and an alpha
 * paint. Speed, lifetime, start alpha and scale settings are read on recycling, while angle, end
 * alpha and the durations are read every frame.
 */
package is.galtatia.galtatia.particles;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import is.galtatia.galtatia.utilities.ImageUtils;
import is.galtatia.galtatia.utilities.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

public class ParticleScene {

    private Paint mAlphaPaint;
    private FloatEvaluator mFloatEvaluator;
    private IntEvaluator mIntEvaluator;
    private long mLastTime;
    private List<Particle> mParticles;
    private Random mRandom;
    private static String TAG = "ParticleScene";
    private Bitmap mBitmap;
    /**
     * Pixels moved per drawInCanvas call, independent of elapsed time.
     */
    private int mPixelsPerFrame = 1;
    /**
     * Exclusive bound on random extra speed; with speed 1 and range 3 a particle moves 1 to 3
     * pixels per frame, and 0 disables the extra speed.
     */
    private int mPixelsPerFrameRange = 0;
    private double mLastInterval;
    /**
     * Pool density: a 1080 by 1920 canvas has 2,073,600 pixels, times 3.0E-6 is about 6.2, rounded
     * up to 7 particles.
     */
    private double mParticlesPerPixel = 3.0E-6;
    private ParticleStartingPosition mStartPosition = ParticleStartingPosition.RIGHT;
    /**
     * Radians; at -π, cos is -1, so particles move left by their speed each frame.
     */
    private double mEmissionAngle = -Math.PI;
    /**
     * Seconds of capped age before recycling; infinity turns off age-based recycling.
     */
    private float mTimeToLive = Float.POSITIVE_INFINITY;
    private int mStartAlpha = 255;
    private int mEndAlpha = 255;
    private float mFadeDuration = 0.0f;
    private float mStartScale = 1.0f;
    private float mEndScale = 1.0f;

    private float mScaleDuration = 0.0f;

    private float sceneScale = 1.0f;

    /**
     * Creates a particle scene.
     * @param context The context used to create the scene.
     * @param particleTextureResource The resource to draw as a particle.
     * @param particleTextureColor The tint color for the particle image.
     */
    public ParticleScene(Context context, int particleTextureResource, int particleTextureColor) {
        super();
        // The decoded resource is replaced by its tinted copy, and every particle draws that
        // single bitmap.
        mBitmap = BitmapFactory.decodeResource(context.getResources(),
                particleTextureResource);
        mBitmap = ImageUtils.changeImageColor(mBitmap, particleTextureColor);
        mAlphaPaint = new Paint();
        mIntEvaluator = new IntEvaluator();
        mFloatEvaluator = new FloatEvaluator();
        mRandom = new Random();
        // Starting the clock here keeps the first frame's delta finite, and the cap on the
        // interval bounds it anyway.
        mLastTime = System.currentTimeMillis();
    }

    private void setUpParticlePool(Canvas canvas) {
        mParticles = new ArrayList<>();
        // Fill space with particles for the full cycle.
        int requiredParticles = numberOfParticlesToFit(canvas);
        for (int i = 0; i < requiredParticles; i++) {
            // false places the initial particles anywhere on the canvas, so the first frame is
            // already filled instead of waiting for particles to enter from an edge.
            Particle particle = new Particle(startingPoint(canvas, false));
            configureParticleForReuse(particle);
            mParticles.add(particle);
        }
    }

    private void configureParticleForReuse(Particle particle) {
        if (mPixelsPerFrameRange > 0) {
            int extraPixelsPerFrame = mRandom.nextInt(mPixelsPerFrameRange);
            particle.setPixelsPerFrame(mPixelsPerFrame + extraPixelsPerFrame);
        } else {
            particle.setPixelsPerFrame(mPixelsPerFrame);
        }
        particle.setTimeAlive(0);
        // Finite lifetimes are jittered within half a second either way, so a lifetime of 4 gives
        // 3.5 to 4.5 and particles do not all expire together.
        if (mTimeToLive < Double.POSITIVE_INFINITY) {
            particle.setTimeToLive(getRandomAdjustmentForFloat(mTimeToLive, 1));
        } else {
            particle.setTimeToLive(mTimeToLive);
        }
        particle.setAlpha(mStartAlpha);

        // Scale jitter applies only when the start scale is not exactly 1; a start scale of 0.5
        // gives 0.35 to 0.65, and the end scale varies by up to 0.1 either way.
        if (mStartScale != 1.0f) {
            float scale = getRandomAdjustmentForFloat(mStartScale, 0.3f);
            particle.setScale(scale);
            particle.setStartScale(scale);
            particle.setEndScale(getRandomAdjustmentForFloat(mEndScale, 0.2f));
        } else {
            particle.setScale(mStartScale);
            particle.setStartScale(mStartScale);
            particle.setEndScale(mEndScale);
        }
    }

    private float getRandomAdjustmentForFloat(float exact, float adjust) {
        // adjust is the full width of the range, so halving centres it on exact; the lower bound
        // is clamped at 0, so exact 0.1 with adjust 0.3 draws from 0 to 0.25.
        adjust = adjust / 2;
        return MathUtils.nextFloat(mRandom, Math.max(exact - adjust, 0), exact + adjust);
    }

    /**
     * Draw a frame of the particle scene in the provided canvas.
     * @param canvas The canvas in which to draw the scene.
     */
    public void drawInCanvas(Canvas canvas) {

        // The pool is built lazily because the canvas size is only known when drawing.
        if (mParticles == null) {
            setUpParticlePool(canvas);
        }
        long delta = 0;
        long currentTime = System.currentTimeMillis();
        delta = currentTime - mLastTime;
        mLastTime = currentTime;

        // Elapsed time in seconds, capped at 0.01.
        double interval = Math.min(delta / 1000.0, 0.01);
        // With the cap, a 16 ms frame adds only 0.01 s, so lifetimes and durations run in this
        // capped time rather than in real seconds.
        for (Particle particle : mParticles) {
            // Age is updated before the reuse check, so a particle reaching its lifetime is
            // recycled in the same frame.
            particle.setTimeAlive(particle.getTimeAlive() + interval);
            boolean reCycle = readyForReuse(particle, canvas);
            if (reCycle) {
                // true starts the recycled particle on the configured edge, and reconfiguring
                // resets its age to 0.
                particle.setPoint(startingPoint(canvas, true));
                configureParticleForReuse(particle);
            }

            // Example: 0.5 s alive with a 2 s fade gives fraction 0.25, and alpha from 255 to 0
            // becomes 255 - 63.75, truncated to 191.
            if (mStartAlpha != mEndAlpha && mFadeDuration > 0) {
                float fractionDone = Math.min(((float) particle.getTimeAlive() / mFadeDuration), 1);
                particle.setAlpha(mIntEvaluator.evaluate(fractionDone, mStartAlpha, mEndAlpha));
                // The single paint is reset before each particle's draw, so every particle carries
                // its own alpha.
                mAlphaPaint.setAlpha(particle.getAlpha());
            } else {
                // Without a fade, every particle is drawn at the end alpha, not at the start
                // alpha.
                mAlphaPaint.setAlpha(mEndAlpha);
            }

            if (mScaleDuration > 0) {
                float fractionDone = Math.min(((float) particle.getTimeAlive() / mScaleDuration), 1);
                // Interpolates between this particle's own jittered start and end scales.
                particle.setScale(mFloatEvaluator.evaluate(fractionDone, particle.getStartScale(), particle.getEndScale()));
            }


            Point point = particle.getPoint();
            int pixelsPerFrame = particle.getPixelsPerFrame();
            // The sum is cast to int, which truncates toward zero, so a component under one pixel,
            // such as sin(-π) at about -1.2e-16, leaves that coordinate unchanged.
            int newX = (int) (point.x + pixelsPerFrame * Math.cos(mEmissionAngle));
            int newY = (int) (point.y + pixelsPerFrame * Math.sin(mEmissionAngle));
            point.set(newX, newY);

            float scaledWidth = mBitmap.getWidth();
            float scaledHeight = mBitmap.getHeight();
            float scale = particle.getScale();
            scaledWidth = scaledWidth * scale;
            scaledHeight = scaledHeight * scale;
            // The offsets centre the scaled image on the unscaled bitmap's box: width 40 at scale
            // 0.5 is 20 wide, so it shifts right by 10.
            float xOffset = (mBitmap.getWidth() - scaledWidth) / 2;
            float yOffset = (mBitmap.getHeight() - scaledHeight) / 2;
            Matrix matrix = new Matrix();
            // Scaling comes first and the translation after it, so the image shrinks about the
            // origin before it is moved to the particle's point.
            matrix.postScale(scale, scale);
            matrix.postTranslate(point.x + xOffset, point.y + yOffset);
            canvas.drawBitmap(mBitmap, matrix, mAlphaPaint);
        }
    }

    private Point startingPoint(Canvas inCanvas, boolean offscreen) {
        int width = inCanvas.getWidth();
        // The bitmap height is subtracted so a particle's origin is placed with room for the image
        // above the bottom edge.
        int height = inCanvas.getHeight() - mBitmap.getHeight();

        // Only recycled particles use an edge; with ANYWHERE, and for the initial pool, the
        // position is random over the canvas.
        if (offscreen && mStartPosition != ParticleStartingPosition.ANYWHERE) {
            if (mStartPosition == ParticleStartingPosition.TOP) {
                return MathUtils.randomPoint(mRandom, width, 1,
                        1, -mBitmap.getHeight());
            } else if (mStartPosition == ParticleStartingPosition.RIGHT) {
                return MathUtils.randomPoint(mRandom, 1, height,
                        width, 1);
            }
            // Positions other than TOP, RIGHT and ANYWHERE log here and fall through to a random
            // point.
            Timber.d("This position is not supported yet. Falling through...");
        }

        return MathUtils.randomPoint(mRandom, width, height);
    }

    private boolean readyForReuse(Particle particle, Canvas inCanvas) {
        Point particleOrigin = particle.getPoint();
        // Only leaving past the left edge, with the whole bitmap out of view, or past the bottom
        // counts as an exit; particles moving up or right are recycled only by age.
        return ((particleOrigin.x < (-mBitmap.getWidth()))
                || (particleOrigin.y > (inCanvas.getHeight()))
                || (particle.getTimeAlive() >= particle.getTimeToLive()));
    }

    private int numberOfParticlesToFit(Canvas canvas) {
        int pixelCount = canvas.getWidth() * canvas.getHeight();

        // Rounding up gives at least one particle for any positive density on a non-empty canvas.
        return (int) Math.ceil(getParticlesPerPixel() * pixelCount);
    }

    //region Getters/Setters

    public int getEndAlpha() {
        return mEndAlpha;
    }

    public void setEndAlpha(int endAlpha) {
        mEndAlpha = endAlpha;
    }

    public float getFadeDuration() {
        return mFadeDuration;
    }

    /**
     * Seconds of capped age over which alpha goes from start to end; 0 turns fading off.
     */
    public void setFadeDuration(float fadeDuration) {
        mFadeDuration = fadeDuration;
    }

    public float getStartScale() {
        return mStartScale;
    }

    public void setStartScale(float startScale) {
        mStartScale = startScale;
    }

    public float getEndScale() {
        return mEndScale;
    }

    public void setEndScale(float endScale) {
        mEndScale = endScale;
    }

    public float getScaleDuration() {
        return mScaleDuration;
    }

    public void setScaleDuration(float scaleDuration) {
        // Seconds of capped age over which scale moves from start to end; 0 leaves each particle
        // at its start scale.
        mScaleDuration = scaleDuration;
    }

    public int getPixelsPerFrameRange() {
        return mPixelsPerFrameRange;
    }

    public void setPixelsPerFrameRange(int pixelsPerFrameRange) {
        mPixelsPerFrameRange = pixelsPerFrameRange;
    }

    public double getParticlesPerPixel() {
        return mParticlesPerPixel;
    }

    public void setParticlesPerPixel(double particlesPerPixel) {
        // Read only when the pool is built, so a change after the first draw has no effect.
        mParticlesPerPixel = particlesPerPixel;
    }

    public ParticleStartingPosition getStartPosition() {
        return mStartPosition;
    }

    public void setStartPosition(ParticleStartingPosition startPosition) {
        // Takes effect only for particles recycled after the change.
        mStartPosition = startPosition;
    }

    public double getEmissionAngle() {
        return mEmissionAngle;
    }

    public void setEmissionAngle(double emissionAngle) {
        // Read every frame, so a change redirects all particles at once.
        mEmissionAngle = emissionAngle;
    }

    public float getTimeToLive() {
        return mTimeToLive;
    }

    public void setTimeToLive(float timeToLive) {
        mTimeToLive = timeToLive;
    }

    public int getStartAlpha() {
        return mStartAlpha;
    }

    public void setStartAlpha(int startAlpha) {
        mStartAlpha = startAlpha;
    }

    public int getPixelsPerFrame() {
        return mPixelsPerFrame;
    }

    public void setPixelsPerFrame(int pixelsPerFrame) {
        mPixelsPerFrame = pixelsPerFrame;
    }

    //endregion

    public void setSceneScale(float sceneScale) {
        this.sceneScale = sceneScale;
        // The current bitmap is rescaled in place, so calls compound: two calls of 0.5 leave it at
        // a quarter of its size.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (mBitmap.getWidth() * sceneScale), (int) (mBitmap.getHeight() * sceneScale), false);
        // Density is divided by the scale, so 0.5 turns 3.0E-6 into 6.0E-6; this only matters
        // before the first draw builds the pool.
        mParticlesPerPixel *= 1.0f / sceneScale;
    }
}
