/*
 * Finds the feedback and technical-stuff buttons of the footer row and assigns them to the holder.
 * The footer holder attaches click listeners to both right after binding, so both lookups are
 * required. unbind nulls the two fields.
 */
package is.galtatia.galtatia.settings;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class SettingsAdapter$FooterViewHolder$$ViewBinder<T extends is.galtatia.galtatia.settings.SettingsAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in ButterKnife's error if the id is missing from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.feedback_button, "field 'feedbackButton'");
    target.feedbackButton = finder.castView(view, R.id.feedback_button, "field 'feedbackButton'");
    view = finder.findRequiredView(source, R.id.technical_stuff, "field 'technicalStuffButton'");
    target.technicalStuffButton = finder.castView(view, R.id.technical_stuff, "field 'technicalStuffButton'");
  }

  @Override public void unbind(T target) {
    target.feedbackButton = null;
    target.technicalStuffButton = null;
  }
}
