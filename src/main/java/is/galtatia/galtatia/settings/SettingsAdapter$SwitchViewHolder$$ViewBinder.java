/*
 * Finds the subject and predicate text views and the toggle switch of a switch row and stores them
 * in the holder. The holder's bind later sets text and checked state on these three views. unbind
 * nulls all three fields so recycled holders drop their references.
 */
package is.galtatia.galtatia.settings;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class SettingsAdapter$SwitchViewHolder$$ViewBinder<T extends is.galtatia.galtatia.settings.SettingsAdapter.SwitchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_text_view, "field 'subjectTextView'");
    target.subjectTextView = finder.castView(view, R.id.subject_text_view, "field 'subjectTextView'");
    view = finder.findRequiredView(source, R.id.predicate_text_view, "field 'predicateTextView'");
    target.predicateTextView = finder.castView(view, R.id.predicate_text_view, "field 'predicateTextView'");
    // The switch is looked up by the id settings_switch but stored in the field settingToggle, as
    // the quoted description shows.
    view = finder.findRequiredView(source, R.id.settings_switch, "field 'settingToggle'");
    target.settingToggle = finder.castView(view, R.id.settings_switch, "field 'settingToggle'");
  }

  @Override public void unbind(T target) {
    target.subjectTextView = null;
    target.predicateTextView = null;
    target.settingToggle = null;
  }
}
