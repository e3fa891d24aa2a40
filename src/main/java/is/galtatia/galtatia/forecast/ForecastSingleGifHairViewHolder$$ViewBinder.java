/*
 * Finds the gif view and the two text views of a ForecastSingleGifHairViewHolder and assigns them
 * to its fields. unbind sets those fields back to null so the views are no longer referenced.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastSingleGifHairViewHolder$$ViewBinder<T extends is.galtatia.galtatia.forecast.ForecastSingleGifHairViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
    target.gifView = finder.castView(view, R.id.gif_view, "field 'gifView'");
    view = finder.findRequiredView(source, R.id.status_text_view, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.status_text_view, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.predicate_text_view, "field 'predicateTextView'");
    target.predicateTextView = finder.castView(view, R.id.predicate_text_view, "field 'predicateTextView'");
  }

  @Override
  public void unbind(T target) {
    target.gifView = null;
    target.statusTextView = null;
    target.predicateTextView = null;
  }
}
