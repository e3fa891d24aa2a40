/*
 * Connects the six view fields of the account creation fragment to views in its inflated layout,
 * and clears them again on unbind.
 */
package is.galtatia.galtatia.account;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class CreateAccountFragment$$ViewBinder<T extends CreateAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails here, with the quoted
    // field name in the error, instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.main_activity_container, "field 'container'");
    // castView casts to the field's declared type, so a view of the wrong class also fails with
    // the same description.
    target.container = finder.castView(view, R.id.main_activity_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailFieldLayout'");
    target.emailFieldLayout = finder.castView(view, R.id.email, "field 'emailFieldLayout'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordFieldLayout'");
    target.passwordFieldLayout = finder.castView(view, R.id.password, "field 'passwordFieldLayout'");
    view = finder.findRequiredView(source, R.id.referral_code, "field 'referralFieldLayout'");
    target.referralFieldLayout = finder.castView(view, R.id.referral_code, "field 'referralFieldLayout'");
    view = finder.findRequiredView(source, R.id.create_account_button, "field 'createAccountButton'");
    target.createAccountButton = finder.castView(view, R.id.create_account_button, "field 'createAccountButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the fragment's references to the views of a layout that is gone.
    target.container = null;
    target.toolbar = null;
    target.emailFieldLayout = null;
    target.passwordFieldLayout = null;
    target.referralFieldLayout = null;
    target.createAccountButton = null;
  }
}
