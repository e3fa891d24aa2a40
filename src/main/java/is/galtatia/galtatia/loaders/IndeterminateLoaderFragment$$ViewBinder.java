/*
 * Fills IndeterminateLoaderFragment's four package-private view fields by looking each id up in
 * the source view and casting the result to the field's type. unbind clears them again.
 */
package is.galtatia.galtatia.loaders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class IndeterminateLoaderFragment$$ViewBinder<T extends IndeterminateLoaderFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is absent, so the
        // layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
        target.overlay = finder.castView(view, R.id.overlay, "field 'overlay'");
        view = finder.findRequiredView(source, R.id.particle_container, "field 'particleContainer'");
        target.particleContainer = finder.castView(view, R.id.particle_container, "field 'particleContainer'");
        view = finder.findRequiredView(source, R.id.message_text, "field 'messageText'");
        target.messageText = finder.castView(view, R.id.message_text, "field 'messageText'");
        view = finder.findRequiredView(source, R.id.galtatia, "field 'galtatiaImageView'");
        target.galtatiaImageView = finder.castView(view, R.id.galtatia, "field 'galtatiaImageView'");
    }

    /**
     * Nulls every bound field so the target keeps no views of the layout, and any later use of
     * these fields sees null.
     */
    @Override public void unbind(T target) {
        target.overlay = null;
        target.particleContainer = null;
        target.messageText = null;
        target.galtatiaImageView = null;
    }
}
