/*
 * Assigns the three views of a ForecastReferralCodeViewHolder from its item view, and clears them
 * again. ButterKnife.bind on the holder runs bind, and unbind nulls the same fields.
 */
package is.galtatia.galtatia.forecast;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastReferralCodeViewHolder$$ViewBinder<T extends is.galtatia.galtatia.forecast.ForecastReferralCodeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source layout, and the quoted field
    // name appears in that error. castView then gives the field's declared view type.
    view = finder.findRequiredView(source, R.id.referral_code_text_view, "field 'referralCodeTextView'");
    target.referralCodeTextView = finder.castView(view, R.id.referral_code_text_view, "field 'referralCodeTextView'");
    view = finder.findRequiredView(source, R.id.referral_count_explanation_text_view, "field 'referralCodeExplanationTextView'");
    target.referralCodeExplanationTextView = finder.castView(view, R.id.referral_count_explanation_text_view, "field 'referralCodeExplanationTextView'");
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.share_button, "field 'shareButton'");
  }

  @Override
  public void unbind(T target) {
    target.referralCodeTextView = null;
    target.referralCodeExplanationTextView = null;
    target.shareButton = null;
  }
}
