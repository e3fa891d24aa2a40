/*
 * Finds the two gif SimpleDraweeViews and the status and predicate TextViews by id, casting each
 * to its field's type, and sets all four fields to null on unbind.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastDoubleGifHairViewHolder$$ViewBinder<T extends
    ForecastDoubleGifHairViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, before castView
    // checks the type. The one view local is reused for each of the four lookups.
    view = finder.findRequiredView(source, R.id.first_gif_view, "field 'firstGifView'");
    target.firstGifView = finder.castView(view, R.id.first_gif_view, "field 'firstGifView'");
    view = finder.findRequiredView(source, R.id.second_gif_view, "field 'secondGifView'");
    target.secondGifView = finder.castView(view, R.id.second_gif_view, "field 'secondGifView'");
    view = finder.findRequiredView(source, R.id.status_text_view, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.status_text_view, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.predicate_text_view, "field 'predicateTextView'");
    target.predicateTextView = finder.castView(view, R.id.predicate_text_view, "field 'predicateTextView'");
  }

  @Override public void unbind(T target) {
    target.firstGifView = null;
    target.secondGifView = null;
    target.statusTextView = null;
    target.predicateTextView = null;
  }
}
