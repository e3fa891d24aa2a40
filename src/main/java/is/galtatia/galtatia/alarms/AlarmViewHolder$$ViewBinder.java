/*
 * Generated ButterKnife binder for AlarmViewHolder. bind finds and casts the time text, days text
 * and content container by id, and fails on any id that is missing from the row layout. unbind
 * nulls the same three fields.
 */
package is.galtatia.galtatia.alarms;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class AlarmViewHolder$$ViewBinder<T extends is.galtatia.galtatia.alarms.AlarmViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text_view, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.days_text_view, "field 'daysTextView'");
    target.daysTextView = finder.castView(view, R.id.days_text_view, "field 'daysTextView'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.content_container, "field 'contentContainer'");
  }

  @Override public void unbind(T target) {
    target.timeTextView = null;
    target.daysTextView = null;
    target.contentContainer = null;
  }
}
