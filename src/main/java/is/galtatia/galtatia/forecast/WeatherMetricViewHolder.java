/*
 * Renders one hourly forecast entry as an icon, a time label and a temperature. bindWeather reads
 * the first stored User from the default Realm to pick the temperature scale, and maps the hour's
 * icon to a bundled resource. It labels the entry Now when the entry's hour and date match the
 * device clock.
 */
package is.galtatia.galtatia.forecast;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.model.Hour;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.ResourceUtils;
import is.galtatia.galtatia.utilities.StringUtils;
import is.galtatia.galtatia.utilities.TimeUtils;

import java.util.Calendar;

public class WeatherMetricViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.weather_icon_view) SimpleDraweeView weatherIconView;
    @Bind(R.id.time_text_view) TextView timeTextView;
    @Bind(R.id.temperature_text_view) TextView temperatureTextView;

    public WeatherMetricViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bindWeather(Hour weather) {
        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();

        // With no icon, the view is cleared, since holders are recycled.
        if (weather.getIcon() != null) {
            // The resource id becomes a res scheme URI so the drawee view can load the bundled
            // icon.
            int iconResource = ResourceUtils.resourceForWeatherIcon(weather.getIcon());

            Uri iconUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(iconResource))
                    .build();

            weatherIconView.setImageURI(iconUri);
        } else {
            weatherIconView.setImageURI((Uri) null);
        }

        // See if this represents the current hour of the current day.
        // We should show the "Now" text instead of the time for that entry.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
        int dayNow = calendar.get(Calendar.DATE);

        // The timestamp is in seconds, so it is scaled to milliseconds. Both readings use the
        // calendar's default zone, not the entry's own timezone.
        calendar.setTimeInMillis(weather.getTimestamp() * 1000L);
        int weatherHour = calendar.get(Calendar.HOUR_OF_DAY);
        int weatherDay = calendar.get(Calendar.DATE);

        // See if we should show "Now" or the hour of day
        if (hourNow == weatherHour && dayNow == weatherDay) {
            timeTextView.setText(R.string.now);
        } else {
            // Other entries are formatted with the entry's own timezone, which can differ from the
            // zone used for the Now test.
            String timeString = TimeUtils.getFormattedTimeForMetrics(
                    itemView.getContext(),
                    weather.getTimestamp(),
                    weather.getTimezone()
            );

            timeTextView.setText(timeString);
        }

        // Check to see if we need fahrenheit or celsius
        boolean shouldShowFahrenheit = (activeUser.getSettings().getTemperatureScale() == Settings.TEMPERATURE_SCALE_FAHRENHEIT);
        int displayOnScreenTemperature = (int)(shouldShowFahrenheit ?
                weather.getTemperature() : weather.getTemperatureCelsius());

        // The chosen temperature is cast to an int before formatting, so 21.8 shows as 21.
        temperatureTextView.setText(StringUtils.temperatureString(displayOnScreenTemperature));

        realm.close();
    }
}
