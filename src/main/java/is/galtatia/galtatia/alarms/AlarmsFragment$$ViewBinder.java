/*
 * Looks up the four views of the alarms screen in a layout and stores them in the matching
 * AlarmsFragment fields; unbind clears those fields again.
 */
package is.galtatia.galtatia.alarms;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class AlarmsFragment$$ViewBinder<T extends is.galtatia.galtatia.alarms.AlarmsFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A required lookup fails if the id is absent, and the quoted field name appears in that
		// error.
		view = finder.findRequiredView(source, R.id.no_alarms_layout, "field 'noAlarmsLayout'");
		target.noAlarmsLayout = finder.castView(view, R.id.no_alarms_layout, "field 'noAlarmsLayout'");
		view = finder.findRequiredView(source, R.id.alarms_list, "field 'alarmsList'");
		target.alarmsList = finder.castView(view, R.id.alarms_list, "field 'alarmsList'");
		view = finder.findRequiredView(source, R.id.set_alarm_button, "field 'firstAlarmButton'");
		target.firstAlarmButton = finder.castView(view, R.id.set_alarm_button, "field 'firstAlarmButton'");
		view = finder.findRequiredView(source, R.id.plus_button, "field 'plusButton'");
		target.plusButton = finder.castView(view, R.id.plus_button, "field 'plusButton'");
	}

	/**
	 * Clearing the fields keeps the fragment from holding views after its layout is gone.
	 */
	@Override public void unbind(T target) {
		target.noAlarmsLayout = null;
		target.alarmsList = null;
		target.firstAlarmButton = null;
		target.plusButton = null;
	}
}
