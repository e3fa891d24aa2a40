/*
 * Looks up the icon, time and temperature views of a WeatherMetricViewHolder and assigns them to
 * its fields; unbind nulls all three.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class WeatherMetricViewHolder$$ViewBinder<T extends is.galtatia.galtatia.forecast.WeatherMetricViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field name if its id is absent, so the layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.weather_icon_view, "field 'weatherIconView'");
    target.weatherIconView = finder.castView(view, R.id.weather_icon_view, "field 'weatherIconView'");
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text_view, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.temperature_text_view, "field 'temperatureTextView'");
    target.temperatureTextView = finder.castView(view, R.id.temperature_text_view, "field 'temperatureTextView'");
  }

  @Override
  public void unbind(T target) {
    target.weatherIconView = null;
    target.timeTextView = null;
    target.temperatureTextView = null;
  }
}
