/*
 * Binds the sign-up account activity's views by looking each one up in the source by resource ID,
 * casting it and storing it in the matching field of the target. Five views are required; the top
 * and bottom buttons are optional, so a layout without them leaves those fields null. unbind
 * clears all seven fields, so the target stops holding views after unbinding.
 */
package is.galtatia.galtatia.activities;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class SignUpAccountActivity$$ViewBinder<T extends is.galtatia.galtatia.activities.SignUpAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content_view, "field 'mainContentView'");
    target.mainContentView = finder.castView(view, R.id.main_content_view, "field 'mainContentView'");
    view = finder.findRequiredView(source, R.id.galtatia, "field 'galtatia'");
    target.galtatia = finder.castView(view, R.id.galtatia, "field 'galtatia'");
    view = finder.findRequiredView(source, R.id.console_view, "field 'consoleView'");
    target.consoleView = finder.castView(view, R.id.console_view, "field 'consoleView'");
    view = finder.findRequiredView(source, R.id.bottom_container, "field 'bottomContainer'");
    target.bottomContainer = finder.castView(view, R.id.bottom_container, "field 'bottomContainer'");
    view = finder.findRequiredView(source, R.id.button_container, "field 'buttonContainer'");
    target.buttonContainer = finder.castView(view, R.id.button_container, "field 'buttonContainer'");
    // findOptionalView is given a null description because a missing view is allowed here; it does
    // not raise an error the way findRequiredView does.
    view = finder.findOptionalView(source, R.id.top_button, null);
    target.topButton = finder.castView(view, R.id.top_button, "field 'topButton'");
    view = finder.findOptionalView(source, R.id.bottom_button, null);
    target.bottomButton = finder.castView(view, R.id.bottom_button, "field 'bottomButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be released once the target no longer needs them.
    target.mainContentView = null;
    target.galtatia = null;
    target.consoleView = null;
    target.bottomContainer = null;
    target.buttonContainer = null;
    target.topButton = null;
    target.bottomButton = null;
  }
}
