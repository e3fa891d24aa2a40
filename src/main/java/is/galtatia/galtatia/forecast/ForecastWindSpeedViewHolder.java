/*
 * Shows the current wind speed in a forecast row, in miles or kilometres per hour depending on the
 * stored user's measurement setting.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.model.Hour;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;

public class ForecastWindSpeedViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {

    @Bind(R.id.speed_text_view) TextView speedTextView;
    @Bind(R.id.unit_text_view) TextView unitTextView;

    public ForecastWindSpeedViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Forecast data, int type) {
        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();

        // The first hourly entry is taken as the current weather, so the list must not be empty.
        Hour currentWeather = data.getHourlyWeather().get(0);
        boolean shouldShowImperialMeasurements = activeUser.getSettings().getMeasurementUnits() == Settings.MEASUREMENT_UNIT_IMPERIAL;

        String speedString = String.valueOf((int)(shouldShowImperialMeasurements ?
                currentWeather.getWindSpeedMph() : currentWeather.getWindSpeedKph()));
        // The speed is cast to an int before display, which truncates, so 12.9 shows as 12 rather
        // than 13.
        speedTextView.setText(speedString);

        // The unit label follows the same setting as the number, so the two always agree.
        if (shouldShowImperialMeasurements) {
            unitTextView.setText(R.string.imperial_option_title);
        } else {
            unitTextView.setText(R.string.metric_option_title);
        }

        realm.close();
    }
}
