/*
 * Finds the toolbar and settings list by id in the source view and assigns them to the fragment's
 * fields. findRequiredView fails when an id is missing, and castView fails when a view's type does
 * not match its field.
 */
package is.galtatia.galtatia.settings;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.settings_list, "field 'settingsList'");
    target.settingsList = finder.castView(view, R.id.settings_list, "field 'settingsList'");
  }

  /**
   * Clears both references so the fragment stops holding these views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.settingsList = null;
  }
}
