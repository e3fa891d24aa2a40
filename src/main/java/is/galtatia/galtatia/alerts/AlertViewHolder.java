/*
 * Shows one alert subscription row. bind(type) fills the title and body from string resources for
 * that alert kind and sets the switch from the flag stored in the first User's Settings in the
 * default Realm. Toggling the switch writes the matching flag inside a Realm write transaction,
 * tags an analytics event when the switch is turned on, then passes the user to
 * ApiClient.saveSettings. The listener is detached while bind sets the checked state, so rebinding
 * a recycled row triggers no write. Each method opens and closes its own Realm instance.
 */
package is.galtatia.galtatia.alerts;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;

public class AlertViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.notification_title)
    TextView titleTextView;
    @Bind(R.id.notification_body)
    TextView bodyTextView;
    @Bind(R.id.notification_switch)
    Switch alertSwitch;

    /**
     * Used only for its context when the switch changes; the row's own context is used for text.
     */
    private Fragment fragment;
    /**
     * Set by bind and read by both switch methods, so bind must run before the switch can be read
     * or toggled.
     */
    private AlertType type;

    public AlertViewHolder(View itemView, Fragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The row root must be a ViewGroup with a LayoutTransition set (for example through
        // animateLayoutChanges); otherwise getLayoutTransition returns null and setDuration
        // throws.
        LayoutTransition transition = ((ViewGroup)itemView).getLayoutTransition();
        transition.setDuration(150);
        // Zero start delays let appearing and disappearing children animate immediately, each over
        // 150 ms.
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        this.fragment = fragment;
    }

    public void bind(AlertType type) {
        this.type = type;
        // Without a context the text views keep their earlier text, but the switch state below is
        // still refreshed.
        if (itemView.getContext() != null) {
            Context context = itemView.getContext();
            switch (type) {
                case SEVERE_WEATHER:
                    titleTextView.setText(context.getString(R.string.alert_severe_weather_title));
                    // Severe-weather and rain bodies are parsed as HTML; the musings body is shown
                    // as plain text.
                    bodyTextView.setText(Html.fromHtml(context.getString(R.string.alert_severe_weather_body)));
                    break;
                case RAIN:
                    titleTextView.setText(context.getString(R.string.alert_rain_title));
                    bodyTextView.setText(Html.fromHtml(context.getString(R.string.alert_rain_body)));
                    break;
                case MUSINGS:
                    titleTextView.setText(context.getString(R.string.alert_musings_title));
                    bodyTextView.setText(context.getString(R.string.alert_musings_body));
                    break;
            }
        }
        Realm realm = Realm.getDefaultInstance();
        boolean enabled = getStateForAlert(realm);
        // Removing the listener first keeps setChecked from calling onCheckedChanged, which would
        // write the setting and send it to the server on every bind.
        alertSwitch.setOnCheckedChangeListener(null);
        alertSwitch.setChecked(enabled);
        alertSwitch.setOnCheckedChangeListener(this);
        // Closing is safe here because the stored flag has already been copied into a boolean.
        realm.close();
    }

    /**
     * Treats the first User row as the active user and returns false when there is no user or no
     * Settings. A type with no case also leaves the result false.
     */
    private boolean getStateForAlert(Realm realm) {
        boolean result = false;
        User activeUser = realm.where(User.class).findFirst();
        if (activeUser != null) {
            Settings settings = activeUser.getSettings();
            if (settings != null) {
                switch (type) {
                    case SEVERE_WEATHER:
                        result = settings.getSubscribedToAlertSevereWeather();
                        break;
                    case RAIN:
                        result = settings.getSubscribedToAlertRain();
                        break;
                    case MUSINGS:
                        result = settings.getSubscribedToAlertMusings();
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Realm realm = Realm.getDefaultInstance();
        // A fragment that has no context skips the whole write, so the toggle changes only the
        // switch on screen.
        if (fragment.getContext() != null) {
            // The transaction begins before the query so that the read and the setter calls share
            // one write transaction.
            realm.beginTransaction();
            User activeUser = realm.where(User.class).findFirst();
            // Without a stored User with Settings nothing is written, as bind shows such rows off.
            Settings settings = activeUser != null ? activeUser.getSettings() : null;
            if (settings != null && fragment.getContext() != null) {
                Context context = fragment.getContext();
                switch (type) {
                    case SEVERE_WEATHER:
                        settings.setSubscribedToAlertSevereWeather(isChecked);
                        // Analytics events are tagged only when an alert is turned on; turning one
                        // off records nothing.
                        if (isChecked) {
                            Poncholytics.tagEvent(context.getString(R.string.tap_to_enable_severe_weather_alert_settings));
                        }
                        break;
                    case RAIN:
                        settings.setSubscribedToAlertRain(isChecked);
                        if (isChecked) {
                            Poncholytics.tagEvent(context.getString(R.string.tap_to_enable_rain_alert_settings));
                        }
                        break;
                    case MUSINGS:
                        settings.setSubscribedToAlertMusings(isChecked);
                        if (isChecked) {
                            Poncholytics.tagEvent(context.getString(R.string.tap_to_enable_musings_alert_settings));
                        }
                        break;
                }
            }
            // The commit runs even when no setting was changed.
            realm.commitTransaction();
            // Runs after the commit, so ApiClient receives the user with the new flag already
            // stored.
            saveSettings(realm);
        }
        realm.close();
    }

    /**
     * Re-queries the first User with the same Realm and does nothing when there is none.
     */
    private void saveSettings(Realm realm) {
        User activeUser = realm.where(User.class).findFirst();
        if (activeUser != null) {
            ApiClient.getInstance().saveSettings(activeUser);
        }
    }

}
