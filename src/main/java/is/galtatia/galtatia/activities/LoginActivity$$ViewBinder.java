/*
 * Connects the login screen's view fields to the views of its inflated layout, and later
 * disconnects them. bind looks up eight ids in the source through the finder, casts each view to
 * the type of the matching field, and stores it on the target. unbind sets the same eight fields
 * back to null, so the target stops holding those views.
 */
package is.galtatia.galtatia.activities;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class LoginActivity$$ViewBinder<T extends is.galtatia.galtatia.activities.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, so a missing or wrongly typed view is
   * reported against that field rather than only by its id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_login_view, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_login_view, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.galtatia_semi_circle, "field 'galtatiaSemiCircle'");
    target.galtatiaSemiCircle = finder.castView(view, R.id.galtatia_semi_circle, "field 'galtatiaSemiCircle'");
    view = finder.findRequiredView(source, R.id.copyright_text, "field 'copyrightTextView'");
    target.copyrightTextView = finder.castView(view, R.id.copyright_text, "field 'copyrightTextView'");
    view = finder.findRequiredView(source, R.id.got_you_covered_container, "field 'gotYouCoveredLayout'");
    target.gotYouCoveredLayout = finder.castView(view, R.id.got_you_covered_container, "field 'gotYouCoveredLayout'");
    view = finder.findRequiredView(source, R.id.galtatia_logo_container, "field 'galtatiaLogoLayout'");
    target.galtatiaLogoLayout = finder.castView(view, R.id.galtatia_logo_container, "field 'galtatiaLogoLayout'");
    view = finder.findRequiredView(source, R.id.button_container, "field 'buttonContainer'");
    target.buttonContainer = finder.castView(view, R.id.button_container, "field 'buttonContainer'");
    view = finder.findRequiredView(source, R.id.message_bubble, "field 'messageBubble'");
    target.messageBubble = finder.castView(view, R.id.message_bubble, "field 'messageBubble'");
    view = finder.findRequiredView(source, R.id.login_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.login_content, "field 'contentView'");
  }

  /**
   * Pass the same target that bind filled. After this call, every one of these fields is null
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.galtatiaSemiCircle = null;
    target.copyrightTextView = null;
    target.gotYouCoveredLayout = null;
    target.galtatiaLogoLayout = null;
    target.buttonContainer = null;
    target.messageBubble = null;
    target.contentView = null;
  }
}
