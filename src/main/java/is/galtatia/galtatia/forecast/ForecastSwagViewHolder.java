/*
 * Builds a list of swag rewards inside a forecast row, with one inflated entry per Swag. Each
 * entry shows its name, its required referral count, a checkmark once the stored user's referral
 * count reaches its quota, and an optional image. All of this happens in the constructor from the
 * Forecast passed in, so bind does nothing. The rows show the data and user as they were when the
 * holder was made.
 */
package is.galtatia.galtatia.forecast;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.model.Swag;
import is.galtatia.galtatia.realm.User;

public class ForecastSwagViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {

    @Bind(R.id.swag_container) LinearLayout swagContainer;

    public ForecastSwagViewHolder(Forecast data, View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();
        Context context = itemView.getContext();

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

        for (Swag current : data.getSwag()) {
            // Passing the container as parent lets the entry's layout params resolve against it.
            // attachToRoot false returns the entry itself, which is then appended by hand in list
            // order.
            ViewGroup swagEntryView = (ViewGroup) inflater.inflate(R.layout.swag_entry, swagContainer, false);
            swagContainer.addView(swagEntryView);

            TextView nameTextView = (TextView) swagEntryView.findViewById(R.id.name_text_view);
            nameTextView.setText(current.getName());

            TextView referralCountTextView = (TextView) swagEntryView.findViewById(R.id.required_referrals_text_view);
            // The quota is both the plural quantity and the format argument, so the wording agrees
            // with the number shown.
            referralCountTextView.setText(context.getResources().getQuantityString(R.plurals.required_referrals, current.getQuota(), current.getQuota()));

            // Show the checkmark if the user has this swag
            if (current.getQuota() <= activeUser.getReferralCount()) {
                ImageView checkmark = (ImageView) swagEntryView.findViewById(R.id.swag_checkmark);
                checkmark.setVisibility(View.VISIBLE);
            }

            // A swag without an image leaves its entry's drawee view with no controller.
            if(current.getImage() != null) {
                Uri swagImage = Uri.parse(current.getImage());

                if (swagImage != null) {
                    SimpleDraweeView gifView = (SimpleDraweeView) swagEntryView.findViewById(R.id.swag_gif_view);

                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(swagImage)
                            .setAutoPlayAnimations(true)
                            .build();

                    gifView.setController(controller);
                }
            }
        }

        realm.close();
    }

    @Override
    public void bind(Forecast data, int type) {
        // No-op
    }
}
