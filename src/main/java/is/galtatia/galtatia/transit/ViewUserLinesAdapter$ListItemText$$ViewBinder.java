/*
 * Connects a text-style line row holder to its single label view. bind finds it by id in the
 * source and casts it into lineTextView, failing with the field name if it is absent, and unbind
 * clears it.
 */
package is.galtatia.galtatia.transit;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ViewUserLinesAdapter$ListItemText$$ViewBinder<T extends ViewUserLinesAdapter.ListItemText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line_label, "field 'lineTextView'");
    target.lineTextView = finder.castView(view, R.id.line_label, "field 'lineTextView'");
  }

  @Override public void unbind(T target) {
    target.lineTextView = null;
  }
}
