/*
 * Fills EllipseLoader's three dot fields from its inflated layout by view id. bind finds each
 * required view by id, failing with the quoted field name if it is absent, and casts it to the
 * field's type. unbind sets all three fields back to null. EllipseLoader reaches this class
 * through ButterKnife.bind in its init.
 */
package is.galtatia.galtatia.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class EllipseLoader$$ViewBinder<T extends is.galtatia.galtatia.view.EllipseLoader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_dot, "field 'leftDot'");
    target.leftDot = finder.castView(view, R.id.left_dot, "field 'leftDot'");
    view = finder.findRequiredView(source, R.id.midle_dot, "field 'middleDot'");
    target.middleDot = finder.castView(view, R.id.midle_dot, "field 'middleDot'");
    view = finder.findRequiredView(source, R.id.right_dot, "field 'rightDot'");
    target.rightDot = finder.castView(view, R.id.right_dot, "field 'rightDot'");
  }

  @Override public void unbind(T target) {
    target.leftDot = null;
    target.middleDot = null;
    target.rightDot = null;
  }
}
