/*
 * Finds the title and predicate text views by id in the source and assigns them to the row
 * holder's fields. A missing id or a view that is not a TextView fails at bind time, and unbind
 * clears both references.
 */
package is.galtatia.galtatia.technical;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class DebugRowViewHolder$$ViewBinder<T extends DebugRowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text_view, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.predicate_text_view, "field 'predicateTextView'");
    target.predicateTextView = finder.castView(view, R.id.predicate_text_view, "field 'predicateTextView'");
  }

  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.predicateTextView = null;
  }
}
