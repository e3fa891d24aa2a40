/*
 * Draws one tab: an icon above a label, both taken from the layout attributes tabSrc and tabLabel,
 * with select and deselect switching between an active and an inactive color. The parent bar
 * decides which tab is active and calls these two methods.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.FontUtils;
import is.galtatia.galtatia.utilities.ResourceUtils;

public class TabItem extends FrameLayout {

    private ImageView imageView;
    private TextView textView;
    /**
     * Field initializers run after the FrameLayout constructor returns, so getContext() already
     * has a value when these colors are resolved.
     */
    private int activeColor = ResourceUtils.colorForResource(getContext(), R.color.galtatiaYellow);
    private int inactiveColor = ResourceUtils.colorForResource(getContext(), R.color.tabInactive);

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflated = inflate(getContext(), R.layout.tab_item, null);
        addView(inflated);
        // These lookups run after addView because findViewById searches this view's children.
        imageView = (ImageView) findViewById(R.id.tab_image);
        textView = (TextView) findViewById(R.id.tab_title);
        if (!isInEditMode()) {
            textView.setTypeface(FontUtils.getTypefaceForFont(getContext(), "fonts/Brandon_txt_med.otf"));
        }
        // Without an icon, the image from the layout stays.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.tab_item);
        if (attributes != null) {
            textView.setText(attributes.getString(R.styleable.tab_item_tabLabel));
            // The icon from the layout is replaced only when tabSrc is given.
            Drawable tabImage = attributes.getDrawable(R.styleable.tab_item_tabSrc);
            if (tabImage != null) {
                imageView.setImageDrawable(tabImage);
            }
        }
        attributes.recycle();
    }

    /**
     * Removes the tint by clearing the color filter on the icon's drawable and gives the label the
     * inactive color.
     */
    public void deselect() {
        imageView.getDrawable().setColorFilter(null);
        textView.setTextColor(inactiveColor);
    }

    /**
     * Tints the icon through the ImageView and gives the label the same active color.
     */
    public void select() {
        imageView.setColorFilter(activeColor);
        textView.setTextColor(activeColor);
    }
}
