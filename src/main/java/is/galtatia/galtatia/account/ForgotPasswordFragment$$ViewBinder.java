/*
 * Connects the four view fields of the forgot-password fragment to views in its inflated layout,
 * and clears them again on unbind.
 */
package is.galtatia.galtatia.account;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.view.FormField;

public class ForgotPasswordFragment$$ViewBinder<T extends ForgotPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'");
    target.confirmButton = finder.castView(view, R.id.confirm_button, "field 'confirmButton'");
    // The email id is cast straight to FormField here, so this layout must put a FormField at that
    // id. In the sign-up layout the same id is a wrapper layout.
    view = finder.findRequiredView(source, R.id.email, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.email, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.main_activity_container, "field 'container'");
    target.container = finder.castView(view, R.id.main_activity_container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the fragment's references to the views.
    target.confirmButton = null;
    target.emailField = null;
    target.toolbar = null;
    target.container = null;
  }
}
