/*
 * Looks up the line name, overlay and background views in a line item layout and stores them on a
 * LineViewHolder; unbind clears all three fields.
 */
package is.galtatia.galtatia.transit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class AddPublicTransportationAdapter$LineViewHolder$$ViewBinder<T extends AddPublicTransportationAdapter.LineViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing required view makes findRequiredView fail, naming the field given in the
        // description.
        view = finder.findRequiredView(source, R.id.line_name, "field 'lineNameTextView'");
        target.lineNameTextView = finder.<TextView>castView(view, R.id.line_name, "field 'lineNameTextView'");
        view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
        target.overlay = view;
        // The background is looked up as optional, so backgroundImageView is left null in layouts
        // without R.id.background; the adapter reads it only for circle entries.
        view = finder.findOptionalView(source, R.id.background, null);
        target.backgroundImageView = finder.<ImageView>castView(view, R.id.background, "field 'backgroundImageView'");
    }

    @Override public void unbind(T target) {
        target.lineNameTextView = null;
        target.overlay = null;
        target.backgroundImageView = null;
    }
}
