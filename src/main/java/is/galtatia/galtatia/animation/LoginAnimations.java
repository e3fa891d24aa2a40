/*
 * Builds, without starting them, the AnimatorSets for the login screen's moves between
 * introduction, log-in/sign-up choice and log-in form. Each method finds shared views in the
 * activity by id and animates the layout weights of the weather container and the bottom layout
 * through ViewWeightAnimationWrapper's "weight" property. The log-in transitions also resize the
 * semi-circle image and logo container by rewriting their LayoutParams on each frame. Entrance
 * animators from AnimationUtils are added for views in the newly inflated layout. The caller
 * starts the returned set, and the two log-in transitions return an empty set when any required
 * view is missing.
 */
package is.galtatia.galtatia.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginAnimations {

    /**
     * Milliseconds.
     */
    private static final int INTRODUCTION_TO_LOG_IN_SIGN_UP_DURATION = 350;
    /**
     * The top and bottom weights add up to 1, so the two areas split the height 72% to 28%.
     */
    private static final float LOG_IN_SIGN_UP_TOP_WEIGHT = 0.72f;
    private static final float LOG_IN_SIGN_UP_BOTTOM_WEIGHT = 0.28f;

    /**
     * Moves both weights from their current values to 0.72/0.28 with deceleration, and fades in
     * every view AnimationUtils picks from inflatedLayout. weather_container and
     * log_in_bottom_layout must exist as RelativeLayouts, because there is no null check and the
     * casts would fail.
     */
    public static AnimatorSet animationsFromIntroductionToLogInSignUp(AppCompatActivity activity, ViewGroup inflatedLayout) {
        ViewGroup weatherContainer = (RelativeLayout) activity.findViewById(R.id.weather_container);
        ViewWeightAnimationWrapper particleWrapper = new ViewWeightAnimationWrapper(weatherContainer);
        ObjectAnimator weatherContainerAnim = ObjectAnimator.ofFloat(particleWrapper, "weight", particleWrapper.getWeight(), LOG_IN_SIGN_UP_TOP_WEIGHT);
        weatherContainerAnim.setInterpolator(new DecelerateInterpolator());
        weatherContainerAnim.setDuration(INTRODUCTION_TO_LOG_IN_SIGN_UP_DURATION);
        RelativeLayout logoLayout = (RelativeLayout) activity.findViewById(R.id.log_in_bottom_layout);
        ViewWeightAnimationWrapper logoWrapper = new ViewWeightAnimationWrapper(logoLayout);
        ObjectAnimator logoAnim = ObjectAnimator.ofFloat(logoWrapper, "weight", logoWrapper.getWeight(), LOG_IN_SIGN_UP_BOTTOM_WEIGHT);
        logoAnim.setInterpolator(new DecelerateInterpolator());
        logoAnim.setDuration(INTRODUCTION_TO_LOG_IN_SIGN_UP_DURATION);
        AnimatorSet set = new AnimatorSet();
        // play().with() starts both weight animations together; the entrance animators added below
        // have no ordering either, so every animator starts when the set starts.
        set.play(weatherContainerAnim).with(logoAnim);
        List<ObjectAnimator> entranceAnimators = AnimationUtils.getEntranceAnimatorsInLayout(inflatedLayout, INTRODUCTION_TO_LOG_IN_SIGN_UP_DURATION);
        for (ObjectAnimator animator : entranceAnimators) {
            set.play(animator);
        }
        return set;
    }

    public static AnimatorSet animationsFromLogInSignUpToLogIn(AppCompatActivity activity, ViewGroup inflatedLayout) {
        ViewGroup gotYouCoveredLayout = (ViewGroup) activity.findViewById(R.id.got_you_covered_container);
        ImageView galtatiaSemiCircle = (ImageView) activity.findViewById(R.id.galtatia_semi_circle);
        ViewGroup galtatiaLogoLayout = (ViewGroup) activity.findViewById(R.id.galtatia_logo_container);
        TextView copyrightTextView = (TextView) activity.findViewById(R.id.copyright_text);
        AnimatorSet set;
        if (gotYouCoveredLayout != null && galtatiaSemiCircle != null && galtatiaLogoLayout != null && copyrightTextView != null) {
            int shortAnimationDuration = 250;
            // The negated measured height moves the container up by its own height, taking it out
            // of view above its position.
            int containerHeight = -gotYouCoveredLayout.getMeasuredHeight();
            ObjectAnimator gotYouCoveredAnimator = ObjectAnimator.ofFloat(gotYouCoveredLayout, "translationY", containerHeight);
            gotYouCoveredAnimator.setDuration(shortAnimationDuration);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(copyrightTextView, View.ALPHA, 0.0f).setDuration(shortAnimationDuration);
            int duration = 350;
            int dstWidth = DeviceUtils.pxFromDp(activity, 179);
            // Both ends are ints, so each frame gives a whole pixel width; writing the
            // LayoutParams back requests a new layout on every frame.
            ValueAnimator widthAnimator = ValueAnimator.ofInt(galtatiaSemiCircle.getWidth(), dstWidth);
            widthAnimator.setDuration(duration);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = galtatiaSemiCircle.getLayoutParams();
                    layoutParams.width = value;
                    galtatiaSemiCircle.setLayoutParams(layoutParams);
                }
            });
            int dstHeight = DeviceUtils.pxFromDp(activity, 91);
            // The height is animated separately with the same 350 ms, so width and height change
            // in step.
            ValueAnimator heightAnimator = ValueAnimator.ofInt(galtatiaSemiCircle.getHeight(), dstHeight);
            heightAnimator.setDuration(duration);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = galtatiaSemiCircle.getLayoutParams();
                    layoutParams.height = value;
                    galtatiaSemiCircle.setLayoutParams(layoutParams);
                }
            });
            // The logo container starts from its laid-out height and ends at 75 dp converted by
            // DeviceUtils.
            int logoContainerHeight = galtatiaLogoLayout.getHeight();
            int logoDstHeight = DeviceUtils.pxFromDp(activity, 75);
            ValueAnimator logoHeightAnimator = ValueAnimator.ofInt(logoContainerHeight, logoDstHeight);
            logoHeightAnimator.setDuration(duration);
            logoHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = galtatiaLogoLayout.getLayoutParams();
                    layoutParams.height = value;
                    galtatiaLogoLayout.setLayoutParams(layoutParams);
                }
            });
            float topWeight = 0.82f;
            // With a top weight of 0.82, the bottom weight becomes 1 − 0.82 = 0.18.
            float bottomWeight = 1 - topWeight;
            RelativeLayout weatherContainer = (RelativeLayout) activity.findViewById(R.id.weather_container);
            ViewWeightAnimationWrapper particleWrapper = new ViewWeightAnimationWrapper(weatherContainer);
            ObjectAnimator weatherContainerAnim = ObjectAnimator.ofFloat(particleWrapper, "weight", particleWrapper.getWeight(), topWeight);
            weatherContainerAnim.setDuration(duration);
            RelativeLayout logoLayout = (RelativeLayout) activity.findViewById(R.id.log_in_bottom_layout);
            ViewWeightAnimationWrapper logoWrapper = new ViewWeightAnimationWrapper(logoLayout);
            ObjectAnimator logoAnim = ObjectAnimator.ofFloat(logoWrapper, "weight", logoWrapper.getWeight(), bottomWeight);
            // The bottom weight finishes in 250 ms while the top weight takes 350 ms, so for 100
            // ms the two weights do not add up to 1.
            logoAnim.setDuration(250);
            // Each animator is added with play alone, so all start together and the set ends with
            // the longest (350 ms).
            set = new AnimatorSet();
            set.play(gotYouCoveredAnimator);
            set.play(fadeOut);
            set.play(widthAnimator);
            set.play(heightAnimator);
            set.play(logoHeightAnimator);
            set.play(weatherContainerAnim);
            set.play(logoAnim);
            // inflatedLayout must contain these four ids, and they enter with the 250 ms entrance
            // animation.
            LinearLayout emailField = (LinearLayout) inflatedLayout.findViewById(R.id.email_container);
            LinearLayout passwordField = (LinearLayout) inflatedLayout.findViewById(R.id.password_container);
            LinearLayout buttonLayout = (LinearLayout) inflatedLayout.findViewById(R.id.back_ok_layout);
            Button forgotPasswordButton = (Button) inflatedLayout.findViewById(R.id.forgot_password_button);
            List<View> animateIn = new ArrayList<>(Arrays.asList(emailField, passwordField, buttonLayout, forgotPasswordButton));
            for (ObjectAnimator animator : AnimationUtils.getEntranceAnimatorsForViews(animateIn, shortAnimationDuration)) {
                set.play(animator);
            }
        } else {
            // An empty set lets the caller start the result without checking it; starting it does
            // nothing.
            set = new AnimatorSet();
        }
        return set;
    }

    public static AnimatorSet animationsFromLogInToLogInSignUp(AppCompatActivity activity, ViewGroup inflatedLayout) {
        ImageView galtatiaSemiCircle = (ImageView) activity.findViewById(R.id.galtatia_semi_circle);
        ViewGroup galtatiaLogoLayout = (ViewGroup) activity.findViewById(R.id.galtatia_logo_container);
        ViewGroup gotYouCoveredLayout = (ViewGroup) activity.findViewById(R.id.got_you_covered_container);
        TextView copyrightTextView = (TextView) activity.findViewById(R.id.copyright_text);
        AnimatorSet set;
        if (gotYouCoveredLayout != null && galtatiaSemiCircle != null && galtatiaLogoLayout != null && copyrightTextView != null) {
            int shortAnimationDuration = 250;
            ObjectAnimator gotYouCoveredAnimator = ObjectAnimator.ofFloat(gotYouCoveredLayout, "translationY", 0);
            gotYouCoveredAnimator.setDuration(shortAnimationDuration);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(copyrightTextView, View.ALPHA, 1.0f).setDuration(shortAnimationDuration);
            int duration = 350;
            // The target comes from dimension resources rather than a dp constant, so the
            // semi-circle returns to its resource-defined size.
            int dstWidth = activity.getResources().getDimensionPixelSize(R.dimen.semi_circle_width);
            ValueAnimator widthAnimator = ValueAnimator.ofInt(galtatiaSemiCircle.getWidth(), dstWidth);
            widthAnimator.setDuration(duration);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = galtatiaSemiCircle.getLayoutParams();
                    layoutParams.width = value;
                    galtatiaSemiCircle.setLayoutParams(layoutParams);
                }
            });
            int dstHeight = activity.getResources().getDimensionPixelSize(R.dimen.semi_circle_height);
            ValueAnimator heightAnimator = ValueAnimator.ofInt(galtatiaSemiCircle.getHeight(), dstHeight);
            heightAnimator.setDuration(duration);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = galtatiaSemiCircle.getLayoutParams();
                    layoutParams.height = value;
                    galtatiaSemiCircle.setLayoutParams(layoutParams);
                }
            });
            int logoContainerHeight = galtatiaLogoLayout.getHeight();
            // 89 dp here, not the 75 dp reached on the way in, so the container ends taller than
            // where the log-in form left it.
            int logoDstHeight = DeviceUtils.pxFromDp(activity, 89);
            ValueAnimator logoHeightAnimator = ValueAnimator.ofInt(logoContainerHeight, logoDstHeight);
            logoHeightAnimator.setDuration(duration);
            logoHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = galtatiaLogoLayout.getLayoutParams();
                    layoutParams.height = value;
                    galtatiaLogoLayout.setLayoutParams(layoutParams);
                }
            });
            // Restores the log-in/sign-up 0.72/0.28 split.
            float topWeight = LOG_IN_SIGN_UP_TOP_WEIGHT;
            float bottomWeight = 1 - topWeight;
            RelativeLayout weatherContainer = (RelativeLayout) activity.findViewById(R.id.weather_container);
            ViewWeightAnimationWrapper particleWrapper = new ViewWeightAnimationWrapper(weatherContainer);
            ObjectAnimator weatherContainerAnim = ObjectAnimator.ofFloat(particleWrapper, "weight", particleWrapper.getWeight(), topWeight);
            weatherContainerAnim.setDuration(duration);
            RelativeLayout logoLayout = (RelativeLayout) activity.findViewById(R.id.log_in_bottom_layout);
            ViewWeightAnimationWrapper logoWrapper = new ViewWeightAnimationWrapper(logoLayout);
            ObjectAnimator logoAnim = ObjectAnimator.ofFloat(logoWrapper, "weight", logoWrapper.getWeight(), bottomWeight);
            // As on the way in, the bottom weight finishes 100 ms before the top one.
            logoAnim.setDuration(250);
            // All seven animators start at once; nothing from inflatedLayout is added on this
            // path.
            set = new AnimatorSet();
            set.play(gotYouCoveredAnimator);
            set.play(fadeIn);
            set.play(widthAnimator);
            set.play(heightAnimator);
            set.play(logoHeightAnimator);
            set.play(weatherContainerAnim);
            set.play(logoAnim);
        } else {
            set = new AnimatorSet();
        }
        return set;
    }

}
