/*
 * Binds the metrics holder's arrow image, container group and metrics RecyclerView by resource id
 * through ButterKnife's finder, casting each to its field type. All three are cleared on unbind.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastMetricsViewHolder$$ViewBinder<T extends ForecastMetricsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field name if the layout lacks that id, so the
    // holder never receives a null view from here.
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.<ImageView>castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.<ViewGroup>castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.metrics_recycler_view, "field 'metricsRecyclerView'");
    target.metricsRecyclerView = finder.<RecyclerView>castView(view, R.id.metrics_recycler_view, "field 'metricsRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.arrow = null;
    target.container = null;
    target.metricsRecyclerView = null;
  }
}
