/*
 * Looks up three views in the bound source by id: the subject text, the predicate text and the
 * rules and details button. It assigns each to the matching holder field; findRequiredView fails
 * if any is missing. unbind nulls all three fields so the holder no longer references the views.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastContestViewHolder$$ViewBinder<T extends ForecastContestViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_text_view, "field 'subjectTextView'");
    target.subjectTextView = finder.castView(view, R.id.subject_text_view, "field 'subjectTextView'");
    view = finder.findRequiredView(source, R.id.predicate_text_view, "field 'predicateTextView'");
    target.predicateTextView = finder.castView(view, R.id.predicate_text_view, "field 'predicateTextView'");
    view = finder.findRequiredView(source, R.id.rules_and_details_button, "field 'rulesAndDetailsButton'");
    target.rulesAndDetailsButton = finder.castView(view, R.id.rules_and_details_button, "field 'rulesAndDetailsButton'");
  }

  @Override public void unbind(T target) {
    target.subjectTextView = null;
    target.predicateTextView = null;
    target.rulesAndDetailsButton = null;
  }
}
