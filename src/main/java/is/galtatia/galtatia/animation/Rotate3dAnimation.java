/*
 * Interpolates three rotation angles linearly each frame and applies them through an
 * android.graphics.Camera, whose matrix is shifted so that the turn happens around the view's
 * centre. initialize, which the framework runs before any frame, records that centre and creates
 * the camera.
 */
package is.galtatia.galtatia.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view in 3D about its centre: from/to angles, in degrees, around the X, Y and Z axes.
 */
public class Rotate3dAnimation extends Animation {
    private final float fromX, toX, fromY, toY, fromZ, toZ;
    private float centerX, centerY;
    private Camera camera;

    public Rotate3dAnimation(float fromX, float toX, float fromY, float toY, float fromZ, float toZ) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.fromZ = fromZ;
        this.toZ = toZ;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        // save and restore leave the camera unchanged between frames, so each frame's rotations
        // start from zero instead of adding up.
        camera.save();
        camera.rotateX(fromX + (toX - fromX) * t);
        camera.rotateY(fromY + (toY - fromY) * t);
        camera.rotateZ(fromZ + (toZ - fromZ) * t);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the centre
        // the fixed point.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
