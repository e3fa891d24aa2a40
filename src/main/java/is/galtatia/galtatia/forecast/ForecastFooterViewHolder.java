/*
 * Wraps the footer row's view without binding fields or implementing DataBinding, so no forecast
 * reaches it.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ForecastFooterViewHolder extends RecyclerView.ViewHolder {

    public ForecastFooterViewHolder(View itemView) {
        super(itemView);
    }
}
