/*
 * Finds the view with id web_view_container in the bound source and assigns it to the holder's
 * webViewContainer field. findRequiredView fails if the view is missing. unbind clears the
 * reference.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastAdvertisementViewHolder$$ViewBinder<T extends ForecastAdvertisementViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view_container, "field 'webViewContainer'");
    target.webViewContainer = finder.castView(view, R.id.web_view_container, "field 'webViewContainer'");
  }

  @Override public void unbind(T target) {
    // Only this one field is set by bind, so it is the only one cleared.
    target.webViewContainer = null;
  }
}
