/*
 * ItemTouchHelper asks getMovementFlags for each row it touches, so the adapter decides per
 * position whether the row can be swiped away. A finished swipe passes the row's adapter position
 * to onItemDismiss, and dragging is turned off throughout.
 */
package is.galtatia.galtatia.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Swipe-to-dismiss for the rows the adapter allows; no dragging. The adapter's data change removes
 * the row.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!adapter.canSwipeToDismiss(viewHolder.getAdapterPosition())) {
            // A zero flag set turns off both swipe and drag for this row.
            return 0;
        }
        // No drag directions. START and END follow the layout direction, so a swipe either way
        // dismisses, in left-to-right and right-to-left layouts alike.
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
