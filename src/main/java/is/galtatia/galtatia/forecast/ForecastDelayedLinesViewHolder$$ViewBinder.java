/*
 * Looks up the delayed-lines RecyclerView and the details Button by id for the holder, and sets
 * both to null on unbind.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastDelayedLinesViewHolder$$ViewBinder<T extends
    ForecastDelayedLinesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delayed_lines_recycler_view, "field 'recyclerView'");
    // castView casts to the field's declared type, and a view of another type fails with the id
    // and the quoted field name.
    target.recyclerView = finder.castView(view, R.id.delayed_lines_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.details_button, "field 'detailsButton'");
    target.detailsButton = finder.castView(view, R.id.details_button, "field 'detailsButton'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.detailsButton = null;
  }
}
