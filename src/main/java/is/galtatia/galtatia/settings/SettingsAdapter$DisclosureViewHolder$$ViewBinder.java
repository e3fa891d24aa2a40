/*
 * Finds the subject and predicate text views of a disclosure row by id and stores them in the
 * holder's fields, so they are set before the holder's constructor returns. unbind clears both
 * fields so the holder stops referencing the row's views.
 */
package is.galtatia.galtatia.settings;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class SettingsAdapter$DisclosureViewHolder$$ViewBinder<T extends is.galtatia.galtatia.settings.SettingsAdapter.DisclosureViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so ButterKnife throws with the quoted field name if the layout lacks
   * the id or has the wrong view type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_text_view, "field 'subjectTextView'");
    target.subjectTextView = finder.castView(view, R.id.subject_text_view, "field 'subjectTextView'");
    view = finder.findRequiredView(source, R.id.predicate_text_view, "field 'predicateTextView'");
    target.predicateTextView = finder.castView(view, R.id.predicate_text_view, "field 'predicateTextView'");
  }

  @Override public void unbind(T target) {
    target.subjectTextView = null;
    target.predicateTextView = null;
  }
}
