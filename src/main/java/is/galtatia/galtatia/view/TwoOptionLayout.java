/*
 * Holds a two-button segmented choice whose buttons restyle as active or inactive and report the
 * chosen index, 0 or 1, to an optional listener. Taps and callers both go through
 * selectItemAtIndex, which does nothing unless the index actually changes.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.ResourceUtils;

public class TwoOptionLayout extends FrameLayout {

    private OnToggleEventListener toggleListener;
    /**
     * Starts at 0, but init applies no styling, so the buttons keep the layout's look until the
     * index first changes. Calling selectItemAtIndex(0, ...) on a fresh layout does nothing.
     */
    private int activeIndex = 0;
    public Button option1;
    public Button option2;

    public TwoOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View inflated = inflate(getContext(), R.layout.settings_options, null);
        addView(inflated);
        option1 = (Button) inflated.findViewById(R.id.option1);
        option1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps always notify. Callers of selectItemAtIndex can pass false to set the state
                // without calling the listener.
                selectItemAtIndex(0, true);
            }
        });
        option2 = (Button) inflated.findViewById(R.id.option2);
        option2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItemAtIndex(1, true);
            }
        });
    }

    public void selectItemAtIndex(int index, boolean notify) {
        // Example: with index 0 active, selectItemAtIndex(1, true) activates option2, deactivates
        // option1 and calls onToggle(1). An index other than 0 or 1 still changes activeIndex and
        // notifies, but restyles neither button.
        if (activeIndex != index) {
            activeIndex = index;
            if (activeIndex == 0) {
                activate(option1);
                deactivate(option2);
            } else if (activeIndex == 1) {
                activate(option2);
                deactivate(option1);
            }
            if ((toggleListener != null) && notify) {
                toggleListener.onToggle(activeIndex);
            }
        }
    }

    public void setOnToggleEventListener(OnToggleEventListener listener) {
        this.toggleListener = listener;
    }

    public interface OnToggleEventListener {
        public void onToggle(int index);
    }

    private void activate(Button button) {
        button.setTextColor(ResourceUtils.colorForResource(getContext(), R.color.galtatiaWhite));
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.button_background_galtatia_orange_8_pt);
        button.setBackground(background);
    }

    private void deactivate(Button button) {
        button.setTextColor(ResourceUtils.colorForResource(getContext(), R.color.tabInactive));
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.settings_option_normal);
        button.setBackground(background);
    }
}
