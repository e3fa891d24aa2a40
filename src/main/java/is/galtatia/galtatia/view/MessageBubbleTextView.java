/*
 * TextView that applies the Brandon text font in each of its three constructors through init.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import is.galtatia.galtatia.utilities.FontUtils;

public class MessageBubbleTextView extends TextView {
    public MessageBubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MessageBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageBubbleTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Unlike ConsoleView, this applies the font even in the layout editor.
     */
    private void init() {
        setTypeface(FontUtils.getTypefaceForFont(getContext(), "fonts/Brandon_txt_blk.otf"));
    }
}
