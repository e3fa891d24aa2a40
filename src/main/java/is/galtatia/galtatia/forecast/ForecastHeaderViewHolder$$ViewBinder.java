/*
 * Finds the header's temperature, feels-like and condition TextViews and the circle container,
 * galtatia image and shadow views by id, casting each to its field's type. All six must exist,
 * since the holder uses them without null checks in bind and in its intro animation.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastHeaderViewHolder$$ViewBinder<T extends ForecastHeaderViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds a view and then casts it, and the first missing id stops binding
    // with an error naming its field.
    view = finder.findRequiredView(source, R.id.temperature_text_view, "field 'temperatureTextView'");
    target.temperatureTextView = finder.castView(view, R.id.temperature_text_view, "field 'temperatureTextView'");
    view = finder.findRequiredView(source, R.id.apparent_temperature_text_view, "field 'apparentTemperatureTextView'");
    target.apparentTemperatureTextView = finder.castView(view, R.id.apparent_temperature_text_view, "field 'apparentTemperatureTextView'");
    view = finder.findRequiredView(source, R.id.condition_text_view, "field 'conditionTextView'");
    target.conditionTextView = finder.castView(view, R.id.condition_text_view, "field 'conditionTextView'");
    // The container is cast to ViewGroup, its field type, and the intro animation scales it as one
    // unit.
    view = finder.findRequiredView(source, R.id.galtatia_circle_container, "field 'galtatiaContainer'");
    target.galtatiaContainer = finder.castView(view, R.id.galtatia_circle_container, "field 'galtatiaContainer'");
    view = finder.findRequiredView(source, R.id.galtatia, "field 'galtatiaImageView'");
    target.galtatiaImageView = finder.castView(view, R.id.galtatia, "field 'galtatiaImageView'");
    view = finder.findRequiredView(source, R.id.galtatia_circle_shadow, "field 'shadowImageView'");
    target.shadowImageView = finder.castView(view, R.id.galtatia_circle_shadow, "field 'shadowImageView'");
  }

  /**
   * Clears only the six view fields, and leaves the holder's AnimatorSet field as it is.
   */
  @Override public void unbind(T target) {
    target.temperatureTextView = null;
    target.apparentTemperatureTextView = null;
    target.conditionTextView = null;
    target.galtatiaContainer = null;
    target.galtatiaImageView = null;
    target.shadowImageView = null;
  }
}
