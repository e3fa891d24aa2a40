/*
 * Binds the swag container layout into a ForecastSwagViewHolder and nulls that field on unbind.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastSwagViewHolder$$ViewBinder<T extends is.galtatia.galtatia.forecast.ForecastSwagViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Fails naming swagContainer if the layout has no such id.
    view = finder.findRequiredView(source, R.id.swag_container, "field 'swagContainer'");
    target.swagContainer = finder.castView(view, R.id.swag_container, "field 'swagContainer'");
  }

  @Override
  public void unbind(T target) {
    target.swagContainer = null;
  }
}
