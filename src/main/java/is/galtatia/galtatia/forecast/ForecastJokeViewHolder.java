/*
 * Shows one forecast joke row in a RecyclerView. bind picks the Fahrenheit or Celsius wording of
 * the forecast's joke from the stored user's temperature setting. When the joke has a media
 * string, bind loads it into gifView through a Fresco controller with autoplay on. The controller
 * listener, built once in the constructor, resizes gifView to the image's aspect ratio as
 * intermediate and final images arrive. Touches on the share container go through
 * FadeHighlightListener, whose onSelect posts a ShareJokeEvent for the forecast last passed to
 * bind.
 */
package is.galtatia.galtatia.forecast;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.events.ShareJokeEvent;
import is.galtatia.galtatia.forecast.model.Joke;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.search.FadeHighlightListener;

import org.greenrobot.eventbus.EventBus;

public class ForecastJokeViewHolder
        extends RecyclerView.ViewHolder
        implements ForecastAdapter.DataBinding, FadeHighlightListener.OnSelectListener {

    @Bind(R.id.subject_text_view)
    TextView subjectTextView;
    @Bind(R.id.opener_text_view)
    TextView openerTextView;
    @Bind(R.id.content_text_view)
    TextView contentTextView;
    @Bind(R.id.gif_view)
    SimpleDraweeView gifView;
    @Bind(R.id.share_container)
    ViewGroup shareContainer;
    @Bind(R.id.arrow)
    ImageView arrow;

    /**
     * Set by bind and read by onSelect; until the first bind it is null, and a selection then
     * posts nothing.
     */
    private Forecast forecast;
    private ControllerListener listener;

    public ForecastJokeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Moves the arrow to the top of its parent's drawing order so sibling content drawn later
        // doesn't cover it.
        arrow.bringToFront();

        shareContainer.setOnTouchListener(new FadeHighlightListener(this));

        // One listener is shared by every controller this holder builds, including after
        // recycling. Only the two image-set callbacks act.
        listener = new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (imageInfo != null && imageInfo instanceof ImageInfo) {
                    updateViewSize((ImageInfo) imageInfo);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                if (imageInfo != null && imageInfo instanceof ImageInfo) {
                    updateViewSize((ImageInfo) imageInfo);
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onRelease(String id) {
            }
        };
    }

    private void updateViewSize(@Nullable ImageInfo imageInfo) {
        if (imageInfo != null) {
            gifView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            gifView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width fills the parent and the aspect ratio drives the height. For example, a
            // 400x200 image gives a ratio of 2.0, so a view 1080 px wide is drawn 540 px tall.
            gifView.setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
        }
    }

    @Override
    public void bind(Forecast forecast, int type) {
        this.forecast = forecast;
        // The Realm opened here is closed at the end of bind. findFirst treats the first stored
        // User as the active one.
        Realm realm = Realm.getDefaultInstance();

        User activeUser = realm.where(User.class).findFirst();
        Joke joke = forecast.getJoke();

        boolean isFahrenheit = activeUser.getSettings().getTemperatureScale() == Settings.TEMPERATURE_SCALE_FAHRENHEIT;

        if (isFahrenheit) {
            subjectTextView.setText(joke.getSubject());
            openerTextView.setText(joke.getOpener());
            contentTextView.setText(joke.getContent());
        } else {
            subjectTextView.setText(joke.getSubjectCelsius());
            openerTextView.setText(joke.getOpenerCelsius());
            contentTextView.setText(joke.getContentCelsius());
        }

        if (joke.getMedia() != null) {
            Uri uri = Uri.parse(joke.getMedia());

            if (uri != null) {
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true);

                // Attaching the listener before build makes the built controller report each
                // image's size back to updateViewSize.
                controllerBuilder.setControllerListener(listener);

                DraweeController controller = controllerBuilder.build();

                gifView.setController(controller);
            }
        }
        realm.close();
    }

    @Override
    public void onSelect() {
        if (forecast != null) {
            EventBus.getDefault().post(new ShareJokeEvent(forecast));
        }
    }
}
