/*
 * Draws a toggleable option: a styled button with a checkmark, where a tap toggles the selection
 * and a scale animation gives press feedback. Touches on the button go to onTouch, which animates
 * the press on ACTION_DOWN and, on release, calls setSelected. setSelected always re-applies the
 * scale for the current state. Only a real change swaps the background, shows or hides the
 * checkmark and calls the registered OnSelectListener. The selection state is held in the public
 * field selected, which setSelected keeps up to date.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.FontUtils;

public class OptionView extends FrameLayout implements View.OnTouchListener {
    public Button button;
    /**
     * Current selection. setSelected compares against it to decide whether anything besides the
     * scale must change.
     */
    public boolean selected = false;
    private RelativeLayout contentView;
    private Checkmark checkmark;
    private OnSelectListener listener;

    public OptionView(Context context) {
        super(context);
        init();
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without a parent and added by hand below, so the child views are
        // looked up on the inflated view itself.
        View inflated = inflate(getContext(), R.layout.option_view, null);
        contentView = (RelativeLayout)inflated.findViewById(R.id.content_view);
        button = (Button) inflated.findViewById(R.id.button);
        // The layout editor preview skips the custom font asset and keeps the default typeface.
        if (!isInEditMode()) {
            button.setTypeface(FontUtils.getTypefaceForFont(getContext(), "fonts/Brandon_txt_blk.otf"));
        }
        checkmark = (Checkmark) inflated.findViewById(R.id.checkmark);
        addView(inflated);

        // The listener sits on the button, not on this frame, so the hit test in onTouch uses the
        // button's bounds.
        button.setOnTouchListener(this);
    }

    @Override
    public void setSelected(boolean newSelected) {
        // Worked case: with selected false, setSelected(true) sets changed to true and runs the
        // full update. A second setSelected(true) only re-applies the 1.1 scale.
        boolean changed = newSelected != selected;
        selected = newSelected;
        if (selected) {
            // A selected option stays slightly enlarged. Deselecting returns it to the unpressed
            // size.
            AnimationUtils.depressTo(this, 1.1f);
        } else {
            AnimationUtils.depress(this);
        }
        if (changed) {
            int drawableID = selected ? R.drawable.button_background_galtatia_orange : R.drawable.button_background_galtatia_dark_blue;
            Drawable background = ContextCompat.getDrawable(getContext(), drawableID);
            button.setBackground(background);
            if (selected) {
                checkmark.display();
            } else {
                checkmark.hide();
            }
            // The listener hears only about real changes, never about the repeat calls made when a
            // touch is cancelled.
            if (listener != null) {
                listener.onSelect(this, selected);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumedEvent = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The hit rectangle is in the parent's coordinates, while the event's x and y are
                // relative to the button, so the button's left and top are added before testing.
                // Example: a button at left 10, top 20, 100 wide and 40 high gives 10 to 110 and
                // 20 to 60. A release at x 50, y 10 maps to 60, 30, which is inside, so the
                // selection toggles. A release at x -5 maps to 5, which is outside.
                Rect hitRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                if (event.getAction() == MotionEvent.ACTION_UP && hitRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    setSelected(!selected);
                } else {
                    // A cancel, or a release outside the button, re-applies the current state.
                    // This resets the pressed scale without toggling.
                    setSelected(selected);
                }
                consumedEvent = true;
                break;
            case MotionEvent.ACTION_DOWN:
                // The press animation uses a linear interpolator only when the option is already
                // selected. An unselected option uses the default press animation.
                if (selected) {
                    AnimationUtils.press(this, new LinearInterpolator());
                } else {
                    AnimationUtils.press(this);
                }
                // Consuming ACTION_DOWN keeps the rest of the gesture coming to this listener.
                // Other actions such as moves return false and are left to the button.
                consumedEvent = true;
                break;
            default:
                break;
        }
        return consumedEvent;
    }

    public void setOnSelectListener(OnSelectListener toggleListener) {
        this.listener = toggleListener;
    }

    public interface OnSelectListener {
        public void onSelect(OptionView optionView, boolean selected);
    }
}
