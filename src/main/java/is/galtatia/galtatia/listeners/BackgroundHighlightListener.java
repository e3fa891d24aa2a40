/*
 * Fades a child view with id background_view in when the touched view is pressed and out when the
 * touch ends or is cancelled. Only a completed press, ending in ACTION_UP, is reported to the
 * OnSelectListener given to the constructor.
 */
package is.galtatia.galtatia.listeners;

import android.view.MotionEvent;
import android.view.View;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.AnimationUtils;

/**
 * A touch listener which adds a fading highlight as a view is pressed,
 * automatically removing the highlight when the event loses focus or finishes.
 */
public class BackgroundHighlightListener implements View.OnTouchListener {

    private static final int BACKGROUND_FADE_DURATION = 50;

    private OnSelectListener selectListener;

    public BackgroundHighlightListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // findViewById searches v itself and its descendants, so the touched view must contain a
        // view with id background_view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View backgroundView = v.findViewById(R.id.background_view);
            AnimationUtils.fadeIn(backgroundView, BACKGROUND_FADE_DURATION, null);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            View backgroundView = v.findViewById(R.id.background_view);
            AnimationUtils.fadeOut(backgroundView, BACKGROUND_FADE_DURATION, null);
            // A cancelled gesture only removes the highlight and is not reported as a selection.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                selectListener.onSelect();
            }
        }
        // Every event is consumed so that the MOVE, UP and CANCEL events after ACTION_DOWN keep
        // reaching this listener.
        return true;
    }

    public interface OnSelectListener {
        void onSelect();
    }
}
