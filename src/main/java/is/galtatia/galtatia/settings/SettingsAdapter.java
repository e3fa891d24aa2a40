/*
 * Drives a RecyclerView settings screen from an ordered list of Row values. getItemViewType maps
 * each Row to one of six layouts, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands the Row to holders that implement SettingsBinding. Switch and option rows
 * read their state from the first User's Settings in the default Realm, write changes back inside
 * a transaction, then send the user to ApiClient. Screen changes go through an optional
 * OnEventListener that every click checks for null, while log-out and feedback are posted on the
 * default EventBus.
 */
package is.galtatia.galtatia.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.events.FeedbackEvent;
import is.galtatia.galtatia.events.LogOutEvent;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.WidgetUtils;
import is.galtatia.galtatia.view.TwoOptionLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Implemented by holders whose content depends on the Row they show; the footer and no-account
	 * holders don't implement it.
	 */
	interface SettingsBinding {
		void bind(Row row);
	}

	/**
	 * Screen-change callbacks, invoked only when a listener has been set through
	 * setOnEventListener.
	 */
	public interface OnEventListener {
		void transitionToNotifications();

		void transitionToTransit();

		void transitionToAlerts();

		void transitionToEditAccount();

		void transitionToCreateAccount();

		void transitionToLogin();

		void transitionToTechnicalStuff();
	}

	/**
	 * Identifies each row; the order of the list passed to setRows, not the order of these
	 * constants, decides the order on screen.
	 */
	public enum Row {
		NOTIFICATIONS, ALERTS, TRANSIT, HAIR, POLLEN, PARKING, BAROMETER, TEMPS, WIND_SPEED, USER, FOOTER, NO_ACCOUNT;

		/**
		 * Returns the localized title for setting rows; USER, FOOTER and NO_ACCOUNT have no case
		 * and get null, and their holders never call this.
		 */
		public String getSubject(Context context) {
			String subject = null;

			switch (this) {
				case NOTIFICATIONS:
					subject = context.getResources().getString(R.string.settings_row_notifications_subject);
					break;
				case ALERTS:
					subject = context.getResources().getString(R.string.settings_row_alerts_subject);
					break;
				case TRANSIT:
					subject = context.getResources().getString(R.string.settings_row_transit_subject);
					break;
				case HAIR:
					subject = context.getResources().getString(R.string.settings_row_hair_subject);
					break;
				case POLLEN:
					subject = context.getResources().getString(R.string.settings_row_pollen_subject);
					break;
				case PARKING:
					subject = context.getResources().getString(R.string.settings_row_parking_subject);
					break;
				case BAROMETER:
					subject = context.getResources().getString(R.string.settings_row_barometer_subject);
					break;
				case TEMPS:
					subject = context.getResources().getString(R.string.settings_row_temps_subject);
					break;
				case WIND_SPEED:
					subject = context.getResources().getString(R.string.settings_row_wind_speed_subject);
					break;
			}

			return subject;
		}

		/**
		 * Returns the localized detail text; only NOTIFICATIONS through BAROMETER have a case.
		 * TEMPS and WIND_SPEED would get null, but OptionsViewHolder only reads the subject.
		 */
		public String getPredicate(Context context) {
			String predicate = null;

			switch (this) {
				case NOTIFICATIONS:
					predicate = context.getResources().getString(R.string.settings_row_notifications_predicate);
					break;
				case ALERTS:
					predicate = context.getResources().getString(R.string.settings_row_alerts_predicate);
					break;
				case TRANSIT:
					predicate = context.getResources().getString(R.string.settings_row_transit_predicate);
					break;
				case HAIR:
					predicate = context.getResources().getString(R.string.settings_row_hair_predicate);
					break;
				case POLLEN:
					predicate = context.getResources().getString(R.string.settings_row_pollen_predicate);
					break;
				case PARKING:
					predicate = context.getResources().getString(R.string.settings_row_parking_predicate);
					break;
				case BAROMETER:
					predicate = context.getResources().getString(R.string.settings_row_barometer_predicate);
					break;

			}

			return predicate;
		}
	}

	/**
	 * View-type ids produced by getItemViewType and matched in onCreateViewHolder; each selects
	 * one layout and holder class, so the six values must stay distinct.
	 */
	private static final int DISCLOSURE_TYPE = 0;
	private static final int SWITCH_TYPE = 1;
	private static final int OPTION_TYPE = 2;
	private static final int USER_TYPE = 3;
	private static final int FOOTER_TYPE = 4;
	private static final int NO_ACCOUNT_TYPE = 5;

	/**
	 * Used by the holders for string lookups and by the widget refresh; set once in the
	 * constructor.
	 */
	private Context context;

	/**
	 * The adapter's own list; setRows copies into it, so later changes to the caller's list don't
	 * reach the adapter until setRows is called again.
	 */
	private List<Row> rows = new ArrayList<>();

	private OnEventListener eventListener;

	public SettingsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Clears the list, copies the given rows, and redraws every item with notifyDataSetChanged, so
	 * all visible rows rebind even if only one changed.
	 */
	public void setRows(List<Row> rows) {
		this.rows.clear();
		this.rows.addAll(rows);

		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each branch inflates with attachToRoot false because RecyclerView attaches the item view
		// to the parent itself.
		RecyclerView.ViewHolder viewHolder = null;
		if (viewType == DISCLOSURE_TYPE) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_disclosure_row, parent, false);
			viewHolder = new DisclosureViewHolder(itemView);
		} else if (viewType == SWITCH_TYPE) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_switch_row, parent, false);
			viewHolder = new SwitchViewHolder(itemView);
		} else if (viewType == OPTION_TYPE) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_options_row, parent, false);
			viewHolder = new OptionsViewHolder(itemView);
		} else if (viewType == USER_TYPE) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_user_row, parent, false);
			viewHolder = new UserViewHolder(itemView);
		} else if (viewType == FOOTER_TYPE) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_footer_row, parent, false);
			viewHolder = new FooterViewHolder(itemView);
		} else if (viewType == NO_ACCOUNT_TYPE) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_no_account, parent, false);
			viewHolder = new NoAccountViewHolder(itemView);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only holders implementing SettingsBinding receive their Row; footer and no-account rows
		// show fixed content and need nothing per position.
		if (holder instanceof SettingsBinding) {
			final Row row = rows.get(position);
			SettingsBinding binding = (SettingsBinding) holder;
			binding.bind(row);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Groups rows by layout: for example PARKING yields SWITCH_TYPE, so onCreateViewHolder
		// builds a SwitchViewHolder for it. Every Row constant has a case; the default falls back
		// to the base adapter's type, which is 0.
		Row row = rows.get(position);

		int viewType;
		switch (row) {
			case NOTIFICATIONS:
			case ALERTS:
			case TRANSIT:
				viewType = DISCLOSURE_TYPE;
				break;
			case HAIR:
			case POLLEN:
			case PARKING:
			case BAROMETER:
				viewType = SWITCH_TYPE;
				break;
			case TEMPS:
			case WIND_SPEED:
				viewType = OPTION_TYPE;
				break;
			case USER:
				viewType = USER_TYPE;
				break;
			case FOOTER:
				viewType = FOOTER_TYPE;
				break;
			case NO_ACCOUNT:
				viewType = NO_ACCOUNT_TYPE;
				break;
			default:
				viewType = super.getItemViewType(position);
				break;
		}

		return viewType;
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	/**
	 * May be null or set after holders exist; each click handler reads this field when it fires
	 * rather than capturing it, so a later set still takes effect.
	 */
	public void setOnEventListener(OnEventListener eventListener) {
		this.eventListener = eventListener;
	}

	// Disclosure View Holder
	class DisclosureViewHolder extends RecyclerView.ViewHolder implements SettingsBinding {

		/**
		 * Set by bind and read by the click listener, so a recycled holder opens the screen for
		 * the row it currently shows.
		 */
		private Row row;

		@Bind(R.id.subject_text_view)
		TextView subjectTextView;

		@Bind(R.id.predicate_text_view)
		TextView predicateTextView;

		public DisclosureViewHolder(View itemView) {
			super(itemView);
			// ButterKnife.bind fills the @Bind fields through the matching ViewBinder; it has to
			// run before any listener is attached to those views.
			ButterKnife.bind(this, itemView);

			// Registered once per holder; which callback fires depends on the row at click time. A
			// click before the first bind finds row null and matches no branch.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (eventListener != null) {
						if (row == Row.NOTIFICATIONS) {
							eventListener.transitionToNotifications();
						} else if (row == Row.ALERTS) {
							eventListener.transitionToAlerts();
						} else if (row == Row.TRANSIT) {
							eventListener.transitionToTransit();
						}
					}
				}
			});
		}

		@Override
		public void bind(Row row) {
			this.row = row;
			String subject = row.getSubject(context);
			String predicate = row.getPredicate(context);

			subjectTextView.setText(subject);
			// TRANSIT's predicate is parsed as HTML so its markup renders; NOTIFICATIONS and
			// ALERTS are set as plain text.
			if (row == Row.TRANSIT) {
				predicateTextView.setText(Html.fromHtml(predicate));

			} else {
				predicateTextView.setText(predicate);
			}
		}
	}

	// Switch ViewHolder
	class SwitchViewHolder extends RecyclerView.ViewHolder implements SettingsBinding {

		@Bind(R.id.subject_text_view)
		TextView subjectTextView;

		@Bind(R.id.predicate_text_view)
		TextView predicateTextView;

		@Bind(R.id.settings_switch)
		Switch settingToggle;

		public SwitchViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void bind(final Row row) {

			String subject = row.getSubject(context);
			String predicate = row.getPredicate(context);

			subjectTextView.setText(subject);
			// PARKING and POLLEN predicates are parsed as HTML; HAIR and BAROMETER are set as
			// plain text.
			if (row == Row.PARKING || row == Row.POLLEN) {
				predicateTextView.setText(Html.fromHtml(predicate));
			} else {
				predicateTextView.setText(predicate);
			}

			boolean isChecked = getCheckedForRow(row);
			// The old listener is removed before setChecked, otherwise restoring the stored state
			// on a recycled holder would fire the previous row's listener and write that value to
			// Realm and the server.
			settingToggle.setOnCheckedChangeListener(null);
			settingToggle.setChecked(isChecked);
			// The new listener captures this bind's row and saves every user toggle with sync
			// true.
			settingToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setCheckedForRow(row, isChecked, true);
				}
			});
		}

		/**
		 * Writes the switch value to the first User's Settings inside a transaction, commits,
		 * then, if sync is true, uploads the user before closing the Realm instance the user was
		 * read from. Needs a stored User with settings.
		 */
		public void setCheckedForRow(Row row, boolean isChecked, boolean sync) {
			Realm realm = Realm.getDefaultInstance();
			realm.beginTransaction();

			User user = realm.where(User.class).findFirst();
			Settings settings = user.getSettings();

			switch (row) {
				case HAIR:
					settings.setDisplayHair(isChecked);
					break;
				case POLLEN:
					settings.setDisplayPollen(isChecked);
					break;
				case PARKING:
					settings.setDisplayParking(isChecked);
					break;
				case BAROMETER:
					settings.setSendBarometricData(isChecked);
					break;
				default:
					// Unsupported rows only log, but still reach commitTransaction below, so the
					// transaction opened above is always ended.
					Timber.d("setCheckedForRow: this row type is not supported for switch events = " + row);
					break;
			}

			realm.commitTransaction();

			if (sync) {
				// The upload runs after the commit, so it sees the new value.
				ApiClient.getInstance().saveSettings(user);
			}

			realm.close();
		}

		/**
		 * Reads the stored flag for HAIR, POLLEN, PARKING or BAROMETER; any other row logs and
		 * returns false. Opens and closes its own Realm instance on each call, once for every
		 * bind.
		 */
		public boolean getCheckedForRow(Row row) {
			Realm realm = Realm.getDefaultInstance();
			User user = realm.where(User.class).findFirst();
			Settings settings = user.getSettings();

			boolean isChecked = false;

			switch (row) {
				case HAIR:
					isChecked = settings.getDisplayHair();
					break;
				case POLLEN:
					isChecked = settings.getDisplayPollen();
					break;
				case PARKING:
					isChecked = settings.getDisplayParking();
					break;
				case BAROMETER:
					isChecked = settings.getSendBarometricData();
					break;
				default:
					Timber.d("getCheckedForRow: this row type is not supported for switch events = " + row);
					break;
			}

			realm.close();
			return isChecked;
		}
	}

	// Options ViewHolder
	class OptionsViewHolder extends RecyclerView.ViewHolder implements SettingsBinding {

		/**
		 * Null until the first bind; the toggle listener checks it so a toggle before binding
		 * writes nothing.
		 */
		private Row row;

		@Bind(R.id.subject_text_view)
		TextView subjectTextView;

		@Bind(R.id.options)
		TwoOptionLayout options;

		@Bind(R.id.bottom_divider)
		View bottomDivider;

		public OptionsViewHolder(View itemView) {
			super(itemView);
			// The options field must be bound here because the toggle listener is attached to it
			// on the next statement.
			ButterKnife.bind(this, itemView);

			// Registered once; saves the toggled index for whichever row is bound when the toggle
			// happens, with sync true.
			options.setOnToggleEventListener(new TwoOptionLayout.OnToggleEventListener() {
				@Override
				public void onToggle(int activeIndex) {
					if (row != null) {
						setIndexForRow(row, activeIndex, true);
					}
				}
			});
		}

		@Override
		public void bind(final Row row) {
			this.row = row;

			String subject = row.getSubject(context);
			subjectTextView.setText(subject);

			// TEMPS shows its bottom divider at full opacity and WIND_SPEED hides it with alpha 0;
			// both branches set alpha because a recycled holder may have shown the other row.
			if (row == Row.TEMPS) {
				options.option1.setText(R.string.fahrenheit_option_title);
				options.option2.setText(R.string.celsius_option_title);
				bottomDivider.setAlpha(1);
			} else if (row == Row.WIND_SPEED) {
				options.option1.setText(R.string.imperial_option_title);
				options.option2.setText(R.string.metric_option_title);
				bottomDivider.setAlpha(0);
			}

			// The index stored for the row decides which option is shown as selected; rows other
			// than TEMPS and WIND_SPEED get 0.
			int activeIndex = getIndexForRow(row);
			options.selectItemAtIndex(activeIndex, false);
		}

		/**
		 * Saves the index as the temperature scale or the measurement units, commits, and when
		 * sync is true uploads the user; a TEMPS change also refreshes widgets after the commit
		 * and upload.
		 */
		private void setIndexForRow(Row row, int index, boolean sync) {
			Realm realm = Realm.getDefaultInstance();
			realm.beginTransaction();

			User user = realm.where(User.class).findFirst();
			Settings settings = user.getSettings();

			switch (row) {
				case TEMPS:
					settings.setTemperatureScale(index);
					break;
				case WIND_SPEED:
					settings.setMeasurementUnits(index);
					break;
				default:
					Timber.d("setIndexForRow: not supported for this row type = " + row);
					break;
			}
			realm.commitTransaction();

			if (sync) {
				ApiClient.getInstance().saveSettings(user);

				// If we are changing temperature scales, we need to refresh widgets
				if (row == Row.TEMPS) {
					WidgetUtils.refreshWidgetsForTemperatureScaleChange(context);
				}
			}

			realm.close();
		}

		/**
		 * Reads the stored index for TEMPS or WIND_SPEED from the first User's Settings; any other
		 * row logs and yields 0.
		 */
		private int getIndexForRow(Row row) {
			Realm realm = Realm.getDefaultInstance();

			User user = realm.where(User.class).findFirst();
			Settings settings = user.getSettings();

			int activeIndex = 0;
			switch (row) {
				case TEMPS:
					activeIndex = settings.getTemperatureScale();
					break;
				case WIND_SPEED:
					activeIndex = settings.getMeasurementUnits();
					break;
				default:
					Timber.d("getIndexForRow: not supported for this row type = " + row);
					break;
			}
			realm.close();

			return activeIndex;
		}
	}

	// User ViewHolder
	class UserViewHolder extends RecyclerView.ViewHolder implements SettingsBinding {

		@Bind(R.id.name_text_view)
		TextView nameTextView;

		@Bind(R.id.member_since_text_view)
		TextView memberSinceTextView;

		@Bind(R.id.log_out_button)
		Button logOutButton;

		@Bind(R.id.edit_account_button)
		Button editAccountButton;

		public UserViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			// Log-out is posted on the default EventBus instead of going to eventListener, so it
			// does not depend on a listener being set; a LogOutEvent subscriber must be registered
			// for anything to happen.
			logOutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Poncholytics.tagEvent(context.getString(R.string.tap_logout_settings));
					EventBus.getDefault().post(new LogOutEvent());
				}
			});

			editAccountButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap is tagged before the listener check, so it is recorded even when no
					// listener is set.
					Poncholytics.tagEvent(context.getString(R.string.tap_edit_account_settings));
					if (eventListener != null) {
						eventListener.transitionToEditAccount();
					}
				}
			});
		}

		@Override
		public void bind(Row row) {
			Realm realm = Realm.getDefaultInstance();
			User user = realm.where(User.class).findFirst();

			String fullName = user.fullName();
			nameTextView.setText(fullName);
			// A null or empty full name hides the name view with GONE, so the row doesn't keep a
			// blank line for it.
			int nameVisibility = (fullName == null || fullName.equals("")) ? View.GONE : View.VISIBLE;
			nameTextView.setVisibility(nameVisibility);

			int joinYear = user.joinYear();
			String memberSincePattern = context.getResources().getString(R.string.member_since);
			// The member_since resource is a format pattern; String.format inserts joinYear into
			// it.
			String message = String.format(memberSincePattern, joinYear);
			memberSinceTextView.setText(message);

			realm.close();
		}
	}

	// Footer ViewHolder
	class FooterViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.feedback_button)
		Button feedbackButton;

		@Bind(R.id.technical_stuff)
		Button technicalStuffButton;

		/**
		 * A fixed-content row: its buttons are wired once here and it has no SettingsBinding.
		 * Feedback goes over EventBus; technical stuff needs eventListener and does nothing
		 * without one.
		 */
		public FooterViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			feedbackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Poncholytics.tagEvent(context.getString(R.string.tap_feedback_button));
					EventBus.getDefault().post(new FeedbackEvent());
				}
			});

			technicalStuffButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (eventListener != null) {
						eventListener.transitionToTechnicalStuff();
					}
				}
			});
		}
	}

	// NoAccount ViewHolder
	class NoAccountViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.create_account_button)
		Button createAccountButton;

		@Bind(R.id.log_in_button)
		Button logInButton;

		/**
		 * Both buttons only forward to eventListener, so with no listener set these taps do
		 * nothing.
		 */
		public NoAccountViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			createAccountButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (eventListener != null) {
						eventListener.transitionToCreateAccount();
					}
				}
			});

			logInButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (eventListener != null) {
						eventListener.transitionToLogin();
					}
				}
			});
		}
	}
}
