/*
 * Shows the hair forecast as two animated images above a subject text and a predicate text. The
 * images are set from Hair's resource ids only when it lists exactly two, while both texts are set
 * on every bind.
 */
package is.galtatia.galtatia.forecast;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.model.Hair;

import java.util.ArrayList;
import java.util.List;

public class ForecastDoubleGifHairViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {

    @Bind(R.id.first_gif_view) SimpleDraweeView firstGifView;
    @Bind(R.id.second_gif_view) SimpleDraweeView secondGifView;
    @Bind(R.id.status_text_view) TextView statusTextView;
    @Bind(R.id.predicate_text_view) TextView predicateTextView;

    public ForecastDoubleGifHairViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Forecast forecast, int type) {

        Hair hair = forecast.getHair();

        List<Integer> gifIdentifiers = hair.getGifResourceIds();

        // Any other count, zero included, leaves both gif views with the controller they already
        // had.
        if (gifIdentifiers.size() == 2) {

            List<SimpleDraweeView> gifViews = new ArrayList<>();
            gifViews.add(firstGifView);
            gifViews.add(secondGifView);

            for (int i = 0; i < gifViews.size(); i++) {

                // Index i pairs the first id with firstGifView and the second id with
                // secondGifView.
                int resourceId = gifIdentifiers.get(i);
                SimpleDraweeView gifView = gifViews.get(i);

                // Uses the same res scheme URI form as the daily icons, with the id as the path.
                Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(resourceId))
                    .build();

                // A controller is used because setAutoPlayAnimations is set on it, which makes
                // animated images start as soon as they load.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();

                gifView.setController(controller);
            }
        }

        statusTextView.setText(hair.getSubject());
        predicateTextView.setText(hair.getPredicate());
    }
}
