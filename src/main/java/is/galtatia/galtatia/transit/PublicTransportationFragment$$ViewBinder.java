/*
 * Finds the toolbar, the lines RecyclerView and the plus button in the fragment's layout and
 * assigns them to its fields; unbind clears all three references.
 */
package is.galtatia.galtatia.transit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.view.GaltatiaToolbar;

public class PublicTransportationFragment$$ViewBinder<T extends PublicTransportationFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // All three views are required, so findRequiredView fails with the field name given here
        // if the layout lacks one.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.<GaltatiaToolbar>castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.view_public_transportation_recycler, "field 'recyclerView'");
        target.recyclerView = finder.<RecyclerView>castView(view, R.id.view_public_transportation_recycler, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.plus_button, "field 'plusButton'");
        target.plusButton = finder.<ImageButton>castView(view, R.id.plus_button, "field 'plusButton'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.plusButton = null;
    }
}
