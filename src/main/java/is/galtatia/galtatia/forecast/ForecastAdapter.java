/*
 * Turns one Forecast plus the settings of the first User stored in Realm into an ordered list of
 * ForecastEntry row types, and shows that list in a RecyclerView. setUpViewModel builds the list.
 * getItemViewType hands each entry's type to RecyclerView as the view type, so onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder then passes the shared forecast and
 * the type to holders that implement DataBinding. The commute and notification prompt rows remove
 * themselves through removeViewHolderForType when answered and post EventBus events. refresh
 * rebuilds the whole list from the current settings.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.events.ShowCommuteEvent;
import is.galtatia.galtatia.events.ShowNotificationsEvent;
import is.galtatia.galtatia.forecast.model.HairStatus;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only assigned in the constructor. Every row reads from this one object, either through bind
     * or through the alerts and swag holder constructors.
     */
    private Forecast forecast;
    /**
     * Position in this list is row position. Each entry's type picks both the layout and the
     * holder class.
     */
    private List<ForecastEntry> items;

    /**
     * The list is filled before the constructor returns, so getItemCount is correct before the
     * first layout.
     */
    public ForecastAdapter(Forecast forecast) {
        this.items = new ArrayList<>();
        this.forecast = forecast;

        setUpViewModel();
    }

    /**
     * setUpViewModel only appends, so the list must be cleared first or every row would appear
     * twice. A full notifyDataSetChanged is used because rows can appear or vanish anywhere in the
     * list.
     */
    public void refresh() {
        this.items.clear();
        setUpViewModel();

        notifyDataSetChanged();
    }

    // Entry types double as the view types handled in onCreateViewHolder
    private void setUpViewModel() {
        // This instance stays open until the close at the end of the method, because activeUser
        // and settings are read from it the whole time.
        Realm realm = Realm.getDefaultInstance();
        // The first stored User is treated as the active user.
        User activeUser = realm.where(User.class).findFirst();

        // The order of the adds is the order of the rows on screen. The header is always first and
        // the footer always last.
        items.add(new ForecastEntry(ForecastEntry.HEADER));

        // A null or empty alert list gives no alerts row. ForecastAlertsViewHolder builds one view
        // per alert from this same list.
        if (forecast.getAlerts() != null && forecast.getAlerts().size() > 0) {
            items.add(new ForecastEntry(ForecastEntry.ALERTS));
        }

        if (forecast.getJoke() != null) {
            items.add(new ForecastEntry(ForecastEntry.JOKE));
        }

        items.add(new ForecastEntry(ForecastEntry.METRICS));

        // Read once for the notification and commute checks. The later display checks read the
        // settings again through activeUser.
        Settings settings = activeUser.getSettings();

        // The row shows if the request was never seen at all, or if it was not seen on this device
        // and notifications are not set up. Example: seen true, seen on device false, set up false
        // shows the row; the same with set up true hides it.
        if (!settings.getHasSeenNotificationRequest() ||
                (!settings.getHasSeenNotificationRequestOnThisDevice() && !settings.hasSetUpNotifications())) {
            items.add(new ForecastEntry(ForecastEntry.NOTIFICATION_REQUEST));
        }

        items.add(new ForecastEntry(ForecastEntry.DAILY));

        if (forecast.getAdvertisement() != null) {
            items.add(new ForecastEntry(ForecastEntry.ADVERTISEMENT));
        }

        // Commute entries only for US locations with subscribed lines
        if (settings.getCommuteSettings().getSubscribedLines().size() > 0 && forecast.getLocation().getCountry() != null && forecast.getLocation().getCountry().equals("US")) {
            // Reaching this branch counts as seeing the commute tip. It writes to Realm and saves
            // through ApiClient while the list is being built, so the tip row is not added
            // here.
            if (!settings.getHasSeenCommuteTip()) {
                // This opens a second Realm instance and a write transaction while the instance
                // above is still open.
                markCommuteTipAsSeen();
            }

            // Exactly one of the delayed-lines row and the no-delay row is added.
            if (forecast.getDelayedLines().size() > 0) {
                items.add(new ForecastEntry(ForecastEntry.DELAYED_LINES));
            } else {
                items.add(new ForecastEntry(ForecastEntry.NO_DELAYED_LINES));
            }
        } else if (!settings.getHasSeenCommuteTip()) {
            // Only reached when the commute branch above did not apply. Example: a non-US location
            // with subscribed lines and an unseen tip gets this prompt instead of delay rows.
            items.add(new ForecastEntry(ForecastEntry.REQUEST_COMMUTE));
        }
        // Added unconditionally.
        items.add(new ForecastEntry(ForecastEntry.WIND_SPEED));

        // Hair entry, with the double gif row when windy and frizzy
        if (activeUser.getSettings().getDisplayHair() && forecast.getHair() != null) {
            if (forecast.getHair().getHairStatus() == HairStatus.WINDY_AND_FRIZZY) {
                items.add(new ForecastEntry(ForecastEntry.DOUBLE_ITEM_HAIR));
            } else {
                items.add(new ForecastEntry(ForecastEntry.SINGLE_ITEM_HAIR));
            }
        }

        // Exactly three pollen values are needed. A list of two or four gives no row.
        if (activeUser.getSettings().getDisplayPollen() && forecast.getPollen() != null && forecast.getPollen().size() == 3) {
            items.add(new ForecastEntry(ForecastEntry.POLLEN));
        }

        // Same rule as pollen: exactly three parking values. Both rows use
        // ForecastLevelStackViewHolder, which tells them apart by the type passed to bind.
        if (activeUser.getSettings().getDisplayParking() && forecast.getParking() != null && forecast.getParking().size() == 3) {
            items.add(new ForecastEntry(ForecastEntry.PARKING));
        }

        // A user with a referral code gets the referral row. Every other user gets the no-account
        // row.
        if (activeUser.getReferralCode() != null) {
            items.add(new ForecastEntry(ForecastEntry.REFERRAL_CODE));
        } else {
            items.add(new ForecastEntry(ForecastEntry.NO_ACCOUNT));
        }

        // A null or empty swag list gives no row. ForecastSwagViewHolder receives the forecast in
        // its constructor.
        if (forecast.getSwag() != null && forecast.getSwag().size() > 0) {
            items.add(new ForecastEntry(ForecastEntry.SWAG));
        }

        if (forecast.getContest() != null) {
            items.add(new ForecastEntry(ForecastEntry.CONTEST));
        }

        items.add(new ForecastEntry(ForecastEntry.FOOTER));

        // activeUser and settings are not touched after this close.
        realm.close();
    }

    /**
     * Used both while building the list and from the commute prompt's "no" answer. The flag is set
     * inside a write transaction, and the live user is handed to ApiClient.saveSettings before the
     * commit.
     */
    private void markCommuteTipAsSeen() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User activeUser = realm.where(User.class).findFirst();
        activeUser.getSettings().setHasSeenCommuteTip(true);
        ApiClient.getInstance().saveSettings(activeUser);

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Called after either answer to the commute prompt, so the row leaves at once without a full
     * refresh.
     */
    private void removeCommuteTipViewHolder() {
        removeViewHolderForType(ForecastEntry.REQUEST_COMMUTE);
    }

    /**
     * Called after either answer to the notification prompt.
     */
    private void removeNotificationRequestViewHolder() {
        removeViewHolderForType(ForecastEntry.NOTIFICATION_REQUEST);
    }

    /**
     * Removes only the first entry of the given type, then notifies just that position so
     * RecyclerView can animate it out and shift the later rows up.
     */
    private void removeViewHolderForType(int type) {
        // -1 means no entry of this type was found, so no notification is sent.
        int indexPath = -1;

        Iterator<ForecastEntry> iterator = items.iterator();
        while (iterator.hasNext()) {
            ForecastEntry entry = iterator.next();

            if (entry.getType() == type) {
                // The index is taken before iterator.remove, because the entry is no longer in the
                // list afterward.
                indexPath = items.indexOf(entry);
                iterator.remove();
                break;
            }
        }

        if (indexPath >= 0) {
            notifyItemRemoved(indexPath);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Each branch below inflates with attachToRoot false, since RecyclerView attaches the row
        // itself.
        RecyclerView.ViewHolder holder = null;

        if (viewType == ForecastEntry.HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_header_row, parent, false);
            holder = new ForecastHeaderViewHolder(view);
        } else if (viewType == ForecastEntry.ALERTS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_alerts_row, parent, false);
            // The alerts row is fully built in its constructor from the forecast, and its bind
            // does nothing.
            holder = new ForecastAlertsViewHolder(forecast, view);
        } else if (viewType == ForecastEntry.JOKE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_joke_row, parent, false);
            holder = new ForecastJokeViewHolder(view);
        } else if (viewType == ForecastEntry.METRICS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_metrics_row, parent, false);
            holder = new ForecastMetricsViewHolder(view);
        } else if (viewType == ForecastEntry.DAILY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_daily_weather_row, parent, false);
            holder = new ForecastDailyWeatherViewHolder(view);
        } else if (viewType == ForecastEntry.ADVERTISEMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_advertisement_row, parent, false);
            holder = new ForecastAdvertisementViewHolder(view);
        } else if (viewType == ForecastEntry.REQUEST_COMMUTE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_request_commute_row, parent, false);
            // "Yes" removes the prompt and posts ShowCommuteEvent without marking the tip seen
            // here. "No" marks it seen first, so a later refresh does not add the row back.
            holder = new ForecastRequestCommuteViewHolder(view, new AnswerCallback() {
                @Override
                public void onYes() {
                    // The analytics tag needs a context to resolve the string, so it is skipped
                    // when none is available.
                    if (parent.getContext() != null) {
                        Poncholytics.tagEvent(parent.getContext().getString(R.string.tap_set_commute));
                    }
                    ForecastAdapter.this.removeCommuteTipViewHolder();
                    EventBus.getDefault().post(new ShowCommuteEvent());
                }

                @Override
                public void onNo() {
                    if (parent.getContext() != null) {
                        Poncholytics.tagEvent(parent.getContext().getString(R.string.tap_not_now_commute));
                    }
                    ForecastAdapter.this.markCommuteTipAsSeen();
                    ForecastAdapter.this.removeCommuteTipViewHolder();
                }
            });
        } else if (viewType == ForecastEntry.NO_DELAYED_LINES) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_no_delayed_lines_row, parent, false);
            holder = new ForecastNoDelayedLinesViewHolder(view);
        } else if (viewType == ForecastEntry.DELAYED_LINES) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_delayed_lines_row, parent, false);
            holder = new ForecastDelayedLinesViewHolder(view);
        } else if (viewType == ForecastEntry.WIND_SPEED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_wind_speed_row, parent, false);
            holder = new ForecastWindSpeedViewHolder(view);
        } else if (viewType == ForecastEntry.SINGLE_ITEM_HAIR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_hair_row, parent, false);
            holder = new ForecastSingleGifHairViewHolder(view);
        } else if (viewType == ForecastEntry.DOUBLE_ITEM_HAIR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_wind_frizz_row, parent, false);
            holder = new ForecastDoubleGifHairViewHolder(view);
        } else if (viewType == ForecastEntry.POLLEN || viewType == ForecastEntry.PARKING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_level_layout, parent, false);
            holder = new ForecastLevelStackViewHolder(view);
        } else if (viewType == ForecastEntry.REFERRAL_CODE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_referral_code, parent, false);
            holder = new ForecastReferralCodeViewHolder(view);
        } else if (viewType == ForecastEntry.FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_footer, parent, false);
            holder = new ForecastFooterViewHolder(view);
        } else if (viewType == ForecastEntry.CONTEST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_contest_row, parent, false);
            holder = new ForecastContestViewHolder(view);
        } else if (viewType == ForecastEntry.SWAG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_swag_row, parent, false);
            // Like alerts, the swag holder receives the forecast when it is created.
            holder = new ForecastSwagViewHolder(forecast, view);
        } else if (viewType == ForecastEntry.NOTIFICATION_REQUEST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_notification_request_row, parent, false);
            // "Yes" removes the row and posts ShowNotificationsEvent. "No" records the request as
            // seen before removing the row.
            holder = new ForecastNotificationRequestViewHolder(view, new AnswerCallback() {
                @Override
                public void onYes() {
                    if (parent.getContext() != null) {
                        Poncholytics.tagEvent(parent.getContext().getString(R.string.tap_enable_weather_notifications_from_lets_notify_cell));
                    }

                    ForecastAdapter.this.removeNotificationRequestViewHolder();

                    EventBus.getDefault().post(new ShowNotificationsEvent());
                }

                @Override
                public void onNo() {
                    if (parent.getContext() != null) {
                        Poncholytics.tagEvent(parent.getContext().getString(R.string.tap_x_to_dismiss_lets_notify_cell));
                    }

                    // The write uses a separate Realm instance, opened and closed inside this
                    // callback. The instance is passed to markNotificationRequestAsSeen before it
                    // is closed.
                    Realm realm = Realm.getDefaultInstance();
                    User activeUser = realm.where(User.class).findFirst();
                    activeUser.getSettings().markNotificationRequestAsSeen(realm);
                    realm.close();

                    ForecastAdapter.this.removeNotificationRequestViewHolder();
                }
            });
        } else if (viewType == ForecastEntry.NO_ACCOUNT) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_no_account, parent, false);
            holder = new NoAccountViewHolder(view);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that do not implement DataBinding get nothing on bind and keep what their
        // constructor set.
        if (holder instanceof DataBinding) {
            DataBinding viewHolder = (DataBinding) holder;
            // The type is passed along so a holder shared by several types knows which part of the
            // forecast to show.
            viewHolder.bind(this.forecast, items.get(position).getType());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the entry type, RecyclerView only recycles a holder into a row
        // of the same type.
        return items.get((position)).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implemented by row holders that refresh their views from the shared forecast each time
     * RecyclerView binds them.
     */
    public interface DataBinding {
        void bind(Forecast forecast, int type);
    }
}
