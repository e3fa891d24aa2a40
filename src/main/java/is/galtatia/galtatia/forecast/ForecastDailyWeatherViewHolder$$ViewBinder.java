/*
 * Fills the holder's dayViews list with the five required LinearLayouts in order, first to fifth,
 * and sets it to null on unbind.
 */
package is.galtatia.galtatia.forecast;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastDailyWeatherViewHolder$$ViewBinder<T extends ForecastDailyWeatherViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Argument order fixes list order, so index 0 is R.id.first, and the holder puts forecast day
    // i into index i.
    target.dayViews = ButterKnife.Finder.listOf(
        finder.<LinearLayout>findRequiredView(source, R.id.first, "field 'dayViews'"),
        finder.<LinearLayout>findRequiredView(source, R.id.second, "field 'dayViews'"),
        finder.<LinearLayout>findRequiredView(source, R.id.third, "field 'dayViews'"),
        finder.<LinearLayout>findRequiredView(source, R.id.fourth, "field 'dayViews'"),
        finder.<LinearLayout>findRequiredView(source, R.id.fifth, "field 'dayViews'"));
  }

  @Override public void unbind(T target) {
    target.dayViews = null;
  }
}
