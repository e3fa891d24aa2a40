/*
 * Hosts a tab bar with settings and alarm tabs around a middle forecast position, and tracks which
 * of the three indexes is active. Taps on a tab go through setActiveIndex, which moves the
 * highlight and notifies the listener. Index 0 is settings, 1 is forecast and 2 is alarm, but only
 * 0 and 2 have TabItem views here, so the forecast index changes state without highlighting
 * anything.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import is.galtatia.galtatia.R;

public class TabBar extends FrameLayout {

    public static final int FORECAST_INDEX = 1;
    /**
     * Starts on the forecast index, so no tab is highlighted at first and the first tap on a tab
     * has nothing to deselect.
     */
    private int activeIndex = FORECAST_INDEX;
    private TabItem settingsTabItem;
    private TabItem alarmTabItem;
    private OnTabItemSelectedListener tabItemSelectedListener;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View tabBarView = inflate(context, R.layout.tab_bar, null);
        addView(tabBarView);
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == settingsTabItem) {
                    setActiveIndex(0);
                } else if (v == alarmTabItem) {
                    setActiveIndex(2);
                }
            }
        };
        // The lookup runs after addView because findViewById searches this view's own children.
        settingsTabItem = (TabItem)findViewById(R.id.settings_tab);
        settingsTabItem.setOnClickListener(listener);
        alarmTabItem = (TabItem)findViewById(R.id.alarm_tab);
        alarmTabItem.setOnClickListener(listener);
    }

    private void deselectIndex(int index) {
        TabItem previousItem = tabItemForIndex(index);
        if (previousItem != null) {
            previousItem.deselect();
        }
    }

    private void selectIndex(int index) {
        TabItem activeItem = tabItemForIndex(index);
        if (activeItem != null) {
            activeItem.select();
        }
    }

    /**
     * Any index other than 0 or 2 yields null, and the select and deselect helpers then do
     * nothing.
     */
    private TabItem tabItemForIndex(int index) {
        TabItem item = null;
        switch (index) {
            case 0:
            item = settingsTabItem;
            break;
            case 2:
            item = alarmTabItem;
            break;
        }
        return item;
    }

    /**
     * Picking the active index again only fires onSameItemSelected. Otherwise the old tab is
     * cleared before the index moves. Example: with index 1 active, tapping alarm deselects
     * nothing, highlights alarm and reports onItemSelected(2).
     */
    public void setActiveIndex(int index) {
        if (activeIndex == index) {
            if (tabItemSelectedListener != null) {
                tabItemSelectedListener.onSameItemSelected();
            }
        } else {
            deselectIndex(activeIndex);
            activeIndex = index;
            selectIndex(activeIndex);
            if (tabItemSelectedListener != null) {
                tabItemSelectedListener.onItemSelected(activeIndex);
            }
        }
    }

    public void setTabBarSelectionListener(OnTabItemSelectedListener onTabItemSelectedListener) {
        this.tabItemSelectedListener = onTabItemSelectedListener;
    }

    public interface OnTabItemSelectedListener {

        public void onItemSelected(int index);
        public void onSameItemSelected();
    }

    public int getActiveIndex() {
        return activeIndex;
    }
}
