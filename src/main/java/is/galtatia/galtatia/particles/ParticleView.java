/*
 * Hosts a ParticleSystem in a TextureView and renders it on its own thread. When the surface
 * texture becomes available the view stores it and starts the thread; run wraps it in a Surface
 * and loops while mRunning, drawing a frame whenever more than mFrameTime seconds have passed.
 * When the texture is destroyed, stop clears mRunning and joins the thread, so the loop ends
 * before the texture goes away.
 */
package is.galtatia.galtatia.particles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import is.galtatia.galtatia.utilities.DeviceUtils;

public class ParticleView extends TextureView implements Runnable, TextureView.SurfaceTextureListener {
    private SurfaceTexture mHolder;
    private Thread mThread;
    private ParticleSystem mParticleSystem;
    /**
     * Volatile so the render thread sees the write made in stop and leaves its loop.
     */
    private volatile boolean mRunning = true;
    private double mFrameTime;
    private long mLastRenderTime;


    public ParticleView(Context context, ParticleSystem particleSystem) {
        super(context);

        // Assume a refresh rate of at least 60 Hz
        float refreshRate = DeviceUtils.getRefreshRate(context);
        // E.g. a reported 50 Hz becomes 60, giving about 0.0167 s per frame; 90 Hz gives about
        // 0.0111 s.
        mFrameTime = 1.0 / Math.max(refreshRate, 60f);

        setSurfaceTextureListener(this);
        mParticleSystem = particleSystem;
    }

    public void run() {

        Surface surface = new Surface(mHolder);
        while (mRunning) {

            long now = System.currentTimeMillis();
            // mLastRenderTime starts at 0, so the first pass always renders.
            double timeSinceLastRender = (now - mLastRenderTime) / 1000.0;

            // Only render if we exceed the frame time of the device
            if (timeSinceLastRender > mFrameTime) {

                mLastRenderTime = now;

                Canvas canvas = null;
                // The finally block posts the canvas even if drawing throws, so the surface is not
                // left locked.
                try {
                    canvas = surface.lockCanvas(null);
                    mParticleSystem.drawInCanvas(canvas);
                } finally {
                    if (canvas != null) {
                        surface.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
        // Released after the loop ends, on the same thread that created it.
        surface.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mHolder = surface;
        this.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.stop();
        // Returning true tells TextureView it may release the SurfaceTexture; stop has already
        // ended all drawing into it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    /**
     * Does nothing until a surface texture has been stored; onSurfaceTextureAvailable calls it.
     */
    public void start() {
        if (mHolder != null) {
            mRunning = true;
            mThread = new Thread(this);
            mThread.start();
        }
    }

    /**
     * Blocks the caller until the render thread exits, retrying join after each interrupt. With
     * mThread null the join is skipped.
     */
    public void stop() {
        mRunning = false;
        boolean retry = true;
        while (retry) {
            try {
                if (mThread != null) {
                    mThread.join();
                }
                retry = false;
            } catch (InterruptedException e) {
                // Keep waiting until the render thread has finished
            }
        }
        mThread = null;
    }
}
