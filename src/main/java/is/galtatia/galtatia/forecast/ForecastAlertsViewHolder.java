/*
 * Builds the alerts row once, in the constructor, with one inflated alert_entry view per alert in
 * the forecast. Each entry's background is tinted with the alert's color, and its title and
 * details are filled in. An entry with a non-empty url opens it through OpenInBrowserEvent when
 * tapped; an entry without one has its arrow hidden. bind is empty, so the row always shows the
 * alerts it was created with.
 */
package is.galtatia.galtatia.forecast;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.events.OpenInBrowserEvent;
import is.galtatia.galtatia.forecast.model.Alert;
import is.galtatia.galtatia.view.ArrowIndicator;

import org.greenrobot.eventbus.EventBus;

public class ForecastAlertsViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {
    @Bind(R.id.alerts_container)
    LinearLayout alertsContainer;

    public ForecastAlertsViewHolder(Forecast forecast, View view) {
        super(view);
        ButterKnife.bind(this, view);

        ViewGroup previousAlertEntryView = null;

        LayoutInflater inflater = LayoutInflater.from(view.getContext());

        for (final Alert alert : forecast.getAlerts()) {
            ViewGroup alertEntryView = (ViewGroup) inflater.inflate(R.layout.alert_entry, alertsContainer, false);
            alertsContainer.addView(alertEntryView);
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            // SRC_ATOP tints the background while keeping its shape.
            alertEntryView.getBackground().setColorFilter(Color.parseColor(alert.getColor()), PorterDuff.Mode.SRC_ATOP);

            TextView titleTextView = (TextView) alertEntryView.findViewById(R.id.title_text_view);
            titleTextView.setText(alert.getTitle());

            TextView detailsTextView = (TextView) alertEntryView.findViewById(R.id.details_text_view);
            detailsTextView.setText(alert.getDetails());

            // A null or empty url leaves the entry with no click listener.
            if (alert.url != null && alert.url.length() != 0) {
                alertEntryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new OpenInBrowserEvent(alert.url));
                    }
                });
            } else {
                ArrowIndicator arrow = (ArrowIndicator) alertEntryView.findViewById(R.id.arrow);
                // INVISIBLE rather than GONE, so the arrow still takes up its space in the entry.
                arrow.setVisibility(View.INVISIBLE);
            }

            // The spacing goes on the previous entry once a next one exists, so the last entry has
            // no bottom margin. Example: with three alerts, the first and second get a bottom
            // margin of 20 and the third gets none.
            if (previousAlertEntryView != null) {
                ((ViewGroup.MarginLayoutParams) previousAlertEntryView.getLayoutParams()).setMargins(0, 0, 0, 20);
                previousAlertEntryView.requestLayout();
            }

            previousAlertEntryView = alertEntryView;
        }
    }

    @Override
    public void bind(Forecast forecast, int type) {

    }
}
