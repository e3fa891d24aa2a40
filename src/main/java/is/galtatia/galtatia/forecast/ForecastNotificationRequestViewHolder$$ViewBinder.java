/*
 * Binds the close button into noButton and the yes button into yesButton through ButterKnife's
 * finder, and nulls both on unbind.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastNotificationRequestViewHolder$$ViewBinder<T extends ForecastNotificationRequestViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The close_button id feeds the field named noButton, so in the holder a close tap is a no
    // answer.
    view = finder.findRequiredView(source, R.id.close_button, "field 'noButton'");
    target.noButton = finder.<ImageButton>castView(view, R.id.close_button, "field 'noButton'");
    view = finder.findRequiredView(source, R.id.yes_button, "field 'yesButton'");
    target.yesButton = finder.<Button>castView(view, R.id.yes_button, "field 'yesButton'");
  }

  @Override public void unbind(T target) {
    target.noButton = null;
    target.yesButton = null;
  }
}
