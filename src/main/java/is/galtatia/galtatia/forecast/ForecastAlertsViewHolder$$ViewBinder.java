/*
 * Finds the view with id alerts_container in the bound source and assigns it to the holder's
 * alertsContainer. findRequiredView fails if it is missing, and unbind clears the field.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastAlertsViewHolder$$ViewBinder<T extends ForecastAlertsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alerts_container, "field 'alertsContainer'");
    target.alertsContainer = finder.castView(view, R.id.alerts_container, "field 'alertsContainer'");
  }

  @Override public void unbind(T target) {
    target.alertsContainer = null;
  }
}
