/*
 * A touch listener that dims a view on finger down and restores it on finger up or cancel. The
 * select callback runs only on up. The dimmed view is the one given to the constructor, or else
 * the touched view itself.
 */
package is.galtatia.galtatia.search;

import android.view.MotionEvent;
import android.view.View;

import is.galtatia.galtatia.utilities.AnimationUtils;

public class FadeHighlightListener implements View.OnTouchListener{

    private OnSelectListener selectListener;
    private View fadeView;
    /**
     * Target alpha for the pressed state, and the fade duration passed to AnimationUtils in both
     * directions.
     */
    private static final float FADE_TO = 0.5f;
    private static final int FADE_DURATION = 100;

    /**
     * Leaves fadeView null, so onTouch fades whichever view was touched.
     */
    public FadeHighlightListener(OnSelectListener selectListener){
        this.selectListener = selectListener;
    }

    public FadeHighlightListener(OnSelectListener selectListener, View fadeView){
        this.selectListener = selectListener;
        this.fadeView = fadeView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View fadingView;
        if (fadeView != null){
            fadingView = fadeView;
        }
        else{
            fadingView = v;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            AnimationUtils.fadeTo(fadingView, FADE_TO, FADE_DURATION, null);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            AnimationUtils.fadeIn(fadingView, FADE_DURATION, null);
            // A cancelled gesture restores the view without selecting it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.selectListener.onSelect();
            }
        }
        // Returning true claims every event of the gesture, so the later up and cancel events
        // reach this listener.
        return true;
    }

    public interface OnSelectListener{
        void onSelect();
    }
}
