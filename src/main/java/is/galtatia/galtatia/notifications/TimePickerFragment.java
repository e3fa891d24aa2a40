/*
 * Keeps the starting hour and minute in the fragment arguments, which survive recreation, and
 * reads them in onCreateDialog to build a TimePickerDialog.
 */
package is.galtatia.galtatia.notifications;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

/**
 * Time picker dialog opened at the given time; the chosen time goes to the listener.
 */
public class TimePickerFragment extends DialogFragment {

    private static final String HOUR_KEY = "hour";
    private static final String MINUTE_KEY = "minute";

    /**
     * Not kept in the arguments, so after recreation it is null until setListener is called again,
     * and the chosen time then reaches no one.
     */
    private TimePickerDialog.OnTimeSetListener listener;

    public static TimePickerFragment newInstance(int hour, int minute) {
        Bundle args = new Bundle();
        args.putInt(HOUR_KEY, hour);
        args.putInt(MINUTE_KEY, minute);
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Whether the picker shows 12- or 24-hour time follows the device's setting.
        return new TimePickerDialog(getActivity(), listener, args.getInt(HOUR_KEY), args.getInt(MINUTE_KEY),
                DateFormat.is24HourFormat(getActivity()));
    }
}
