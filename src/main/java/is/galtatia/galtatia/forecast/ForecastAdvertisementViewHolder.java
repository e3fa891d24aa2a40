/*
 * Shows an advertisement web page inside a feed row, with a gray loader until the page is ready.
 * The constructor adds an invisible WebView and a centered loader to the row. bind loads the ad's
 * page only when the forecast carries a different Advertisement object than last time. When the
 * page finishes, the WebView fades in and the loader is dismissed once. Taps go through
 * FadeHighlightListener to onSelect, which tags analytics and posts OpenInBrowserEvent with the
 * ad's link.
 */
package is.galtatia.galtatia.forecast;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.events.OpenInBrowserEvent;
import is.galtatia.galtatia.forecast.model.Advertisement;
import is.galtatia.galtatia.search.FadeHighlightListener;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.view.EllipseLoader;

import org.greenrobot.eventbus.EventBus;

public class ForecastAdvertisementViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding, FadeHighlightListener.OnSelectListener {
    @Bind(R.id.web_view_container)
    ViewGroup webViewContainer;

    private EllipseLoader loader;
    private WebView webView;
    private Advertisement advertisement;

    public ForecastAdvertisementViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        // The WebView is created with the application context rather than the row's context, and
        // lives inside the bound container.
        webView = new WebView(GaltatiaApplication.getAppContext());
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Alpha 0 keeps the page hidden until onPageFinished fades it in over 250 ms.
        webView.setAlpha(0);
        webViewContainer.addView(webView);

        // Setup loader view
        loader = new EllipseLoader(view.getContext(), EllipseLoader.Color.GRAY);

        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.addView(loader);

        // The cast works only when the row root is a RelativeLayout, since addView gave the loader
        // its parent's layout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loader.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        loader.setLayoutParams(layoutParams);

        loader.show();
    }

    @Override
    public void bind(Forecast forecast, int type) {
        // This is a reference comparison. Binding the same Advertisement object again skips the
        // reload, while a new object, even with the same link, loads again.
        if (advertisement != forecast.getAdvertisement()) {
            advertisement = forecast.getAdvertisement();
            webView.loadUrl(advertisement.getWebViewLink());

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    AnimationUtils.fadeIn(webView, 250, null);

                    // The loader is dropped after the first finished page, so later page loads
                    // only repeat the fade-in.
                    if (loader != null) {
                        loader.setVisibility(View.GONE);
                        loader.finish(null);

                        loader = null;
                    }
                }
            });


            // The old listener is cleared first, so an ad without a link ends up with no tap
            // handling at all.
            webView.setOnTouchListener(null);
            if (advertisement.getLink() != null) {
                webView.setOnTouchListener(new FadeHighlightListener(this, itemView));
            }
        }
    }

    @Override
    public void onSelect() {
        // Checked again here because onSelect could fire before any advertisement is bound.
        if (advertisement != null && advertisement.getLink() != null) {
            Poncholytics.tagEvent(itemView.getContext().getString(R.string.tapped_ad_in_feed), advertisement.getSource());

            EventBus.getDefault().post(new OpenInBrowserEvent(advertisement.getLink()));
        }
    }
}
