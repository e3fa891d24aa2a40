/*
 * Fills the top forecast row from the first hourly entry: the temperature in the user's scale, an
 * optional feels-like line and the condition summary, all in one color chosen from the condition.
 * showGaltatia plays an intro on the circle, shadow and galtatia image. It first resets their
 * scale and offset, so it can be called again mid-run. bind and showGaltatia touch different
 * fields and can run in either order.
 */
package is.galtatia.galtatia.forecast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.model.Hour;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.DeviceUtils;
import is.galtatia.galtatia.utilities.StringUtils;

public class ForecastHeaderViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {

    @Bind(R.id.temperature_text_view) TextView temperatureTextView;
    @Bind(R.id.apparent_temperature_text_view) TextView apparentTemperatureTextView;
    @Bind(R.id.condition_text_view) TextView conditionTextView;
    @Bind(R.id.galtatia_circle_container) ViewGroup galtatiaContainer;
    @Bind(R.id.galtatia) ImageView galtatiaImageView;
    @Bind(R.id.galtatia_circle_shadow) ImageView shadowImageView;

    /**
     * The current intro set, kept so the next showGaltatia call can cancel it; it is null before
     * the first call.
     */
    private AnimatorSet introAnimations;

    public ForecastHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Forecast forecast, int type) {

        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();

        // Index 0 is read as the current hour, and an empty hourly list makes get throw.
        Hour currentWeather = forecast.getHourlyWeather().get(0);
        int textColor = Condition.textColorAboveCondition(currentWeather.getCondition());

        temperatureTextView.setTextColor(textColor);
        apparentTemperatureTextView.setTextColor(textColor);
        conditionTextView.setTextColor(textColor);

        boolean isFahrenheit = activeUser.getSettings().getTemperatureScale() == Settings.TEMPERATURE_SCALE_FAHRENHEIT;

        int temperature = (int) (isFahrenheit ? currentWeather.getTemperature() : currentWeather.getTemperatureCelsius());
        temperatureTextView.setText(StringUtils.temperatureString(temperature));

        // Both branches set the label's visibility and the condition text's top margin, so a
        // recycled holder never keeps the other branch's layout.
        if (currentWeather.showApparentTemperature()) {

            int apparentTemperature = (int) (isFahrenheit ? currentWeather.getApparentTemperature() : currentWeather.getApparentTemperatureCelsius());
            String feelsLike = String.format(itemView.getContext().getString(R.string.feels_like), StringUtils.temperatureString(apparentTemperature));
            apparentTemperatureTextView.setText(feelsLike);
            // A holder bound before without the label gets it and its place back.
            apparentTemperatureTextView.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) conditionTextView.getLayoutParams()).topMargin = 0;
        }

        else {
            apparentTemperatureTextView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) conditionTextView.getLayoutParams();
            // A negative 14dp top margin moves the condition text up while the label is gone.
            // setMargins also zeroes the other three margins, which the visible branch leaves
            // alone.
            params.setMargins(0, DeviceUtils.pxFromDp(itemView.getContext(), -14), 0, 0);
        }

        conditionTextView.setText(currentWeather.getSummary());

        realm.close();
    }

    /**
     * After a 100ms delay, the container and shadow grow from zero to full size over 500ms. The
     * galtatia then slides for 400ms, ending about 1000ms after start.
     */
    public void showGaltatia() {

        resetAnimationState();

        // Each animator gets only an end value, so it starts from the property's current value,
        // which the reset has just set to 0.
        ObjectAnimator galtatiaContainerScaleXAnimator = ObjectAnimator.ofFloat(galtatiaContainer, View.SCALE_X, 1.f);
        galtatiaContainerScaleXAnimator.setDuration(500);

        ObjectAnimator galtatiaContainerScaleYAnimator = ObjectAnimator.ofFloat(galtatiaContainer, View.SCALE_Y, 1.f);
        galtatiaContainerScaleYAnimator.setDuration(500);

        ObjectAnimator shadowScaleXAnimator = ObjectAnimator.ofFloat(shadowImageView, View.SCALE_X, 1.f);
        shadowScaleXAnimator.setDuration(500);

        ObjectAnimator shadowScaleYAnimator = ObjectAnimator.ofFloat(shadowImageView, View.SCALE_Y, 1.f);
        shadowScaleYAnimator.setDuration(500);

        // The end value is 7dp, converted to px for the screen density, so the slide stops 7dp
        // below the laid-out position.
        ObjectAnimator galtatiaTranslateYAnimator = ObjectAnimator.ofFloat(galtatiaImageView, View.TRANSLATION_Y,
                DeviceUtils.pxFromDp(
                        itemView.getContext(),
                        7
                )
        );
        // A tension of 0.7 carries the slide slightly past its end point before it settles back,
        // less than the interpolator's default tension of 2.
        galtatiaTranslateYAnimator.setInterpolator(new OvershootInterpolator(0.7f));
        galtatiaTranslateYAnimator.setDuration(400);

        introAnimations = new AnimatorSet();
        // The delay applies once to the whole set, so both phases shift by 100ms.
        introAnimations.setStartDelay(100);

        introAnimations.play(galtatiaContainerScaleXAnimator).with(galtatiaContainerScaleYAnimator)
                .with(shadowScaleXAnimator).with(shadowScaleYAnimator);

        // The slide is keyed only to the container's X scale. All four scale animators last 500ms,
        // so the slide starts when the whole growth ends.
        introAnimations.play(galtatiaTranslateYAnimator).after(galtatiaContainerScaleXAnimator);

        introAnimations.start();
    }

    /**
     * Puts the three views in the intro's starting pose and drops any earlier set. A cancelled set
     * stops where it is, and the values set below overwrite what it left.
     */
    private void resetAnimationState() {

        if (introAnimations != null) {
            if (introAnimations.isRunning()) introAnimations.cancel();
            introAnimations = null;
        }

        // Zero scale hides the container, with its children, and the shadow until the growth runs.
        galtatiaContainer.setScaleX(0.f);
        galtatiaContainer.setScaleY(0.f);

        shadowImageView.setScaleX(0.f);
        shadowImageView.setScaleY(0.f);

        // Starts the galtatia one own height lower, from where it slides to 7dp. Before the first
        // layout pass the measured height is 0.
        galtatiaImageView.setTranslationY(galtatiaImageView.getMeasuredHeight());
    }
}
