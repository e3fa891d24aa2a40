/*
 * Fills a forecast row with an animated image and two lines of text, all taken from the forecast's
 * Hair object.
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

public class ForecastSingleGifHairViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {

    @Bind(R.id.gif_view) SimpleDraweeView gifView;
    @Bind(R.id.status_text_view) TextView statusTextView;
    @Bind(R.id.predicate_text_view) TextView predicateTextView;

    public ForecastSingleGifHairViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Forecast data, int type) {
        Hair hair = data.getHair();
        // Only the first gif resource id is shown, so the list needs at least one entry.
        int gifResourceIdentifier = hair.getGifResourceIds().get(0);

        // Set the gif in the view
        Uri gifUri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(gifResourceIdentifier))
                .build();

        // The res scheme with the numeric resource id as its path lets Fresco load a bundled
        // resource through its normal pipeline. Auto-play starts the animation as soon as it has
        // loaded.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(gifUri)
                .setAutoPlayAnimations(true)
                .build();

        gifView.setController(controller);

        // Set the texts
        statusTextView.setText(hair.getSubject());
        predicateTextView.setText(hair.getPredicate());
    }
}
