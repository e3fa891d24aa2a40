/*
 * Shows hourly weather metrics in a nested horizontal RecyclerView. Its adapter is created once
 * per holder and is given the forecast's hourly list on every bind.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastMetricsViewHolder extends RecyclerView.ViewHolder
        implements ForecastAdapter.DataBinding {

    @Bind(R.id.metrics_recycler_view)
    RecyclerView metricsRecyclerView;
    @Bind(R.id.container)
    ViewGroup container;
    @Bind(R.id.arrow)
    ImageView arrow;

    private WeatherMetricsAdapter adapter;

    public ForecastMetricsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        adapter = new WeatherMetricsAdapter();
        // The false flag keeps normal order, so the first hourly entry sits at the start of the
        // row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        metricsRecyclerView.setLayoutManager(layoutManager);
        metricsRecyclerView.setAdapter(adapter);

        arrow.bringToFront();
    }

    @Override
    public void bind(Forecast forecast, int type) {
        // When the forecast has a joke, the arrow is hidden and the container's margins are
        // zeroed. The cast requires the container's layout params to be RelativeLayout params.
        if (forecast.getJoke() != null) {
            arrow.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)container.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        }

        adapter.setHourlyWeather(forecast.getHourlyWeather());
    }
}
