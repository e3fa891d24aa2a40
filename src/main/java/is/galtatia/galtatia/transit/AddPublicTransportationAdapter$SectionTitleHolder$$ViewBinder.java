/*
 * Finds the section title TextView in a section header layout and assigns it to the holder's
 * sectionTitle field; unbind sets it back to null so the holder no longer refers to the view.
 */
package is.galtatia.galtatia.transit;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class AddPublicTransportationAdapter$SectionTitleHolder$$ViewBinder<T extends AddPublicTransportationAdapter.SectionTitleHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.section_title, "field 'sectionTitle'");
        target.sectionTitle = finder.<TextView>castView(view, R.id.section_title, "field 'sectionTitle'");
    }

    @Override public void unbind(T target) {
        target.sectionTitle = null;
    }
}
