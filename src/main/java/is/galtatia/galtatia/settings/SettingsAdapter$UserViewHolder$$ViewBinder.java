/*
 * Finds the name and member-since text views and the log-out and edit-account buttons of the user
 * row and stores them in the holder. The holder's constructor attaches click listeners to both
 * buttons right after this runs, and its bind fills both text views. unbind nulls all four fields.
 */
package is.galtatia.galtatia.settings;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class SettingsAdapter$UserViewHolder$$ViewBinder<T extends is.galtatia.galtatia.settings.SettingsAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name_text_view, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.member_since_text_view, "field 'memberSinceTextView'");
    target.memberSinceTextView = finder.castView(view, R.id.member_since_text_view, "field 'memberSinceTextView'");
    view = finder.findRequiredView(source, R.id.log_out_button, "field 'logOutButton'");
    target.logOutButton = finder.castView(view, R.id.log_out_button, "field 'logOutButton'");
    // Each required lookup throws with the quoted field name if the view is missing.
    view = finder.findRequiredView(source, R.id.edit_account_button, "field 'editAccountButton'");
    target.editAccountButton = finder.castView(view, R.id.edit_account_button, "field 'editAccountButton'");
  }

  @Override public void unbind(T target) {
    target.nameTextView = null;
    target.memberSinceTextView = null;
    target.logOutButton = null;
    target.editAccountButton = null;
  }
}
