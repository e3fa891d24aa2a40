/*
 * Fills a row of five day slots. For each Day in the forecast's daily list, it writes the weekday
 * name, the whole-degree high and low, and an icon into the LinearLayout at the same index. The
 * temperature scale comes from the settings of the first User in the default Realm, which is
 * opened at the start of each bind and closed at its end.
 */
package is.galtatia.galtatia.forecast;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.model.Day;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.ResourceUtils;
import is.galtatia.galtatia.utilities.StringUtils;
import is.galtatia.galtatia.utilities.TimeUtils;

import java.util.List;

public class ForecastDailyWeatherViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {

    @Bind({R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth})
    List<LinearLayout> dayViews;

    public ForecastDailyWeatherViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Forecast forecast, int type) {

        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();

        // Any scale value other than the Fahrenheit constant is shown as Celsius.
        boolean isFahrenheit = activeUser.getSettings().getTemperatureScale() == Settings.TEMPERATURE_SCALE_FAHRENHEIT;
        List<Day> dailyWeather = forecast.getDailyWeather();

        // Iterates over the days, not the slots, so slots past the last day are left as they were.
        for (int i = 0; i < dailyWeather.size(); i++) {

            Day weather = dailyWeather.get(i);

            LinearLayout dayView = dayViews.get(i);

            // Children are found by id inside each slot, so all five slots share one set of child
            // ids.
            TextView dayTextView = (TextView)dayView.findViewById(R.id.day_text_view);
            SimpleDraweeView iconView = (SimpleDraweeView)dayView.findViewById(R.id.weather_icon_view);
            TextView highTempTextView = (TextView)dayView.findViewById(R.id.high_temperature_text_view);
            TextView lowTempTextView = (TextView)dayView.findViewById(R.id.low_temperature_text_view);

            dayTextView.setText(TimeUtils.dayStringFromDate(weather.getTimestamp(), weather.getTimezone()));

            // The cast truncates toward zero, e.g. 71.8 becomes 71 and -3.6 becomes -3. Day
            // supplies the Celsius values, and nothing is converted here.
            int highTemp = (int) (isFahrenheit ? weather.getHigh() : weather.getHighCelsius());
            int lowTemp = (int) (isFahrenheit ? weather.getLow() : weather.getLowCelsius());
            String highTempText = StringUtils.temperatureString(highTemp);
            String lowTempText = StringUtils.temperatureString(lowTemp);
            highTempTextView.setText(highTempText);
            lowTempTextView.setText(lowTempText);

            if (weather.getIcon() != null) {
                int resourceId = ResourceUtils.resourceForWeatherIcon(weather.getIcon());
                // Builds a res scheme URI with the numeric resource id as its path, the form
                // SimpleDraweeView loads as a local resource.
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(resourceId))
                        .build();

                iconView.setImageURI(uri);
            } else {
                // A recycled day keeps no earlier day's icon.
                iconView.setImageURI((Uri) null);
            }
        }

        realm.close();
    }
}
