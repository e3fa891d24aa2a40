/*
 * Shows a contest row with an optional name, optional text and an optional button that opens the
 * contest terms. The button's click listener is set once in the constructor and reads
 * rulesAndDetailsUrl, which each bind replaces. A recycled holder therefore always opens the terms
 * of the contest it last bound. bind hides each part with GONE when its value is null and shows it
 * otherwise.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.events.OpenInBrowserEvent;
import is.galtatia.galtatia.forecast.model.Contest;

import org.greenrobot.eventbus.EventBus;

public class ForecastContestViewHolder extends RecyclerView.ViewHolder implements ForecastAdapter.DataBinding {
    @Bind(R.id.subject_text_view)
    TextView subjectTextView;

    @Bind(R.id.predicate_text_view)
    TextView predicateTextView;

    @Bind(R.id.rules_and_details_button)
    Button rulesAndDetailsButton;

    /**
     * Updated on every bind and read by the click listener at tap time.
     */
    private String rulesAndDetailsUrl;

    public ForecastContestViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        rulesAndDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null url makes the tap do nothing. bind also hides the button in that case.
                if (rulesAndDetailsUrl != null) {
                    EventBus.getDefault().post(new OpenInBrowserEvent(rulesAndDetailsUrl));
                }
            }
        });
    }

    @Override
    public void bind(Forecast forecast, int type) {
        Contest contest = forecast.getContest();
        // Assumes the forecast has a contest; the adapter only adds this row when getContest is
        // non-null.
        rulesAndDetailsUrl = contest.getTerms();
        if (rulesAndDetailsUrl != null) {
            rulesAndDetailsButton.setVisibility(View.VISIBLE);
        } else {
            rulesAndDetailsButton.setVisibility(View.GONE);
        }

        // GONE rather than INVISIBLE, so a missing name takes up no space in the row.
        if (contest.getName() != null) {
            subjectTextView.setVisibility(View.VISIBLE);
            subjectTextView.setText(contest.getName());
        } else {
            subjectTextView.setVisibility(View.GONE);
        }

        // Same rule as the name: null text removes the view from the layout.
        if (contest.getText() != null) {
            predicateTextView.setVisibility(View.VISIBLE);
            predicateTextView.setText(contest.getText());
        } else {
            predicateTextView.setVisibility(View.GONE);
        }
    }
}
