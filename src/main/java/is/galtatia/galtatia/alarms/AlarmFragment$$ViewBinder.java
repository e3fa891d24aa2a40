/*
 * Generated ButterKnife binder that connects AlarmFragment's annotated view fields to the views in
 * its inflated layout. bind looks up each id in the source view and casts it to the field's
 * declared type. unbind sets every one of those fields back to null. The field names in the
 * description strings appear only in error messages, so a renamed field or changed id must be
 * updated here and in the @Bind annotations together.
 */
package is.galtatia.galtatia.alarms;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class AlarmFragment$$ViewBinder<T extends is.galtatia.galtatia.alarms.AlarmFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when its id is missing from the layout. The binding therefore
   * stops at the first absent view, and the fields after it are left unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_alarm_button, "field 'setAlarmButton'");
    target.setAlarmButton = finder.castView(view, R.id.set_alarm_button, "field 'setAlarmButton'");
    view = finder.findRequiredView(source, R.id.days_layout, "field 'daysLayout'");
    target.daysLayout = finder.castView(view, R.id.days_layout, "field 'daysLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text_view, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.discard_button, "field 'discardButton'");
    target.discardButton = finder.castView(view, R.id.discard_button, "field 'discardButton'");
    view = finder.findRequiredView(source, R.id.enable_button, "field 'enableButton'");
    target.enableButton = finder.castView(view, R.id.enable_button, "field 'enableButton'");
    // disabledOverlay is declared as a plain View, so the found view is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.disabled_overlay, "field 'disabledOverlay'");
    target.disabledOverlay = view;
    view = finder.findRequiredView(source, R.id.clock_layout, "field 'clockLayout'");
    target.clockLayout = finder.castView(view, R.id.clock_layout, "field 'clockLayout'");
    view = finder.findRequiredView(source, R.id.clock_face, "field 'clockFace'");
    target.clockFace = finder.castView(view, R.id.clock_face, "field 'clockFace'");
  }

  /**
   * Clears the same nine fields that bind sets, so that no stale views are kept once the
   * fragment's views go away.
   */
  @Override public void unbind(T target) {
    target.setAlarmButton = null;
    target.daysLayout = null;
    target.toolbar = null;
    target.timeTextView = null;
    target.discardButton = null;
    target.enableButton = null;
    target.disabledOverlay = null;
    target.clockLayout = null;
    target.clockFace = null;
  }
}
