/*
 * Shows a yes/no prompt row and forwards taps to the AnswerCallback given at construction: the
 * close button calls onNo and the yes button calls onYes.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class ForecastNotificationRequestViewHolder
        extends RecyclerView.ViewHolder {

    @Bind(R.id.close_button)
    ImageButton noButton;
    @Bind(R.id.yes_button)
    Button yesButton;

    public ForecastNotificationRequestViewHolder(View itemView, final AnswerCallback callback) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // With a null callback no click listeners are set and both buttons do nothing. The holder
        // has no bind method and keeps no data.
        if (callback != null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNo();
                }
            });
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onYes();
                }
            });
        }
    }
}
