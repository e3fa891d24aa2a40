/*
 * Finds the create-account and log-in buttons of a NoAccountViewHolder and sets them on its
 * fields; unbind clears both references.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class NoAccountViewHolder$$ViewBinder<T extends is.galtatia.galtatia.forecast.NoAccountViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id fails with an error naming the field, and castView gives the Button type the
    // fields declare.
    view = finder.findRequiredView(source, R.id.create_account_button, "field 'createAccountButton'");
    target.createAccountButton = finder.castView(view, R.id.create_account_button, "field 'createAccountButton'");
    view = finder.findRequiredView(source, R.id.log_in_button, "field 'logInButton'");
    target.logInButton = finder.castView(view, R.id.log_in_button, "field 'logInButton'");
  }

  @Override
  public void unbind(T target) {
    target.createAccountButton = null;
    target.logInButton = null;
  }
}
