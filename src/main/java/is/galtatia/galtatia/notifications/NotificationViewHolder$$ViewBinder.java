package is.galtatia.galtatia.notifications;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class NotificationViewHolder$$ViewBinder<T extends NotificationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.notification_title, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.notification_title, "field 'titleTextView'");
    view = (View) finder.findRequiredView(source, R.id.notification_body, "field 'bodyTextView'");
    target.bodyTextView = (TextView) finder.castView(view, R.id.notification_body, "field 'bodyTextView'");
    view = (View) finder.findRequiredView(source, R.id.notification_switch, "field 'notificationSwitch'");
    target.notificationSwitch = (Switch) finder.castView(view, R.id.notification_switch, "field 'notificationSwitch'");
    view = (View) finder.findRequiredView(source, R.id.time_button, "field 'timeButton'");
    target.timeButton = (Button) finder.castView(view, R.id.time_button, "field 'timeButton'");
  }

  /**
   * Clears the bound views so the holder stops referencing them after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.bodyTextView = null;
    target.notificationSwitch = null;
    target.timeButton = null;
  }
}
