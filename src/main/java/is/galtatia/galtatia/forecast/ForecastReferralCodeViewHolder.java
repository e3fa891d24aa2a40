/*
 * Shows the stored user's referral code in a forecast row, explains how many people they have
 * referred, and lets them share the code. Both bind and the share tap read the first User in the
 * default Realm, each opening and closing its own instance. bind walks the forecast's swag list to
 * pick one of two explanation texts. A share tap posts a ShareReferralCodeEvent on the default
 * EventBus for a subscriber to act on.
 */
package is.galtatia.galtatia.forecast;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.events.ShareReferralCodeEvent;
import is.galtatia.galtatia.forecast.model.Swag;
import is.galtatia.galtatia.realm.User;

import org.greenrobot.eventbus.EventBus;

public class ForecastReferralCodeViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {

    @Bind(R.id.referral_code_text_view) TextView referralCodeTextView;
    @Bind(R.id.referral_count_explanation_text_view) TextView referralCodeExplanationTextView;
    @Bind(R.id.share_button) Button shareButton;

    public ForecastReferralCodeViewHolder(final View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The listener is set once, in the constructor, and looks up the user only when tapped, so
        // it keeps working as the holder is rebound to new positions.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = itemView.getContext();
                Realm realm = Realm.getDefaultInstance();
                User activeUser = realm.where(User.class).findFirst();

                // With no stored user the tap does nothing, but the Realm is still closed below.
                if (activeUser != null) {
                    Poncholytics.tagEvent(context.getString(R.string.tap_share_referral_code));

                    // The format string receives the referral code first and the link second.
                    String shareString = String.format(itemView.getContext().getString(R.string.share_referral_code_from_forecast), activeUser.getReferralCode(), activeUser.getReferralLink());
                    EventBus.getDefault().post(new ShareReferralCodeEvent(shareString));
                }

                realm.close();
            }
        });
    }

    @Override
    public void bind(Forecast data, int type) {
        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();
        referralCodeTextView.setText(activeUser.getReferralCode());

        // The next swag is the first one the user has not yet reached the quota for
        Swag nextSwag = null;

        if (data.getSwag() != null) {
            for (Swag current : data.getSwag()) {

                // A swag counts as reached when its quota is at most the referral count. For
                // example, with quotas 1, 5 and 10 and 3 referrals, the loop stops at the quota-5
                // entry, taking the first unreached swag in list order.
                if(!(current.getQuota() <= activeUser.getReferralCount())) {
                    nextSwag = current;
                    break;
                }
            }
        }

        int numberResourceId;

        // Only exactly one referral uses the singular word; zero and larger counts use the plural.
        if(activeUser.getReferralCount() == 1)
            numberResourceId = R.string.person;
        else
            numberResourceId = R.string.people;

        String numberResourceString = itemView.getContext().getString(numberResourceId);
        String referralExplanationString;

        // A null nextSwag means every swag is reached or the forecast has no swag list, and both
        // cases show the finished text.
        if (nextSwag != null) {
            referralExplanationString = String.format(itemView.getContext().getString(R.string.not_finished_referring), activeUser.getReferralCount(), numberResourceString);
        } else {
            referralExplanationString = String.format(itemView.getContext().getString(R.string.finished_referring), activeUser.getReferralCount(), numberResourceString);
        }

        referralCodeExplanationTextView.setText(referralExplanationString);
        realm.close();
    }
}
