/*
 * Draws the chevron by hand in onDraw over whatever the ImageView itself draws, using a rounded
 * white stroke that is two density-independent pixels wide.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A white chevron pointing right, drawn inside the padding.
 */
public class ArrowIndicator extends ImageView {

    /**
     * Both are created once and reused on every draw, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each edge is inset by the full stroke width, because the stroke and its round caps reach
        // past the path and would otherwise be clipped at the view's bounds.
        float left = getPaddingLeft() + paint.getStrokeWidth();
        float top = getPaddingTop() + paint.getStrokeWidth();
        float right = getWidth() - getPaddingRight() - paint.getStrokeWidth();
        float bottom = getHeight() - getPaddingBottom() - paint.getStrokeWidth();
        // The arrow is twice as tall as it is wide and fits the smaller limit. Example: a 40x40
        // view with no padding and a 2 px stroke gives the box 2..38, w = min(36, 18) = 18 and cx
        // = 20, so the points are (11,2), (29,20) and (11,38).
        float w = Math.min(right - left, (bottom - top) / 2);
        float cx = (left + right) / 2;
        // The path is shared across draws and must be cleared, or each frame would add another
        // chevron.
        path.reset();
        path.moveTo(cx - w / 2, top);
        path.lineTo(cx + w / 2, (top + bottom) / 2);
        path.lineTo(cx - w / 2, bottom);
        canvas.drawPath(path, paint);
    }
}
