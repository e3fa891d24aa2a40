/*
 * Shows the final onboarding screen. It configures the weather particle fragment declared in the
 * layout, then plays a one-time intro when the window first gains focus. The intro slides in the
 * image, types a message into the console view, and then reveals the thanks button. Pressing the
 * button runs an overlay transition and then opens `MainActivity` without animation and finishes
 * this activity.
 */
package is.galtatia.galtatia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.forecast.Condition;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.view.ConsoleView;

public class OnboardingExitActivity extends AppCompatActivity {
    @Bind(R.id.content_view)
    ViewGroup contentView;
    @Bind(R.id.galtatia)
    ImageView galtatia;
    @Bind(R.id.console_view)
    ConsoleView consoleView;
    @Bind(R.id.thanks_button)
    Button thanksButton;
    /**
     * Ensures the intro runs only on the first focus gain, since window focus can be gained many
     * times, for example after a dialog closes.
     */
    boolean didFinishIntro = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_exit);
        ButterKnife.bind(this);
        Poncholytics.tagEvent(getString(R.string.arrived_onboarding_sucess));

        // The particle fragment comes from the layout, so it already exists once `setContentView`
        // returns. It is set up here before it draws.
        WeatherParticleFragment particleFragment = (WeatherParticleFragment) getSupportFragmentManager().findFragmentById(R.id.weather_fragment);
        particleFragment.sceneScale = 0.33333334f;
        particleFragment.setConditions(Condition.conditionsForCycleNoYellow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && !didFinishIntro) {
            didFinishIntro = true;
            // Each step starts in the previous step's completion, so slide in, console text and
            // button reveal happen in strict order.
            AnimationUtils.slideIn(galtatia, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    consoleView.outputStringToConsole(getString(R.string.onboarding_is_done), 0, new ConsoleView.ConsoleViewCompletion() {
                        @Override
                        public void completed() {
                            AnimationUtils.animateIn(thanksButton, AnimationUtils.DEFAULT_ANIMATE_IN_DURATION, 0, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Public and taking a `View`, which matches a click handler set from the layout.
     */
    public void thanksButtonPressed(View v) {
        Poncholytics.tagEvent(getString(R.string.tap_thanks_onboarding));

        // Overlay transition
        AnimationUtils.startOverlayTransition(getLayoutInflater(), contentView, new AnimationUtils.AnimationUtilsCompletionHandler() {
            @Override
            public void completed(boolean finished) {
                Intent intent = new Intent(OnboardingExitActivity.this, MainActivity.class);
                // `CLEAR_TOP` removes activities above an existing `MainActivity` in the task.
                // `NO_ANIMATION` and `overridePendingTransition(0, 0)` stop the system animation,
                // so the overlay transition alone is seen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("fadeIn", true);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing here keeps this screen out of the back stack once `MainActivity` is
                // shown.
                finish();
            }
        });
    }
}
