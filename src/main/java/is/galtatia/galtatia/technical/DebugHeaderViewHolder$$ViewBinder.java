/*
 * Finds the version and build text views by id in the source and assigns them to the holder's
 * fields. A missing id or a view that is not a TextView fails at bind time. unbind clears both
 * references.
 */
package is.galtatia.galtatia.technical;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class DebugHeaderViewHolder$$ViewBinder<T extends DebugHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version_text_view, "field 'versionTextView'");
    target.versionTextView = finder.castView(view, R.id.version_text_view, "field 'versionTextView'");
    view = finder.findRequiredView(source, R.id.build_text_view, "field 'buildTextView'");
    target.buildTextView = finder.castView(view, R.id.build_text_view, "field 'buildTextView'");
  }

  @Override public void unbind(T target) {
    target.versionTextView = null;
    target.buildTextView = null;
  }
}
