/*
 * Draws one frame: fills the whole canvas with the background color, then has each scene draw in
 * list order, so later scenes paint over earlier ones.
 */
package is.galtatia.galtatia.particles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;

import java.util.List;

public class ParticleSystem {
    private List<ParticleScene> mScenes;
    private Paint mBackgroundPaint;

    public ParticleSystem(List<ParticleScene> scenes, @ColorInt int backgroundColor) {
        this(scenes, 1f, backgroundColor);
    }

    /**
     * Scale 1 skips setSceneScale, leaving each scene's own scale untouched. The list is stored as
     * given, so later changes to it show up in drawing.
     */
    public ParticleSystem(List<ParticleScene> scenes, float scale, @ColorInt int backgroundColor) {
        mScenes = scenes;
        if (scale != 1) {
            for (ParticleScene scene : scenes) {
                scene.setSceneScale(scale);
            }
        }
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(backgroundColor);
    }

    public void drawInCanvas(Canvas canvas) {
        // A null canvas draws nothing.
        if (canvas != null) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            canvas.drawRect(0, 0, w, h, mBackgroundPaint);

            for (ParticleScene scene : mScenes) {
                scene.drawInCanvas(canvas);
            }
        }
    }
}
