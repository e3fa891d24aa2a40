/*
 * Binds the login fragment's six view fields from a layout and clears them again. `bind` looks up
 * each id in the given source and casts it to the field's type. `unbind` sets the same six fields
 * back to null.
 */
package is.galtatia.galtatia.account;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

/**
 * Used with `LoginAccountFragment`. The view root that the fragment passes to `ButterKnife.bind`
 * is the source searched for every id.
 */
public class LoginAccountFragment$$ViewBinder<T extends is.galtatia.galtatia.account.LoginAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without the id makes binding fail. The quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.main_activity_container, "field 'container'");
    target.container = finder.castView(view, R.id.main_activity_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.log_in_button, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.log_in_button, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.forgot_password_button, "field 'forgotPasswordButton'");
    target.forgotPasswordButton = finder.castView(view, R.id.forgot_password_button, "field 'forgotPasswordButton'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.email, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordField'");
    target.passwordField = finder.castView(view, R.id.password, "field 'passwordField'");
  }

  /**
   * Drops every view reference so that the target no longer holds views from an old layout.
   */
  @Override
  public void unbind(T target) {
    target.container = null;
    target.toolbar = null;
    target.loginButton = null;
    target.forgotPasswordButton = null;
    target.emailField = null;
    target.passwordField = null;
  }
}
