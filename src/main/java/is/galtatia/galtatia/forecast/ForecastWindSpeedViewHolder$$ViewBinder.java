/*
 * Looks up the speed and unit text views of a ForecastWindSpeedViewHolder and stores them in its
 * fields; unbind clears both.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastWindSpeedViewHolder$$ViewBinder<T extends is.galtatia.galtatia.forecast.ForecastWindSpeedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when an id is absent, and castView gives
    // the field's TextView type.
    view = finder.findRequiredView(source, R.id.speed_text_view, "field 'speedTextView'");
    target.speedTextView = finder.castView(view, R.id.speed_text_view, "field 'speedTextView'");
    view = finder.findRequiredView(source, R.id.unit_text_view, "field 'unitTextView'");
    target.unitTextView = finder.castView(view, R.id.unit_text_view, "field 'unitTextView'");
  }

  @Override
  public void unbind(T target) {
    target.speedTextView = null;
    target.unitTextView = null;
  }
}
