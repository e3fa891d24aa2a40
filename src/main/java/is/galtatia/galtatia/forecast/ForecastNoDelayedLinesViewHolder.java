/*
 * A view holder with no bound views. bind ignores the forecast and type, so the row shows only
 * what its layout already holds.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ForecastNoDelayedLinesViewHolder
        extends RecyclerView.ViewHolder
        implements ForecastAdapter.DataBinding {

    public ForecastNoDelayedLinesViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Forecast forecast, int type) {
    }
}
