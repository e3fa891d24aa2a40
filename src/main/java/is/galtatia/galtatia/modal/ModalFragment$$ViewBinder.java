/*
 * Looks up the six views of the modal layout by resource id and stores them in ModalFragment's
 * fields; unbind clears them again.
 */
package is.galtatia.galtatia.modal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ModalFragment$$ViewBinder<T extends is.galtatia.galtatia.modal.ModalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView searches the given source for each id and fails when a view is absent, and
   * the string names the field for that error. castView converts the found view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_text_view, "field 'subjectTextView'");
    target.subjectTextView = finder.castView(view, R.id.subject_text_view, "field 'subjectTextView'");
    view = finder.findRequiredView(source, R.id.predicate_text_view, "field 'predicateTextView'");
    target.predicateTextView = finder.castView(view, R.id.predicate_text_view, "field 'predicateTextView'");
    view = finder.findRequiredView(source, R.id.bottom_button, "field 'bottomButton'");
    target.bottomButton = finder.castView(view, R.id.bottom_button, "field 'bottomButton'");
    view = finder.findRequiredView(source, R.id.modal_container, "field 'modalContainer'");
    target.modalContainer = finder.castView(view, R.id.modal_container, "field 'modalContainer'");
    view = finder.findRequiredView(source, R.id.background_overlay, "field 'backgroundOverlay'");
    target.backgroundOverlay = finder.castView(view, R.id.background_overlay, "field 'backgroundOverlay'");
    view = finder.findRequiredView(source, R.id.close_button, "field 'closeButton'");
    target.closeButton = finder.castView(view, R.id.close_button, "field 'closeButton'");
  }

  /**
   * Nulling the fields stops the fragment from holding views once its view is gone.
   */
  @Override public void unbind(T target) {
    target.subjectTextView = null;
    target.predicateTextView = null;
    target.bottomButton = null;
    target.modalContainer = null;
    target.backgroundOverlay = null;
    target.closeButton = null;
  }
}
