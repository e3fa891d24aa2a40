/*
 * Connects the close and yes buttons of a commute-tip row to the callback's onNo and onYes. The
 * anonymous listeners capture the callback, which is why the parameter is final.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import is.galtatia.galtatia.R;

/**
 * Commute tip row: "not now" (close button) and "yes".
 */
public class ForecastRequestCommuteViewHolder extends RecyclerView.ViewHolder {

    public ForecastRequestCommuteViewHolder(View itemView, final AnswerCallback callback) {
        super(itemView);

        // With a null callback neither button gets a listener, so taps on the row do nothing.
        if (callback != null) {
            itemView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNo();
                }
            });
            itemView.findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onYes();
                }
            });
        }
    }
}
