package is.galtatia.galtatia.alarms;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises the spanned text by a fraction of the ascent, e.g. the am/pm of the alarm time.
 */
public class SuperscriptSpanAdjuster extends MetricAffectingSpan {

    private final float ratio;

    public SuperscriptSpanAdjuster(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() * ratio);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() * ratio);
    }
}
