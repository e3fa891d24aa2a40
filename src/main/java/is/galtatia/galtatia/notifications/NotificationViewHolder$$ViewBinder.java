/*
 * Binds NotificationViewHolder's four annotated fields to views in its layout for ButterKnife. For
 * each id it finds the view, failing when the view is absent, and casts it to the field's type.
 * unbind sets the same four fields to null so the holder keeps no view references.
 */
package is.galtatia.galtatia.notifications;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class NotificationViewHolder$$ViewBinder<T extends NotificationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name only feeds the error message raised when the id is missing or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.notification_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.notification_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.notification_body, "field 'bodyTextView'");
    target.bodyTextView = finder.castView(view, R.id.notification_body, "field 'bodyTextView'");
    view = finder.findRequiredView(source, R.id.notification_switch, "field 'notificationSwitch'");
    target.notificationSwitch = finder.castView(view, R.id.notification_switch, "field 'notificationSwitch'");
    view = finder.findRequiredView(source, R.id.time_button, "field 'timeButton'");
    target.timeButton = finder.castView(view, R.id.time_button, "field 'timeButton'");
  }

  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.bodyTextView = null;
    target.notificationSwitch = null;
    target.timeButton = null;
  }
}
