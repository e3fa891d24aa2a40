/*
 * Picks the first screen at launch by checking whether any User record exists. It then starts
 * MainActivity or LoginActivity with a fadeIn extra, and finishes itself without a transition.
 */
package is.galtatia.galtatia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.realm.Realm;

import is.galtatia.galtatia.realm.User;

/**
 * Launcher: a stored user (with or without an account) goes to MainActivity, anyone else starts
 * onboarding in LoginActivity.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Realm realm = Realm.getDefaultInstance();
        boolean hasUser = realm.where(User.class).findFirst() != null;
        // The activity finishes at once, so the Realm is closed here rather than kept open.
        realm.close();

        Intent intent = new Intent(this, hasUser ? MainActivity.class : LoginActivity.class);
        intent.putExtra("fadeIn", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
