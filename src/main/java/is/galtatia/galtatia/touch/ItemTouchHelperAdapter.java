package is.galtatia.galtatia.touch;

/**
 *
 * Interface for the Adapter to communicate swipes to an {@link ItemTouchHelper.Callback}.
 *
 */
public interface ItemTouchHelperAdapter {

    /**
     * Tells the adapter to delete the item at position.
     * @param position of the item to delete
     */
    void onItemDismiss(int position);

    /**
     * Can the item at position be swiped to be dismissed?
     */
    boolean canSwipeToDismiss(int position);
}
