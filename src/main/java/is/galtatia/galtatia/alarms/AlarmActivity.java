/*
 * Shows one alarm-editing screen by hosting a single AlarmFragment in a plain frame layout. The
 * launching intent chooses how the fragment starts: an identifier extra opens the stored alarm
 * with that identifier, and otherwise hour, minute and day extras seed a new alarm. The fragment
 * is added only when there is no saved state.
 */
package is.galtatia.galtatia.alarms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import is.galtatia.galtatia.R;

import java.util.Calendar;

public class AlarmActivity extends AppCompatActivity {

    /**
     * Extra keys that callers put on the intent that starts this activity; they match the argument
     * keys AlarmFragment uses.
     */
    public static final String ALARM_IDENTIFIER = "identifier";
    public static final String HOUR_KEY = "hour";
    public static final String MINUTE_KEY = "minute";
    public static final String DAY_KEY = "day";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_frame_layout);

        Intent intent = getIntent();

        AlarmFragment alarmFragment;
        if (intent.hasExtra(ALARM_IDENTIFIER)) {
            String alarmIdentifier = intent.getStringExtra(ALARM_IDENTIFIER);
            alarmFragment = AlarmFragment.newInstance(alarmIdentifier);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // Missing hour or minute extras fall back to the current local time, so a bare intent
            // opens a new alarm at "now", e.g. 14:05.
            int hour = intent.getIntExtra(HOUR_KEY, calendar.get(Calendar.HOUR_OF_DAY));
            int minutes = intent.getIntExtra(MINUTE_KEY, calendar.get(Calendar.MINUTE));
            // Zero days is the default, meaning no repeat days are set.
            int days = intent.getIntExtra(DAY_KEY, 0);

            alarmFragment = AlarmFragment.newInstance(hour, minutes, days);
        }

        // A recreated activity keeps the fragment restored from its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, alarmFragment).commit();
        }

    }

}
