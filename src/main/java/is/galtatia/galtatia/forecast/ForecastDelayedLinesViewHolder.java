/*
 * Shows delayed lines in a horizontal list and, when details is tapped, posts a
 * DelayedLineDetailsEvent with those lines to the default EventBus. The constructor wires the
 * adapter, layout manager and listener once, and bind only swaps in the forecast and the adapter's
 * lines.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.events.DelayedLineDetailsEvent;

import org.greenrobot.eventbus.EventBus;

public class ForecastDelayedLinesViewHolder extends RecyclerView.ViewHolder
        implements ForecastAdapter.DataBinding {

    @Bind(R.id.delayed_lines_recycler_view) RecyclerView recyclerView;
    @Bind(R.id.details_button) Button detailsButton;

    private DelayedLinesAdapter adapter;
    /**
     * Last bound forecast, read at click time so a recycled holder reports the lines it shows now;
     * it is null until bind runs.
     */
    private Forecast forecast;

    public ForecastDelayedLinesViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        adapter = new DelayedLinesAdapter();

        RecyclerView.LayoutManager lm = new LinearLayoutManager(
                itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDelayedLines is called on each click rather than being cached.
                EventBus.getDefault()
                        .post(new DelayedLineDetailsEvent(forecast.getDelayedLines()));
            }
        });
    }

    @Override
    public void bind(Forecast forecast, int type) {
        this.forecast = forecast;
        adapter.setDelayedLines(forecast.getDelayedLines());
    }
}
