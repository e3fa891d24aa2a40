/*
 * Shows one debug row as a title and a value. When the row is selected through the fade-highlight
 * touch listener, it posts a share event over the default EventBus carrying the bound row and the
 * advertising identifier. bind must have run before a selection posts anything.
 */
package is.galtatia.galtatia.technical;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.events.DebugShareEvent;
import is.galtatia.galtatia.search.FadeHighlightListener;

import org.greenrobot.eventbus.EventBus;

public class DebugRowViewHolder extends RecyclerView.ViewHolder implements DebugAdapter.DataBinding, FadeHighlightListener.OnSelectListener {

    @Bind(R.id.title_text_view)
    TextView titleTextView;

    @Bind(R.id.predicate_text_view)
    TextView predicateTextView;

    private DebugRow row;
    private String advertisingIdentifier;

    public DebugRowViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // Touches anywhere on the row go to FadeHighlightListener, which is given this holder as
        // its select listener.
        itemView.setOnTouchListener(new FadeHighlightListener(this));
    }

    @Override
    public void bind(DebugRow row, String advertisingIdentifier) {
        this.row = row;
        this.advertisingIdentifier = advertisingIdentifier;

        titleTextView.setText(DebugRow.titleForRow(row));

        // A HEADER row leaves the predicate text unchanged, so a recycled holder would keep the
        // previous row's value.
        if (row == DebugRow.ADVERTISING_IDENTIFIER) {
            predicateTextView.setText(advertisingIdentifier);
        } else if (row == DebugRow.AWESOMENESS) {
            predicateTextView.setText(GaltatiaApplication.getAppContext().getString(R.string.awesomeness_predicate));
        }
    }

    @Override
    public void onSelect() {

        // Post a share event for the selected row.
        if (row != null) {
            // row stays null until bind runs, so a touch before binding posts nothing.
            EventBus.getDefault().post(new DebugShareEvent(row, advertisingIdentifier));
        }
    }
}
