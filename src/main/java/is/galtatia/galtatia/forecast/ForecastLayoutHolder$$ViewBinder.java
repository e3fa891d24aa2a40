package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

/**
 * Binds recycler_view to forecastRecyclerView. A layout without that id fails at bind time, and
 * unbind clears the reference.
 */
public class ForecastLayoutHolder$$ViewBinder<T extends ForecastLayoutHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'forecastRecyclerView'");
    target.forecastRecyclerView = finder.<RecyclerView>castView(view, R.id.recycler_view, "field 'forecastRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.forecastRecyclerView = null;
  }
}
