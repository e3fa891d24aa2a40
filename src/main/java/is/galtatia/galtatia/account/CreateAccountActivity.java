/*
 * Hosts the account creation fragment full screen and reports its outcome through the activity
 * result. The fragment can lock back presses while its sign-up request runs, and an unlocked back
 * press closes the activity with a fade.
 */
package is.galtatia.galtatia.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import is.galtatia.galtatia.R;

public class CreateAccountActivity extends AppCompatActivity {

    private boolean isBackButtonLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_frame_layout);
        // Defaults to cancelled, so leaving by back or the toolbar reports no account unless the
        // fragment sets OK first.
        setResult(Activity.RESULT_CANCELED);

        // A recreated activity keeps the fragment restored from its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, new CreateAccountFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isBackButtonLocked) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Called by the fragment with true before sign-up and with false when the loader completes.
     */
    public void lockBackButton(boolean locked) {
        this.isBackButtonLocked = locked;
    }
}
