package is.galtatia.galtatia.notifications;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import is.galtatia.galtatia.R;

/**
 * The main activity for notification settings.  Does nothing other than display a NotificationsFragment
 */
public class ViewNotificationsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain content_container, which hosts the fragment added below.
        setContentView(R.layout.simple_frame_layout);

        // A recreated activity keeps the fragment restored from its saved state.
        if (savedInstanceState == null) {
            NotificationsFragment notifications = new NotificationsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, notifications).commit();
        }
    }

}
