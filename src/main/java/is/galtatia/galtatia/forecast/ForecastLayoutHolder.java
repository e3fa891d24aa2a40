/*
 * Drives the forecast screen as a SearchDisplayer. showData sets the weather particle fragment to
 * the first hourly condition, builds a ForecastAdapter over the forecast and fades the layout in.
 * stopShowingResult fades it out, removes the fragment and detaches the layout from its parent. A
 * scroll listener compares visible positions with those from the previous callback, so it acts
 * only on transitions: position 0 returning or leaving, and the last item newly becoming visible.
 * refresh needs showData to have run, since the adapter is only created there.
 */
package is.galtatia.galtatia.forecast;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.events.HideForecastGaltatiaEvent;
import is.galtatia.galtatia.events.ShowForecastGaltatiaEvent;
import is.galtatia.galtatia.operations.SearchOperationData;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.search.SearchDisplayer;
import is.galtatia.galtatia.utilities.AnimationUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ForecastLayoutHolder implements SearchDisplayer {

    @Bind(R.id.recycler_view)
    RecyclerView forecastRecyclerView;

    private View forecastLayout;
    private ForecastAdapter adapter;
    private WeatherParticleFragment weatherFragment;

    /**
     * Positions seen on the previous scroll callback. -1 means none yet, so the first callback
     * always counts as a change.
     */
    private int previousFirstVisibleItem = -1;
    private int previousLastVisibleItem = -1;

    public ForecastLayoutHolder(View forecastLayout) {
        this.forecastLayout = forecastLayout;
        ButterKnife.bind(this, forecastLayout);

        // The layout's context is cast to AppCompatActivity to reach its support fragment manager,
        // where the particle fragment is looked up by id.
        AppCompatActivity activity = (AppCompatActivity) forecastLayout.getContext();
        weatherFragment = (WeatherParticleFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.forecast_weather_fragment);
    }

    @Override
    public void showData(SearchOperationData data) {
        Context context = forecastLayout.getContext();
        Forecast forecast = data.getForecast();

        // Needs at least one hourly entry; the first entry alone sets the particle condition.
        weatherFragment.setCondition(forecast.getHourlyWeather().get(0).getCondition());

        adapter = new ForecastAdapter(forecast);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        forecastRecyclerView.setLayoutManager(layoutManager);
        forecastRecyclerView.setItemAnimator(new DefaultItemAnimator());
        forecastRecyclerView.setAdapter(adapter);
        forecastRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();

                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                // User scrolled back to galtatia
                if (firstVisibleItem == 0 && previousFirstVisibleItem != 0) {
                    showGaltatiaIfVisible();
                // User has scrolled away from the Galtatia
                } else if (firstVisibleItem != 0 && previousFirstVisibleItem == 0) {
                    EventBus.getDefault().post(new HideForecastGaltatiaEvent());
                }

                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // We should be at the bottom
                if (previousLastVisibleItem != lastVisibleItem &&
                    lastVisibleItem == adapter.getItemCount()-1 &&
                    forecastLayout.getContext() != null) {

                    // Tags once per arrival at the bottom. For example, with 8 items, last visible
                    // moving from 6 to 7 tags, but later callbacks that stay at 7 don't, because
                    // previousLastVisibleItem already holds 7.
                    Poncholytics.tagEvent(
                            forecastLayout.getContext()
                            .getString(R.string.arrived_forecast_bottom));
                }

                // Saved only after both checks, so the next callback compares against this one.
                previousLastVisibleItem = lastVisibleItem;
                previousFirstVisibleItem = firstVisibleItem;
            }
        });

        AnimationUtils.fadeIn(forecastLayout, 300, null);
    }

    /**
     * Acts only when the first attached child is the header holder. It then shows the header's
     * galtatia and announces it.
     */
    public void showGaltatiaIfVisible() {
        if (forecastRecyclerView != null &&
            forecastRecyclerView.getChildCount() > 0) {

            LinearLayoutManager manager =
                    (LinearLayoutManager) forecastRecyclerView.getLayoutManager();

            // getChildAt(0) is the first attached child, which may be partly scrolled off. The
            // child-count check above keeps it from being absent.
            RecyclerView.ViewHolder viewHolder = forecastRecyclerView
                    .getChildViewHolder(manager.getChildAt(0));

            if (viewHolder instanceof ForecastHeaderViewHolder) {
                ((ForecastHeaderViewHolder) viewHolder).showGaltatia();
                EventBus.getDefault().post(new ShowForecastGaltatiaEvent());
            }

        }
    }

    public void scrollToTop() {
        forecastRecyclerView.smoothScrollToPosition(0);
    }

    public void refresh() {
        adapter.refresh();
    }

    @Override
    public void stopShowingResult() {
        // Fragment removal and view detaching run in the completion handler after the 150 ms fade,
        // whatever the finished flag says.
        AnimationUtils.fadeOut(forecastLayout, 150, new AnimationUtils.AnimationUtilsCompletionHandler() {
            @Override
            public void completed(boolean finished) {
                AppCompatActivity activity = (AppCompatActivity) forecastLayout.getContext();

                if (activity != null && weatherFragment != null && weatherFragment.isAdded()) {
                    try {
                        // commitAllowingStateLoss lets removal go ahead after the activity has
                        // saved its state; any IllegalStateException still thrown is only logged.
                        activity.getSupportFragmentManager()
                                .beginTransaction().remove(weatherFragment).commitAllowingStateLoss();
                    } catch (IllegalStateException exception) {
                        Timber.d(exception, "Caught an exception when trying to " +
                                "commit ForecastLayoutHolder fragment transaction");
                    }
                }

                // Cleared even when removal was skipped, so getWeatherFragment returns null from
                // here on.
                weatherFragment = null;

                // Remove the view from the original parent
                ViewGroup parent = (ViewGroup) forecastLayout.getParent();
                if (parent != null ) {
                    parent.removeView(forecastLayout);
                }
            }
        });
    }

    public WeatherParticleFragment getWeatherFragment() {
        return weatherFragment;
    }
}
