package is.galtatia.galtatia.settings.transit;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.view.GaltatiaToolbar;

/**
 * Binds the toolbar as a GaltatiaToolbar. The layout's toolbar view must be of that type or castView
 * fails.
 */
public class AddPublicTransportationFragment$$ViewBinder<T extends AddPublicTransportationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
