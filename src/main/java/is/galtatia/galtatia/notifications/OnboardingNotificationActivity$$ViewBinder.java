/*
 * Attaches the views of an OnboardingNotificationActivity to its five annotated fields and
 * detaches them again, using ButterKnife's finder to look up each view id in the given source and
 * cast it to the field's type. bind must run before the activity reads any of those fields, and
 * unbind nulls all five.
 */
package is.galtatia.galtatia.notifications;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.view.ConsoleView;

/**
 * A missing id makes findRequiredView fail rather than leave a field null, and the description
 * string names the field in that failure.
 */
public class OnboardingNotificationActivity$$ViewBinder<T extends is.galtatia.galtatia.notifications.OnboardingNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.galtatia, "field 'galtatia'");
    target.galtatia = finder.castView(view, R.id.galtatia, "field 'galtatia'");
    view = finder.findRequiredView(source, R.id.celestial_body, "field 'celestialBody'");
    target.celestialBody = finder.castView(view, R.id.celestial_body, "field 'celestialBody'");
    view = finder.findRequiredView(source, R.id.top_button, "field 'button1'");
    target.button1 = finder.castView(view, R.id.top_button, "field 'button1'");
    view = finder.findRequiredView(source, R.id.bottom_button, "field 'button2'");
    target.button2 = finder.castView(view, R.id.bottom_button, "field 'button2'");
    view = finder.findRequiredView(source, R.id.console_view, "field 'consoleView'");
    target.consoleView = finder.castView(view, R.id.console_view, "field 'consoleView'");
  }

  @Override public void unbind(T target) {
    target.galtatia = null;
    target.celestialBody = null;
    target.button1 = null;
    target.button2 = null;
    target.consoleView = null;
  }
}
