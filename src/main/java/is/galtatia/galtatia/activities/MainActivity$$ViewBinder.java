/*
 * Looks up each view MainActivity needs by resource id in the given source and assigns it to the
 * matching field, and unbind sets those same fields back to null. Every view except the overlay
 * goes through findRequiredView, which passes a field description that ButterKnife uses in its
 * error when the id is missing. The overlay uses findOptionalView, so a layout without it still
 * binds.
 */
package is.galtatia.galtatia.activities;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class MainActivity$$ViewBinder<T extends is.galtatia.galtatia.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_bar, "field 'tabBar'");
    target.tabBar = finder.castView(view, R.id.tab_bar, "field 'tabBar'");
    view = finder.findRequiredView(source, R.id.forecast_button, "field 'forecastButton'");
    target.forecastButton = finder.castView(view, R.id.forecast_button, "field 'forecastButton'");
    view = finder.findRequiredView(source, R.id.forecast_fragment_container, "field 'forecastFragmentContainer'");
    target.forecastFragmentContainer = finder.castView(view, R.id.forecast_fragment_container, "field 'forecastFragmentContainer'");
    view = finder.findRequiredView(source, R.id.settings_fragment_container, "field 'settingsFragmentContainer'");
    target.settingsFragmentContainer = finder.castView(view, R.id.settings_fragment_container, "field 'settingsFragmentContainer'");
    view = finder.findRequiredView(source, R.id.alarms_fragment_container, "field 'alarmsFragmentContainer'");
    target.alarmsFragmentContainer = finder.castView(view, R.id.alarms_fragment_container, "field 'alarmsFragmentContainer'");
    // No description is passed for the optional lookup; the activity marks overlay as @Nullable
    // and checks it before every use.
    view = finder.findOptionalView(source, R.id.overlay, null);
    target.overlay = finder.castView(view, R.id.overlay, "field 'overlay'");
  }

  /**
   * Clears all six bound references so the activity no longer holds views from a torn-down layout.
   */
  @Override public void unbind(T target) {
    target.tabBar = null;
    target.forecastButton = null;
    target.forecastFragmentContainer = null;
    target.settingsFragmentContainer = null;
    target.alarmsFragmentContainer = null;
    target.overlay = null;
  }
}
