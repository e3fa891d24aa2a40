/*
 * Finds the create-account and log-in buttons of the no-account row and stores them in the holder.
 * The holder attaches a click listener to each immediately afterwards, so neither may be missing.
 * unbind nulls both fields.
 */
package is.galtatia.galtatia.settings;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class SettingsAdapter$NoAccountViewHolder$$ViewBinder<T extends is.galtatia.galtatia.settings.SettingsAdapter.NoAccountViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife throws, naming the quoted field, when the id isn't found.
    view = finder.findRequiredView(source, R.id.create_account_button, "field 'createAccountButton'");
    target.createAccountButton = finder.castView(view, R.id.create_account_button, "field 'createAccountButton'");
    view = finder.findRequiredView(source, R.id.log_in_button, "field 'logInButton'");
    target.logInButton = finder.castView(view, R.id.log_in_button, "field 'logInButton'");
  }

  @Override public void unbind(T target) {
    target.createAccountButton = null;
    target.logInButton = null;
  }
}
