/*
 * Hosts a location search bar above a results area, in one of three modes set by Type. TRANSIT and
 * FORECAST resolve a location and show transit or forecast results, while SELECTION only hands the
 * chosen location to a SelectionListener. Typed queries, overlay picks, the current-location
 * button and bus events start searches through the begin methods. These reset the screen in
 * prepareForNewSearchOperations, run an operation chain and pass its result to finishedWithData,
 * where the pending loader finishes before a displayer or error view appears. Realm and EventBus
 * are held only between onStart and onStop.
 */
package is.galtatia.galtatia.search;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.animation.HeightAnimation;
import is.galtatia.galtatia.events.ConnectivityChangeEvent;
import is.galtatia.galtatia.events.ForecastScrollToTopEvent;
import is.galtatia.galtatia.events.LocationPermissionGrantedEvent;
import is.galtatia.galtatia.events.SelectedForecastTabEvent;
import is.galtatia.galtatia.events.ShowModalEvent;
import is.galtatia.galtatia.forecast.ForecastLayoutHolder;
import is.galtatia.galtatia.loaders.IndeterminateLoaderFragment;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.operations.CurrentLocationOperation;
import is.galtatia.galtatia.operations.ForecastOperation;
import is.galtatia.galtatia.operations.LocationByStringOperation;
import is.galtatia.galtatia.operations.SearchOperationData;
import is.galtatia.galtatia.operations.SearchOperations;
import is.galtatia.galtatia.operations.SearchOperationsBuilder;
import is.galtatia.galtatia.operations.TransitOperation;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.transit.AddPublicTransportationRecyclerView;
import is.galtatia.galtatia.transit.PublicTransportationErrorView;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.DeviceUtils;
import is.galtatia.galtatia.utilities.KeyboardUtils;
import is.galtatia.galtatia.utilities.LoaderUtils;
import is.galtatia.galtatia.utilities.LocationUtils;
import is.galtatia.galtatia.utilities.NetworkUtils;
import is.galtatia.galtatia.utilities.GaltatiaError;
import is.galtatia.galtatia.utilities.TimeUtils;
import is.galtatia.galtatia.view.EllipseLoader;
import is.galtatia.galtatia.view.GenericCompletion;
import is.galtatia.galtatia.view.SearchLoader;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class SearchFragment extends Fragment implements LocationSearchLayout.SearchCompletionListener {

    /**
     * Bundle key under which newInstance stores the Type and onCreateView reads it back.
     */
    private static final String TYPE = "type";
    /**
     * Duration given to every fade of the overlay and error views in this class.
     */
    private static final int LOCATION_SEARCH_FADE_DURATION = 150;
    /**
     * onResume searches again once at least this many whole minutes have passed since the last
     * search began.
     */
    private static final int FORECAST_REFRESH_DELAY_IN_MINUTES = 10;

    //region member variables
    @Bind(R.id.search_bar)
    ViewGroup searchBar;
    @Bind(R.id.search_edit_text)
    DismissListenerEditText searchEditText;
    @Bind(R.id.current_location)
    ImageButton currentLocationButton;
    @Bind(R.id.search_icon)
    ImageView searchIcon;
    @Bind(R.id.results_container)
    FrameLayout resultsContainer;
    /**
     * Strip shown under the bar while offline; connectivityDidChange adds its measured height to
     * the bar's height.
     */
    @Bind(R.id.no_internet_view)
    View noInternetView;
    /**
     * Enabled and clickable only while offline, when a tap posts the no-internet modal.
     */
    @Bind(R.id.no_internet_click_view)
    View noInternetClickView;

    /**
     * Error view now in resultsContainer, or null. showOverlay hides it at alpha 0, and closing
     * the overlay fades it back in.
     */
    private ViewGroup errorView;
    /**
     * Becomes true at the end of setUp, so listeners are attached only once. Because setUp focuses
     * the field before this is set, the first overlay in SELECTION mode appears without a fade.
     */
    private boolean isSetUp;
    /**
     * Non-null while the overlay is open. It is cleared as soon as the fade-out starts, so a new
     * overlay can be built while the old one is still fading.
     */
    private LocationSearchLayout searchLayout;
    /**
     * Location the bar text returns to on cancel; refreshLocation searches it again.
     */
    private Location currentLocation;
    /**
     * Operation chain of the latest search, cancelled when a newer search starts.
     */
    private SearchOperations activeOperations;
    /**
     * Loader of the search in flight. finishedWithData sets it to null when it takes the loader,
     * and the completions read it to tell whether a newer search has begun.
     */
    private SearchLoader loader;
    /**
     * Shows the current results; it is stopped and dropped before each new search.
     */
    private SearchDisplayer displayer;
    /**
     * Opened in onStart and closed in onStop; several methods that can run later check isClosed
     * first.
     */
    private Realm realm;
    /**
     * Timestamp taken when the latest search began. It stays zero until the first search, so the
     * first onResume in FORECAST mode counts the whole timestamp as elapsed.
     */
    private long lastFetchDate;
    /**
     * Stays TRANSIT when the arguments carry no type.
     */
    private Type fragmentType = Type.TRANSIT;
    /**
     * Used only in SELECTION mode; while it is null, results of that mode are dropped.
     */
    private SelectionListener selectionListener;
    //endregion

    private DismissListenerEditText.OnDismissByBackButtonListener backButtonListener = new DismissListenerEditText.OnDismissByBackButtonListener() {
        // Dismissing the keyboard with the back button counts as cancelling: the overlay closes
        // and the bar text reverts.
        @Override
        public void dismissed() {
            SearchFragment.this.cancel();
        }
    };

    /**
     * Only the Done action is handled: empty text cancels, and any other text starts a text
     * search. Returning false leaves the event unconsumed, so the keyboard's default handling
     * still runs.
     */
    private TextView.OnEditorActionListener searchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String searchString = searchEditText.getText().toString();
            if ((searchString == null) || (searchString.equals(""))) {
                cancel();
            } else {
                beginSearchWithString(searchString);
            }
        }
        return false;
        }
    };

    /**
     * Focus drives the overlay. Gaining focus opens it, faded in only after setUp has run. Losing
     * focus hides the keyboard and fades the overlay out. hideOverlay works only by clearing
     * focus, so it closes the overlay through this listener.
     */
    private View.OnFocusChangeListener searchFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Poncholytics.tagEvent(getString(R.string.tap_search_location));
                showOverlay(isSetUp);
            } else {
                KeyboardUtils.hideKeyboardFromView(searchEditText, (AppCompatActivity)getActivity());
                if (searchLayout != null) {
                    // The field is cleared before the fade, so refocusing during the animation
                    // builds a fresh overlay instead of reusing the one being removed.
                    final LocationSearchLayout layout = searchLayout;
                    searchLayout = null;
                    AnimationUtils.fadeOut(layout, LOCATION_SEARCH_FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler() {
                        @Override
                        public void completed(boolean finished) {
                            // After removal, the tab bar that showOverlay hid comes back, and a
                            // hidden error view fades in again.
                            SearchFragment.this.resultsContainer.removeView(layout);

                            if (SearchFragment.this.getActivity() instanceof MainActivity) {
                                MainActivity activity = (MainActivity) SearchFragment.this.getActivity();
                                activity.showTabBar();
                            }

                            if (errorView != null) {
                                AnimationUtils.fadeIn(errorView, LOCATION_SEARCH_FADE_DURATION, null);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Forwards each edit to the open overlay so its results follow the typed text. Edits made
     * while the overlay is closed, such as those from setSearchTextForLocation, are ignored.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (searchLayout != null) {
                searchLayout.searchDidChange(s.toString());
            }
        }
    };

    /**
     * Keeps the current-location button's selected state equal to the stored tracking flag
     * whenever Realm data changes, for example after updateTracking commits. SELECTION mode hides
     * that button, so it is skipped. The validity checks keep a deleted user or settings object
     * from being read.
     */
    private RealmChangeListener realmChangeListener = new RealmChangeListener() {
        @Override
        public void onChange() {
            if (fragmentType != Type.SELECTION) {
                User activeUser = realm.where(User.class).findFirst();
                if (activeUser != null && activeUser.isValid() && activeUser.getSettings().isValid()) {
                    boolean trackingCurrentLocation = activeUser.getSettings().getTrackingCurrentLocation();
                    if (trackingCurrentLocation != SearchFragment.this.currentLocationButton.isSelected()) {
                        SearchFragment.this.currentLocationButton.setSelected(trackingCurrentLocation);
                    }
                }
            }
        }
    };

    /**
     * The type travels in the arguments bundle, so it survives the framework recreating the
     * fragment.
     */
    public static SearchFragment newInstance(Type type) {
        Bundle args = new Bundle();

        args.putSerializable(TYPE, type);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // region public interface

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode is read before inflating because TRANSIT and SELECTION share one layout and
        // FORECAST uses another.
        Bundle bundle = getArguments();

        if (bundle != null) {
            Type type = (Type) bundle.getSerializable(TYPE);

            if (type != null) {
                fragmentType = type;
            }
        }

        View view;

        if (fragmentType == Type.TRANSIT || fragmentType == Type.SELECTION) {
            view = inflater.inflate(R.layout.search_fragment, container, false);
        } else {
            view = inflater.inflate(R.layout.search_fragment_forecast, container, false);
        }

        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Attaches the field listeners and the mode's behaviour on the first onStart. In TRANSIT and
     * FORECAST it expects a stored user with a location and shows that location in the bar.
     */
    private void setUp() {
        searchEditText.setOnDismissByBackButtonListener(backButtonListener);
        searchEditText.setOnEditorActionListener(searchEditorListener);
        searchEditText.setOnFocusChangeListener(searchFocusChangeListener);
        searchEditText.addTextChangedListener(searchWatcher);

        if (fragmentType == Type.SELECTION) {
            currentLocationButton.setVisibility(View.GONE);
            // SELECTION starts with the field focused, which opens the overlay right away.
            searchEditText.requestFocus();
        } else {
            User activeUser = realm.where(User.class).findFirst();

            currentLocation = activeUser.getLocation().copyToPojoFromRealmInstance();
            setSearchTextForLocation(currentLocation);

            currentLocationButton.setSelected(activeUser.getSettings().getTrackingCurrentLocation());

            currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Poncholytics.tagEvent(getString(R.string.tap_upper_right_arrow));

                boolean isAllowed = LocationUtils.isLocationAccessAllowed(SearchFragment.this.getContext());
                // The click has not toggled the button yet, so selected is the state being asked
                // for.
                boolean selected = !v.isSelected();

                // Turning tracking on without location permission asks for permission instead.
                // Turning it off goes straight to updateTracking.
                if (!isAllowed && selected) {
                    showLocationRequestDialogue();
                } else {
                    updateTracking(selected);

                    if (selected) {
                        beginSearchForCurrentLocation();
                    }
                }
            }
        });
        }

        searchIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Focuses the field, which opens the overlay, and asks for the soft keyboard. Does
            // nothing when the field is already focused.
            if (!searchEditText.isFocused()) {
                searchEditText.requestFocus();

                InputMethodManager imm = (InputMethodManager) SearchFragment.this
                    .getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    });

        noInternetClickView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new ShowModalEvent(ShowModalEvent.Type.NO_INTERNET_CONNECTION));
        }
    });

        // Only TRANSIT searches right away. FORECAST is loaded by onResume because lastFetchDate
        // starts at zero, and SELECTION waits for input.
        if (fragmentType == Type.TRANSIT) {
            refreshLocation();
        }

        // Connectivity is applied after the first layout pass so that noInternetView has a
        // measured height for connectivityDidChange. The listener removes itself, so it runs once.
        final View view = getView();
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();

        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                boolean connected = NetworkUtils.isNetworkAvailable(SearchFragment.this.getContext());
                connectivityDidChange(connected, false);
            }
        });
        } else {
            // A dead observer cannot deliver the callback, so the state is applied at once.
            boolean connected = NetworkUtils.isNetworkAvailable(getContext());
            connectivityDidChange(connected, false);
        }

        isSetUp = true;
    }

    /**
     * Closes the overlay, then posts one of two modals. If the system says a rationale should be
     * shown, the user has declined before and gets the denied modal; otherwise the permission
     * request modal is shown.
     */
    private void showLocationRequestDialogue() {
        hideOverlay();
        if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EventBus.getDefault().post(new ShowModalEvent(ShowModalEvent.Type.LOCATION_PERMISSION_DENIED));
        } else {
            EventBus.getDefault().post(new ShowModalEvent(ShowModalEvent.Type.REQUEST_LOCATION_PERMISSION));
        }
    }

    /**
     * Searches currentLocation again, but only while Realm is open. A location without a geohash
     * is searched by text, using the formatted name alone when present; for example, city Denver,
     * state CO and country US give "Denver, CO US". A location with a geohash is searched
     * directly, or the device location is used when tracking is on.
     */
    private void refreshLocation() {
        if(!realm.isClosed()){
            if(currentLocation.getGeohash() == null){
                StringBuilder sb = new StringBuilder();
                if(currentLocation.getFormattedName() != null){

                    sb.append(currentLocation.getFormattedName());

                } else {
                    sb.append(currentLocation.getCity());

                    if (currentLocation.getState() != null && currentLocation.getState().length() > 0) {
                        sb.append(", " + currentLocation.getState());
                    }

                    if (currentLocation.getCountry() != null && currentLocation.getCountry().length() > 0) {
                        sb.append(" " + currentLocation.getCountry());
                    }
                }

                beginSearchWithString(sb.toString());

            }else {

                User activeUser = realm.where(User.class).findFirst();

                if(activeUser.getSettings().getTrackingCurrentLocation()) {
                    beginSearchForCurrentLocation();
                } else {
                    beginSearchWithLocation(currentLocation);
                }
            }
        }

    }

    /**
     * The overlay was dismissed without a choice.
     */
    @Override
    public void cancelled() {
        cancel();
    }

    /**
     * Records the pick in search history and searches it. Outside SELECTION mode, tracking is
     * turned off because a chosen place replaces the device location.
     */
    @Override
    public void selectedLocation(Location location) {
        User activeUser = realm.where(User.class).findFirst();

        if(activeUser != null) {
            activeUser.addLocationToSearchHistory(realm, location);
        }
        if (fragmentType != Type.SELECTION) {
            updateTracking(false);
        }

        beginSearchWithLocation(location);
    }

    /**
     * The overlay's current-location choice searches at once with permission and prompts for
     * permission otherwise.
     */
    @Override
    public void requestedCurrentLocation() {
        boolean isAllowed = LocationUtils.isLocationAccessAllowed(SearchFragment.this.getContext());

        if(isAllowed){
            beginSearchForCurrentLocation();
        } else {
            showLocationRequestDialogue();
        }
    }

    /**
     * Showing the forecast tab again refreshes the forecast on screen; other displayers are left
     * alone.
     */
    @Subscribe
    public void onSelectedForecastTabEvent(SelectedForecastTabEvent event) {
        if (displayer != null && displayer instanceof ForecastLayoutHolder) {
            ForecastLayoutHolder holder = (ForecastLayoutHolder)displayer;

            holder.showGaltatiaIfVisible();
            holder.refresh();
        }

    }

    @Subscribe
    public void onForecastScrollToTopEvent(ForecastScrollToTopEvent event) {
        if (displayer != null && displayer instanceof ForecastLayoutHolder) {
            ForecastLayoutHolder holder = (ForecastLayoutHolder)displayer;

            holder.scrollToTop();
        }
    }

    /**
     * Once permission is granted, tracking is switched on and the device location is searched.
     * SELECTION is skipped for tracking because it has no tracking button.
     */
    @Subscribe
    public void onLocationPermissionGranted(LocationPermissionGrantedEvent event) {
        if(fragmentType != Type.SELECTION) {
            updateTracking(true);
        }
        beginSearchForCurrentLocation();
    }

    /**
     * Bus updates animate the bar; the first check in setUp does not.
     */
    @Subscribe
    public void onConnectivityChangeEvent(ConnectivityChangeEvent event) {
        connectivityDidChange(event.connected, true);
    }

    /**
     * Online shows the mode's search icon; offline shows the no-internet icon and closes the
     * overlay. Offline, the bar grows by noInternetView's measured height: a 56 px bar with a 24
     * px strip becomes 80 px. Online, it returns to its base height. clearAnimation first stops
     * any height change still running.
     */
    private void connectivityDidChange(boolean connected, boolean animated) {
        int iconResourceId;

        if (connected) {
            iconResourceId = fragmentType == Type.TRANSIT || fragmentType == Type.SELECTION ? R.drawable.search_transit : R.drawable.search_forecast;
        } else {
            iconResourceId = R.drawable.no_internet;

            hideOverlay();
        }

        Drawable drawable = ContextCompat.getDrawable(getContext(), iconResourceId);
        searchIcon.setImageDrawable(drawable);

        searchBar.clearAnimation();

        int searchBarHeight = (int)getResources().getDimension(R.dimen.search_bar_height);
        int toHeight = searchBarHeight + ((connected ? 0 : noInternetView.getMeasuredHeight()));

        if (animated) {
            HeightAnimation heightAnimation = new HeightAnimation(searchBar, searchBar.getMeasuredHeight(), toHeight);

            heightAnimation.setDuration(250);
            heightAnimation.setInterpolator(new DecelerateInterpolator());
            searchBar.startAnimation(heightAnimation);
        } else {
            ViewGroup.LayoutParams layoutParams = searchBar.getLayoutParams();

            layoutParams.height = toHeight;
            searchBar.requestLayout();
        }

        noInternetClickView.setEnabled(!connected);
        noInternetClickView.setClickable(!connected);
    }

    /**
     * Writes the tracking flag in its own transaction, and the commit lets realmChangeListener
     * update the button. Does nothing when there is no stored user.
     */
    private void updateTracking(boolean tracking) {
        User activeUser = realm.where(User.class).findFirst();
        if (activeUser != null) {
            realm.beginTransaction();
            activeUser.getSettings().setTrackingCurrentLocation(tracking);
            realm.commitTransaction();
        }
    }

    // endregion

    // region life cycle
    @Override
    public void onStart() {
        super.onStart();

        // Every type registers with EventBus, so connectivity and permission events reach it.
        EventBus.getDefault().register(this);

        // A new Realm on each start, matched by the close in onStop.
        realm = Realm.getDefaultInstance();
        realm.addChangeListener(realmChangeListener);

        // setUp runs once per instance. A returning SELECTION fragment only refocuses the field,
        // which reopens the overlay.
        if (isSetUp && fragmentType == Type.SELECTION) {
            searchEditText.requestFocus();
        } else if(!isSetUp) {
            setUp();
        }
    }

    @Override
    public void onStop() {
        // Teardown mirrors onStart; the user is read from Realm before Realm is closed at the end.
        realm.removeChangeListener(realmChangeListener);

        EventBus.getDefault().unregister(this);
        // Leaving the transit screen uploads the user's settings, including any tracking change
        // made here.
        if (fragmentType == Type.TRANSIT) {
            User activeUser = realm.where(User.class).findFirst();

            if (activeUser != null) {
                Poncholytics.tagEvent(getString(R.string.save_commute_preferences));

                ApiClient.getInstance().saveSettings(activeUser);
            }
        }

        // An open overlay is closed and the bar text reverted, so it is not still up when the user
        // returns.
        if (searchLayout != null) {
            cancel();
        }

        realm.close();

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // FORECAST only: if the last search began 10 or more minutes ago and the network is up,
        // the location is searched again. The difference is divided by 60, so timestamps are read
        // as seconds. A gap of 630 gives 10.5, cut to 10, which refreshes; 590 gives 9, which does
        // not.
        if (fragmentType == Type.FORECAST) {
            long currentTime = TimeUtils.timestamp();

            int minutesSinceLastFetch = (int) ((currentTime - lastFetchDate) / 60.0);

            if (minutesSinceLastFetch >= FORECAST_REFRESH_DELAY_IN_MINUTES && NetworkUtils.isNetworkAvailable(getContext())) {
                // Posted to the view's queue, so the search starts on a later pass of the main
                // thread rather than inside onResume.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLocation();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The overlay may have hidden the tab bar, so it is shown again. A pending loader is then
        // finished with no completion, so no results follow.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();

            activity.showTabBar();
        }

        if (loader != null) {
            loader.finish(null);
        }
    }
    // endregion

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    // region private instance methods

    private void setSearchTextForLocation(Location location) {

        // A null location leaves the text unchanged.
        if (location != null) {
            searchEditText.setText(location.visualRepresentation());
        }
    }

    /**
     * Builds and attaches an overlay only when none is open, so repeated focus events do not stack
     * overlays. While it is up, any error view is hidden and the tab bar is hidden. animated
     * chooses between a fade-in and showing it at full opacity.
     */
    private void showOverlay(boolean animated) {
        if (searchLayout == null) {

            if (errorView != null) {
                errorView.setAlpha(0);
            }

            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.hideTabBar();
            }

            searchLayout = new LocationSearchLayout(getContext());
            searchLayout.setSearchCompletionListener(this);
            searchLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            resultsContainer.addView(searchLayout);

            if (animated) {
                AnimationUtils.fadeIn(searchLayout, LOCATION_SEARCH_FADE_DURATION, null);
            } else {
                searchLayout.setAlpha(1);
            }
        }
    }

    /**
     * Closing works only by clearing focus; the focus listener does the removal.
     */
    private void hideOverlay() {
        searchEditText.clearFocus();
    }

    /**
     * Closes the overlay and puts back currentLocation's text, dropping whatever was typed.
     */
    private void cancel() {
        hideOverlay();

        setSearchTextForLocation(currentLocation);
    }

    /**
     * In SELECTION mode the choice goes to the listener and no operations run. Otherwise the chain
     * starts with a device-location lookup, so execute gets no input. The mode's transit or
     * forecast operation follows.
     */
    public void beginSearchForCurrentLocation() {
        if (fragmentType == Type.SELECTION) {
            if (selectionListener != null) {
                selectionListener.userDidChooseCurrentLocation();
            }
        } else {
            prepareForNewSearchOperations();

            SearchOperationsBuilder builder = new SearchOperationsBuilder();
            builder.add(new CurrentLocationOperation(getContext()));

            if (fragmentType == Type.TRANSIT) {
                builder.add(new TransitOperation());
            } else if (fragmentType == Type.FORECAST) {
                builder.add(new ForecastOperation());
            }

            builder.setCompletionListener(new SearchOperations.Completion() {
                @Override
                public void onCancel() {
                    Timber.d("onCancel: beginSearchForCurrentLocation did cancel");
                }

                @Override
                public void onComplete(SearchOperationData result) {
                    finishedWithData(result);
                }
            });

            activeOperations = builder.build();
            activeOperations.execute(null);
        }
    }

    /**
     * A location without a geohash is first made current and then searched by text through
     * refreshLocation. A location with a geohash goes to the listener in SELECTION mode; otherwise
     * it is fed straight to the mode's operation, skipping any location lookup.
     */
    public void beginSearchWithLocation(Location location) {

        if(location.getGeohash() == null) {
            processNewLocation(location);
            refreshLocation();
        } else {

            if (fragmentType == Type.SELECTION) {
                if (selectionListener != null) {
                    selectionListener.userDidChooseLocation(location);
                }
            } else {
                prepareForNewSearchOperations();

                SearchOperationData data = new SearchOperationData();
                data.setLocation(location);

                SearchOperationsBuilder builder = new SearchOperationsBuilder();
                if (fragmentType == Type.TRANSIT) {
                    builder.add(new TransitOperation());
                } else if (fragmentType == Type.FORECAST) {
                    builder.add(new ForecastOperation());
                }

                builder.setCompletionListener(new SearchOperations.Completion() {
                    @Override
                    public void onCancel() {
                        Timber.d("onCancel: beginSearchWithLocation did cancel");
                    }

                    @Override
                    public void onComplete(SearchOperationData result) {
                        finishedWithData(result);
                    }
                });

                activeOperations = builder.build();
                activeOperations.execute(data);
            }
        }
    }

    /**
     * Resolves free text into a location, then runs the mode's operation. In SELECTION only the
     * lookup runs, and finishedWithData passes its result on. A typed search turns tracking off
     * outside SELECTION.
     */
    public void beginSearchWithString(String searchString) {
        Poncholytics.tagEvent(getString(R.string.manual_search_location));
        if (fragmentType != Type.SELECTION) {
            updateTracking(false);
        }
        prepareForNewSearchOperations();

        SearchOperationsBuilder builder = new SearchOperationsBuilder();
        builder.add(new LocationByStringOperation());

        if (fragmentType == Type.TRANSIT) {
            builder.add(new TransitOperation());
        } else if (fragmentType == Type.FORECAST) {
            builder.add(new ForecastOperation());
        }

        builder.setCompletionListener(new SearchOperations.Completion() {
            @Override
            public void onCancel() {
                Timber.d("onCancel: beginSearchWithString did cancel");
            }

            @Override
            public void onComplete(SearchOperationData result) {
                // A resolved location is added to search history if Realm is still open when the
                // result arrives.
                if (result != null) {
                    Location location = result.getLocation();

                    if (location != null && !realm.isClosed()) {
                        User activeUser = realm.where(User.class).findFirst();

                        if (activeUser != null) {
                            activeUser.addLocationToSearchHistory(realm, location);
                        }
                    }
                }

                finishedWithData(result);
            }
        });

        activeOperations = builder.build();
        activeOperations.execute(searchString);
    }

    /**
     * Cancels the previous search's chain and forgets it.
     */
    private void clearPreviousOperation() {
        if (activeOperations != null) {
            activeOperations.cancel();
            activeOperations = null;
        }
    }

    /**
     * Ignored once the fragment is detached. A found location becomes current. In SELECTION mode
     * it goes to the listener and nothing else is shown. Otherwise the result is shown only
     * through the completion of the pending loader; with no pending loader, nothing is shown.
     */
    private void finishedWithData(final SearchOperationData data) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (data != null) {
            if (data.getLocation() != null) {
                processNewLocation(data.getLocation());

                if (fragmentType == Type.SELECTION) {
                    if (selectionListener != null) {
                        selectionListener.userDidChooseLocation(data.getLocation());
                    }

                    return;
                }
            }

            // The loader is taken and set to null before it finishes. Completions show results
            // only while loader is still null. Example: search A ends and its loader starts
            // closing, then search B installs a new loader in prepareForNewSearchOperations. A's
            // completion then sees a non-null loader and does not show A.
            final SearchLoader previousLoader = loader;
            loader = null;

            if (previousLoader != null) {
                // Errors go through the loader's failure state before the error layout appears.
                if (data.getError() != null) {
                    Poncholytics.tagEvent(getString(R.string.search_location_fail));
                    previousLoader.fail(getString(R.string.couldnt_get_forecast), new GenericCompletion() {
                        @Override
                        public void completed() {
                            if (loader == null) {
                                showErrorLayout(data);
                            }
                        }
                    });
                } else {
                    Map<String, String> values = new HashMap<>();

                    values.put("location", data.getLocation().visualRepresentation());

                    Poncholytics.tagEvent(getString(R.string.search_location_success), values);

                    previousLoader.finish(new GenericCompletion() {
                        @Override
                        public void completed() {
                            // The fragment may have been detached while the loader closed, so
                            // context and attachment are checked again.
                            if (loader == null && getContext() != null && isAdded()) {
                                if (fragmentType == Type.TRANSIT) {
                                    showTransitLayout(data);
                                } else if (fragmentType == Type.FORECAST) {
                                    showForecastLayout(data);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Index 0 places the list behind every other child of resultsContainer, so a loader, error
     * view or overlay added later draws on top. With clip-to-padding off, rows scroll through the
     * 30 dp bottom padding.
     */
    private void showTransitLayout(SearchOperationData data) {
        int sidePadding = DeviceUtils.pxFromDp(getContext(), 5);
        int bottomPadding = DeviceUtils.pxFromDp(getContext(), 30);

        AddPublicTransportationRecyclerView addTransitRecyclerView = new AddPublicTransportationRecyclerView(getContext());
        addTransitRecyclerView.setClipToPadding(false);
        addTransitRecyclerView.setPadding(sidePadding, 0, sidePadding, bottomPadding);
        resultsContainer.addView(addTransitRecyclerView, 0);
        displayer = addTransitRecyclerView;
        displayer.showData(data);
    }

    /**
     * Replaces any earlier forecast layout. The weather view is sized to the fragment height minus
     * the search bar plus the tab bar, for example 1800 - 150 + 140 = 1790 px. The host must be a
     * MainActivity.
     */
    private void showForecastLayout(SearchOperationData data) {
        ViewGroup oldForecastLayout = (ViewGroup) resultsContainer.findViewById(R.id.forecast_layout);

        if (oldForecastLayout != null) {
            ViewGroup parent = (ViewGroup) oldForecastLayout.getParent();
            if (parent != null) {
                parent.removeView(oldForecastLayout);
            }
        }

        View newForecastLayout = getActivity().getLayoutInflater().inflate(R.layout.forecast_layout, resultsContainer, false);
        resultsContainer.addView(newForecastLayout);

        ForecastLayoutHolder holder = new ForecastLayoutHolder(newForecastLayout);
        MainActivity activity = (MainActivity) getActivity();
        int height = getView().getMeasuredHeight() - searchBar.getMeasuredHeight() + activity.getTabBar().getMeasuredHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        holder.getWeatherFragment().getView().setLayoutParams(params);

        displayer = holder;
        displayer.showData(data);
    }

    /**
     * Builds an error view for the mode, adds it invisible and fades it in; it stays until the
     * next search fades it out. In FORECAST and SELECTION it reads the error's code, so the result
     * must carry an error.
     */
    private void showErrorLayout(SearchOperationData data) {
        if (fragmentType == Type.TRANSIT) {
            errorView = new PublicTransportationErrorView(getContext());
        } else if (fragmentType == Type.FORECAST || fragmentType == Type.SELECTION) {
            GaltatiaError error = data.getError();
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Outside the United States gets its own layout; metrics not found and an unknown
            // location share the unknown-location layout; any other code gets the generic
            // layout with a retry button.
            if (error.getCode() == GaltatiaError.OUTSIDE_OF_THE_UNITED_STATES) {
                errorView = (ViewGroup) inflater.inflate(R.layout.forecast_error_outside_of_united_states, resultsContainer, false);
            } else if ((error.getCode() == GaltatiaError.METRICS_NOT_FOUND) || (error.getCode() == GaltatiaError.SEARCH_LOCATION_UNKNOWN)) {
                // The text that failed names the place in the message, with a generic phrase as
                // fallback. The formatted string is rendered as HTML so its markup styles the
                // text.
                String searchString = error.getUserInfo().get("search_string");

                if (searchString == null) {
                    searchString = getString(R.string.this_place);
                }

                errorView = (ViewGroup) inflater.inflate(R.layout.forecast_error_location_unknown, resultsContainer, false);

                TextView predicateTextView = (TextView) errorView.findViewById(R.id.predicate_text_view);
                String formatted = String.format(getString(R.string.location_unknown_predicate), searchString);
                predicateTextView.setText(Html.fromHtml(formatted));
            } else {
                errorView = (ViewGroup) inflater.inflate(R.layout.forecast_error_generic, resultsContainer, false);

                Button tryAgainButton = (Button) errorView.findViewById(R.id.try_again_button);
                // Retry searches currentLocation again.
                tryAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLocation();
                    }
                });
            }
        }

        errorView.setAlpha(0);
        resultsContainer.addView(errorView);

        AnimationUtils.fadeIn(errorView, LOCATION_SEARCH_FADE_DURATION, null);
    }

    /**
     * Makes the location current and shows it in the bar. In FORECAST mode it also becomes the
     * user's stored location: in one transaction the old Realm object is deleted and the new one
     * is stored through copyToRealm, so the next setUp starts from it.
     */
    private void processNewLocation(Location location) {
        currentLocation = location;

        setSearchTextForLocation(currentLocation);

        if (fragmentType == Type.FORECAST && !realm.isClosed()) {
            User activeUser = realm.where(User.class).findFirst();

            if (activeUser != null) {
                realm.beginTransaction();

                activeUser.getLocation().removeFromRealm();
                activeUser.setLocation(realm.copyToRealm(location));

                realm.commitTransaction();
            }
        }
    }

    /**
     * Resets the screen before a search. It stamps lastFetchDate, closes the overlay, cancels the
     * previous chain, removes the current results and fades out any error view. An existing loader
     * is kept, so back-to-back searches share one; otherwise a new loader is made for the mode.
     */
    private void prepareForNewSearchOperations() {
        lastFetchDate = TimeUtils.timestamp();

        int delay = 0;

        // A FORECAST search started while the field is still focused, as from the overlay, gives
        // its loader a delay of 250. This is checked before hideOverlay clears the focus.
        if (fragmentType == Type.FORECAST && searchEditText.hasFocus()) {
            delay = 250;
        }

        hideOverlay();
        clearPreviousOperation();

        if (displayer != null) {
            displayer.stopShowingResult();
            displayer = null;
        }

        if (errorView != null) {
            final ViewGroup errorGroup = errorView;
            // The field is cleared before the fade, so a new error view can be set while the old
            // one is still fading out.
            errorView = null;

            AnimationUtils.fadeOut(errorGroup, LOCATION_SEARCH_FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    ViewGroup parent = (ViewGroup) errorGroup.getParent();
                    parent.removeView(errorGroup);
                }
            });
        }

        if (loader != null) {
            return;
        }

        if (fragmentType == Type.TRANSIT || fragmentType == Type.SELECTION) {
            EllipseLoader newLoader = new EllipseLoader(getContext());
            resultsContainer.addView(newLoader);
            newLoader.show();

            loader = newLoader;
        } else if (fragmentType == Type.FORECAST) {
            IndeterminateLoaderFragment newLoader = IndeterminateLoaderFragment.newInstance(LoaderUtils.nextLoaderMessage(), delay);
            MainActivity activity = (MainActivity) getActivity();
            // The forecast loader is a fragment in the activity's forecast container. Allowing
            // state loss lets the commit go through even after the activity has saved its state.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.forecast_fragment_container, newLoader).commitAllowingStateLoss();

            loader = newLoader;
        }
    }

    /**
     * Redraws the forecast on screen without starting a search; other displayers are left alone.
     */
    public void refreshForecastLocally() {
        if (displayer != null && displayer instanceof ForecastLayoutHolder) {
            ForecastLayoutHolder holder = (ForecastLayoutHolder) displayer;

            holder.refresh();
        }
    }

    /**
     * TRANSIT and SELECTION share the search_fragment layout and the ellipse loader; FORECAST has
     * its own layout and a loader fragment.
     */
    public enum Type {
        FORECAST,
        TRANSIT,
        SELECTION
    }

    // endregion

    public interface SelectionListener {
        /**
         * Called in SELECTION mode in place of running transit or forecast operations.
         */
        void userDidChooseCurrentLocation();
        void userDidChooseLocation(Location location);
    }
}
