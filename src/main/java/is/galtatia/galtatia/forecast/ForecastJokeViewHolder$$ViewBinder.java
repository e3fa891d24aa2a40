/*
 * Implements ButterKnife's ViewBinder for the joke view holder. bind finds each of six views by
 * resource id in the source, casts it to the field's declared type and stores it on the target.
 * unbind sets the same six fields back to null, so the holder keeps no view references.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import is.galtatia.galtatia.R;

public class ForecastJokeViewHolder$$ViewBinder<T extends ForecastJokeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent. The quoted
    // description names the field in that error. Each following pair of lines repeats this
    // find-then-cast step for another field.
    view = finder.findRequiredView(source, R.id.subject_text_view, "field 'subjectTextView'");
    target.subjectTextView = finder.<TextView>castView(view, R.id.subject_text_view, "field 'subjectTextView'");
    view = finder.findRequiredView(source, R.id.opener_text_view, "field 'openerTextView'");
    target.openerTextView = finder.<TextView>castView(view, R.id.opener_text_view, "field 'openerTextView'");
    view = finder.findRequiredView(source, R.id.content_text_view, "field 'contentTextView'");
    target.contentTextView = finder.<TextView>castView(view, R.id.content_text_view, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.share_container, "field 'shareContainer'");
    target.shareContainer = finder.<ViewGroup>castView(view, R.id.share_container, "field 'shareContainer'");
    view = finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
    target.gifView = finder.<SimpleDraweeView>castView(view, R.id.gif_view, "field 'gifView'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.<ImageView>castView(view, R.id.arrow, "field 'arrow'");
  }

  @Override public void unbind(T target) {
    target.subjectTextView = null;
    target.openerTextView = null;
    target.contentTextView = null;
    target.shareContainer = null;
    target.gifView = null;
    target.arrow = null;
  }
}
