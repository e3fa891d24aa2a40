/*
 * Connects a section title holder to its view. bind finds the section title text view by id and
 * casts it into textView, failing with the field name if it is absent, and unbind clears the
 * field.
 */
package is.galtatia.galtatia.transit;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ViewUserLinesAdapter$SectionHeaderViewHolder$$ViewBinder<T extends ViewUserLinesAdapter.SectionHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'textView'");
    target.textView = finder.castView(view, R.id.section_title, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
