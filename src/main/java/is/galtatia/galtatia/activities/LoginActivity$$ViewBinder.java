package is.galtatia.galtatia.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class LoginActivity$$ViewBinder<T extends is.galtatia.galtatia.activities.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.main_login_view, "field 'mainLayout'");
    target.mainLayout = (LinearLayout) finder.castView(view, R.id.main_login_view, "field 'mainLayout'");
    view = (View) finder.findRequiredView(source, R.id.galtatia_semi_circle, "field 'galtatiaSemiCircle'");
    target.galtatiaSemiCircle = (ImageView) finder.castView(view, R.id.galtatia_semi_circle, "field 'galtatiaSemiCircle'");
    view = (View) finder.findRequiredView(source, R.id.copyright_text, "field 'copyrightTextView'");
    target.copyrightTextView = (TextView) finder.castView(view, R.id.copyright_text, "field 'copyrightTextView'");
    view = (View) finder.findRequiredView(source, R.id.got_you_covered_container, "field 'gotYouCoveredLayout'");
    target.gotYouCoveredLayout = (RelativeLayout) finder.castView(view, R.id.got_you_covered_container, "field 'gotYouCoveredLayout'");
    view = (View) finder.findRequiredView(source, R.id.galtatia_logo_container, "field 'galtatiaLogoLayout'");
    target.galtatiaLogoLayout = (RelativeLayout) finder.castView(view, R.id.galtatia_logo_container, "field 'galtatiaLogoLayout'");
    view = (View) finder.findRequiredView(source, R.id.button_container, "field 'buttonContainer'");
    target.buttonContainer = (RelativeLayout) finder.castView(view, R.id.button_container, "field 'buttonContainer'");
    view = (View) finder.findRequiredView(source, R.id.message_bubble, "field 'messageBubble'");
    target.messageBubble = (RelativeLayout) finder.castView(view, R.id.message_bubble, "field 'messageBubble'");
    view = (View) finder.findRequiredView(source, R.id.login_content, "field 'contentView'");
    target.contentView = (FrameLayout) finder.castView(view, R.id.login_content, "field 'contentView'");
  }

  /**
   * Clears every field set by bind, dropping the references to the views.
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
