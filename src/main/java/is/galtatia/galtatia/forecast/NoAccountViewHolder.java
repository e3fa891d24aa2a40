/*
 * Shows a row with create-account and log-in buttons. Each tap posts its own event on the default
 * EventBus and carries no data, so the row has no bind step.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.events.CreateAccountFromFeedEvent;
import is.galtatia.galtatia.events.LogInFromFeedEvent;

import org.greenrobot.eventbus.EventBus;

public class NoAccountViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.create_account_button) Button createAccountButton;
    @Bind(R.id.log_in_button) Button logInButton;

    public NoAccountViewHolder(View itemView) {
        super(itemView);

        // Binding must happen before the listeners are set, because the button fields are null
        // until then.
        ButterKnife.bind(this, itemView);

        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CreateAccountFromFeedEvent());
            }
        });

        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LogInFromFeedEvent());
            }
        });
    }
}
