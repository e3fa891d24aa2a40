/*
 * Wires the views of an inflated SearchFragment layout into the fragment's fields and clears them
 * again. bind finds each view by id on the source and casts it to its field's type. The two
 * no-internet views are stored as plain View without a cast. unbind nulls the same seven fields.
 */
package is.galtatia.galtatia.search;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

// Generated code from Butter Knife. Do not modify!
public class SearchFragment$$ViewBinder<T extends is.galtatia.galtatia.search.SearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any of these ids fails here, with the quoted
   * field name as the description. Both search layouts the fragment inflates must therefore carry
   * all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    target.searchBar = finder.castView(view, R.id.search_bar, "field 'searchBar'");
    view = finder.findRequiredView(source, R.id.search_edit_text, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_edit_text, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.search_icon, "field 'searchIcon'");
    target.searchIcon = finder.castView(view, R.id.search_icon, "field 'searchIcon'");
    view = finder.findRequiredView(source, R.id.current_location, "field 'currentLocationButton'");
    target.currentLocationButton = finder.castView(view, R.id.current_location, "field 'currentLocationButton'");
    view = finder.findRequiredView(source, R.id.results_container, "field 'resultsContainer'");
    target.resultsContainer = finder.castView(view, R.id.results_container, "field 'resultsContainer'");
    view = finder.findRequiredView(source, R.id.no_internet_view, "field 'noInternetView'");
    target.noInternetView = view;
    view = finder.findRequiredView(source, R.id.no_internet_click_view, "field 'noInternetClickView'");
    target.noInternetClickView = view;
  }

  /**
   * Clears exactly the seven fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.searchBar = null;
    target.searchEditText = null;
    target.searchIcon = null;
    target.currentLocationButton = null;
    target.resultsContainer = null;
    target.noInternetView = null;
    target.noInternetClickView = null;
  }
}
