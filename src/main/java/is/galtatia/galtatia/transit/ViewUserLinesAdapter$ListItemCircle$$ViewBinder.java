/*
 * Connects a circle-style line row holder to its views. bind finds the label and background views
 * in the source by id and casts each into the holder's field, failing with a message naming the
 * field if either is missing. unbind nulls both fields.
 */
package is.galtatia.galtatia.transit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ViewUserLinesAdapter$ListItemCircle$$ViewBinder<T extends ViewUserLinesAdapter.ListItemCircle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line_label, "field 'textView'");
    target.textView = finder.castView(view, R.id.line_label, "field 'textView'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
    target.background = null;
  }
}
