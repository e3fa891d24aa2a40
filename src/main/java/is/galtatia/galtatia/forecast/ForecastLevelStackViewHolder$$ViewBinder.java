/*
 * Binds the level-stack holder's subject text view and its three level layouts through
 * ButterKnife's finder, and nulls both fields on unbind.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastLevelStackViewHolder$$ViewBinder<T extends ForecastLevelStackViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_text_view, "field 'subjectTextView'");
    target.subjectTextView = finder.<TextView>castView(view, R.id.subject_text_view, "field 'subjectTextView'");
    // listOf keeps argument order, so indexes 0, 1 and 2 are the first, second and third level.
    // The holder pairs these indexes with data entries and day labels.
    target.levelLayouts = ButterKnife.Finder.listOf(
      finder.<LinearLayout>findRequiredView(source, R.id.first_level, "field 'levelLayouts'"),
      finder.<LinearLayout>findRequiredView(source, R.id.second_level, "field 'levelLayouts'"),
      finder.<LinearLayout>findRequiredView(source, R.id.third_level, "field 'levelLayouts'")
      );
  }

  @Override public void unbind(T target) {
    target.subjectTextView = null;
    target.levelLayouts = null;
  }
}
