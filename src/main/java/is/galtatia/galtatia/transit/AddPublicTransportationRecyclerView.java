/*
 * Shows transit lines as a grid of section headers and line tiles when search data arrives, and
 * fades out and detaches itself when results stop showing. showData builds a new
 * AddPublicTransportationAdapter each call and sizes cells by entry type. The view starts fully
 * transparent, so it only appears through the fade in showData.
 */
package is.galtatia.galtatia.transit;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import is.galtatia.galtatia.operations.SearchOperationData;
import is.galtatia.galtatia.search.SearchDisplayer;
import is.galtatia.galtatia.utilities.AnimationUtils;

import timber.log.Timber;

/**
 * The recycler view class that displays all the lines a user can add. It removes itself from
 * its parent once it stops showing results.
 */
public class AddPublicTransportationRecyclerView extends RecyclerView implements SearchDisplayer {

    /**
     * Six columns: a header spans all six, a rounded-corner line spans three so two fit per row,
     * and a circle line spans one so six fit per row.
     */
    private final static int MAX_SPAN = 6;

    public AddPublicTransportationRecyclerView(Context context) {
        super(context);
        setAlpha(0.0f);
    }

    @Override
    public void showData(SearchOperationData data) {
        final AddPublicTransportationAdapter adapter = new AddPublicTransportationAdapter(data.getLines(), getContext());

        GridLayoutManager manager = new GridLayoutManager(getContext(), MAX_SPAN);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 0;
                // The type is read from the adapter's current list at lookup time; an unknown type
                // falls through to a span of 0.
                int type = adapter.getItems().get(position).getType();
                if (type==AddPublicTransportationEntry.SECTION) {
                    spanSize = MAX_SPAN;
                } else if (type==AddPublicTransportationEntry.ROUNDED_CORNERS) {
                    spanSize = 3;
                } else if (type==AddPublicTransportationEntry.CIRCLE) {
                    spanSize = 1;
                } else {
                    Timber.d("getSpanSize: shouldn't make it here. we are missing data.");
                }
                return spanSize;
            }
        });

        setLayoutManager(manager);
        setAdapter(adapter);
        AnimationUtils.fadeIn(this, 250, null);
    }

    @Override
    public void stopShowingResult() {
        AnimationUtils.fadeOut(this, 150, new AnimationUtils.AnimationUtilsCompletionHandler() {
            @Override
            public void completed(boolean finished) {
                // Remove from main hierarchy
                ViewGroup viewGroup = (ViewGroup)getParent();
                // Removal waits for the 150 ms fade to finish and is skipped when the view has no
                // parent.
                if (viewGroup != null) {
                    viewGroup.removeView(AddPublicTransportationRecyclerView.this);
                }
            }
        });
    }

}
