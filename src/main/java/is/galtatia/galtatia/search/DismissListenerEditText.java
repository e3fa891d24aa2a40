/*
 * An EditText that loads a custom typeface and intercepts the back key before the input method
 * handles it. A released, uncancelled back press notifies the registered listener and skips the
 * superclass; every other key event, including the back press-down, goes through the normal
 * pre-IME handling.
 */
package is.galtatia.galtatia.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import is.galtatia.galtatia.utilities.FontUtils;

public class DismissListenerEditText extends EditText{

    private OnDismissByBackButtonListener backButtonListener;

    public DismissListenerEditText(Context context, AttributeSet attribute){
        super(context, attribute);
        init();
    }

    private void init(){
        // The font is only loaded on a device; the layout editor preview skips it.
        if (!isInEditMode()){
            setTypeface(FontUtils.getTypefaceForFont(getContext(), "fonts/Brandon_txt_blk.otf"));
        }
    }

    public void setOnDismissByBackButtonListener(OnDismissByBackButtonListener listener){
        backButtonListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event){
        boolean consumed = false;
        // Only the release of an uncancelled press matches, so one back press notifies once. The
        // method still returns false here, so the event is not marked consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                !event.isCanceled()){
            if (backButtonListener != null){
                backButtonListener.dismissed();
            }
        }
        else{
            consumed = super.onKeyPreIme(keyCode, event);
        }
        return consumed;
    }

    public interface OnDismissByBackButtonListener{
        void dismissed();
    }
}
