/*
 * Binds AlertViewHolder's three views: bind looks each one up by id in the row layout and casts it
 * into the matching field, and unbind clears those fields.
 */
package is.galtatia.galtatia.alerts;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class AlertViewHolder$$ViewBinder<T extends is.galtatia.galtatia.alerts.AlertViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent, so the row layout must
   * contain all three ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.notification_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.notification_body, "field 'bodyTextView'");
    target.bodyTextView = finder.castView(view, R.id.notification_body, "field 'bodyTextView'");
    view = finder.findRequiredView(source, R.id.notification_switch, "field 'alertSwitch'");
    target.alertSwitch = finder.castView(view, R.id.notification_switch, "field 'alertSwitch'");
  }

  /**
   * Nulling the fields drops the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.bodyTextView = null;
    target.alertSwitch = null;
  }
}
