/*
 * Finds the subject text, the two-option control and the bottom divider of an options row and
 * stores them in the holder. The holder registers a toggle listener on the options view right
 * after this runs. unbind nulls all three fields.
 */
package is.galtatia.galtatia.settings;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.view.TwoOptionLayout;

public class SettingsAdapter$OptionsViewHolder$$ViewBinder<T extends is.galtatia.galtatia.settings.SettingsAdapter.OptionsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_text_view, "field 'subjectTextView'");
    target.subjectTextView = finder.castView(view, R.id.subject_text_view, "field 'subjectTextView'");
    view = finder.findRequiredView(source, R.id.options, "field 'options'");
    target.options = finder.castView(view, R.id.options, "field 'options'");
    // The divider field is declared as a plain View, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
    target.bottomDivider = view;
  }

  @Override public void unbind(T target) {
    target.subjectTextView = null;
    target.options = null;
    target.bottomDivider = null;
  }
}
