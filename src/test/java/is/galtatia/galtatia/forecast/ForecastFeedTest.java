/*
 * Drives the main screen's forecast feed on a Device, against the server that Device.server()
 * starts once per class. open() stores a New York user in Realm, starts MainActivity and waits for
 * the RecyclerView. types() and card() then locate cards by adapter view type. Shares and links
 * leave the app as intents collected in device.outside, which sharedIntent() consumes in order.
 * Because the screen updates asynchronously, checks either poll through await() or wait a fixed
 * time with waitFor().
 */
package is.galtatia.galtatia.forecast;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import is.galtatia.galtatia.R;
import is.galtatia.galtatia.account.CreateAccountActivity;
import is.galtatia.galtatia.account.LoginAccountActivity;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForecastFeedTest {

    /**
     * Every test reads this application for its package manager, resources and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();

    @BeforeClass
    public static void startServer() {
        // The server is started before any activity, so the feed's first requests can reach it.
        Device.server();
    }

    /** Stores a user in New York (no account), starts the main screen and waits for the feed. */
    private RecyclerView open(String referralCode, boolean cards) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        // defaultInit fills the new user, including its Settings, so getSettings() below is not
        // null.
        user.defaultInit(realm);
        user.setReferralCode(referralCode);
        user.setReferralLink("https://ref.example.com/r/" + referralCode);
        Settings settings = user.getSettings();
        settings.setDisplayHair(cards);
        settings.setDisplayPollen(cards);
        settings.setDisplayParking(cards);
        realm.commitTransaction();
        realm.close();
        device.start(new Intent(app, MainActivity.class), -1);
        // await() keeps polling until the activity on top has inflated recycler_view.
        await(() -> device.top().findViewById(R.id.recycler_view) != null);
        return (RecyclerView) device.view("recycler_view");
    }

    private void await(BooleanSupplier condition) {
        // Polls at most 100 times with 150 ms between tries, roughly 15 s in all, and stops as
        // soon as the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            device.waitFor(150);
        }
        // Device.describe() is the failure message, so a timeout shows what the screen held.
        assertTrue(device.describe(), condition.getAsBoolean());
    }

    /**
     * Gives the adapter's view type at each position, in feed order; the list is built anew on
     * each call and so follows adapter changes.
     */
    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /** The card of this view type, scrolled into view. */
    private View card(RecyclerView list, int type) {
        // indexOf finds the first card of the type, which is enough because the tests expect one
        // card of each type.
        int position = types(list).indexOf(type);
        list.scrollToPosition(position);
        // The pause lets the scroll lay out and bind the holder; findViewHolderForAdapterPosition
        // only finds positions that are laid out.
        device.waitFor(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent sharedIntent() {
        // device.outside gathers intents that leave the app, oldest first, and removing the head
        // means a later call gets the next one.
        await(() -> !device.outside.isEmpty());
        Intent chooser = device.outside.remove(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void feedForStoredPlaceShowsTheCardsTheSettingsSwitchOn() {
        RecyclerView list = open(null, true);
        // header, alerts, joke, metrics, notification request, daily, ad, commute tip, wind, hair, pollen, parking, no account, swag, contest, footer
        assertEquals(Arrays.asList(0, 19, 1, 2, 17, 3, 4, 5, 8, 9, 11, 12, 18, 16, 15, 14), types(list));
        // The temperature text comes in after the feed's first layout, so the test waits for it
        // before checking card content.
        await(() -> device.describe().contains("66°"));
        assertEquals("Gusts will undo the blowout before lunch.", ((TextView) card(list, 9).findViewById(R.id.predicate_text_view)).getText().toString());
        // Device.server().requests() records each request path, which shows that the feed fetched
        // pollen data.
        assertTrue(Device.server().requests().stream().anyMatch(r -> r.contains("/weather/pollen/")));
    }

    @Test
    public void sharingTheJokeOpensAChooserWithItsText() {
        View share = card(open(null, true), 1).findViewById(R.id.share_container);
        // A down and then an up event at (1, 1) go straight to the share view, so it gets a full
        // touch sequence instead of a click.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            share.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
        Intent shared = sharedIntent();
        // The shared text joins a greeting for the place and the joke text, separated by a blank
        // line, and the subject is the joke title.
        assertEquals("Morning, New York.\n\nBreezy now, damp by evening. Umbrella in the bag.", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Windy with a side of drizzle", shared.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sharingTheJokeWithNoListedAppInstalledOffersEveryShareApp() {
        for (String listed : new String[] {Device.SMS_APP, Device.MAIL_APP}) {
            // Taking the share activities of the SMS and mail apps out of the package manager
            // makes the feed share with no listed app installed.
            shadowOf(app.getPackageManager()).removeActivity(new ComponentName(listed, listed + ".ShareActivity"));
        }
        View share = card(open(null, true), 1).findViewById(R.id.share_container);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            share.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
        Intent shared = sharedIntent();
        // The inner intent is still a plain ACTION_SEND carrying the same joke text.
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Morning, New York.\n\nBreezy now, damp by evening. Umbrella in the bag.", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void referralCodeSharesAndAlertAndContestLinksOpenTheBrowser() {
        // A referral code makes the referral card (13) show, and turning the settings off drops
        // the hair, pollen and parking cards.
        RecyclerView list = open("CODE7", false);
        assertFalse(types(list).contains(9) || types(list).contains(11) || types(list).contains(12));
        card(list, 13).findViewById(R.id.share_button).performClick();
        String text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
        // The text is the failure message; the shared text has to hold both the code and the
        // stored link.
        assertTrue(text, text.contains("CODE7") && text.contains("https://ref.example.com/r/CODE7"));

        ((ViewGroup) card(list, 19).findViewById(R.id.alerts_container)).getChildAt(0).performClick();
        card(list, 15).findViewById(R.id.rules_and_details_button).performClick();
        device.waitFor(300);
        // The referral share was already removed by sharedIntent(), so only the alert and contest
        // links remain, in click order.
        assertEquals(2, device.outside.size());
        assertEquals(Intent.ACTION_VIEW, device.outside.get(0).getAction());
        assertEquals("https://alerts.example.com/nyc/wind", device.outside.get(0).getDataString());
        assertEquals("https://contest.example.com/rules", device.outside.get(1).getDataString());
    }

    @Test
    public void noAccountCardOpensAccountScreensAndALogInRefreshesTheFeed() {
        RecyclerView list = open(null, true);
        card(list, 18).findViewById(R.id.create_account_button).performClick();
        // The create-account screen has to open on top; back then returns to the main screen with
        // the same feed list.
        await(() -> device.top() instanceof CreateAccountActivity);
        device.back();
        await(() -> device.top() instanceof MainActivity);

        card(list, 18).findViewById(R.id.log_in_button).performClick();
        await(() -> device.top() instanceof LoginAccountActivity);
        // These credentials are the ones the server accepts for the account whose referral code is
        // ANN1.
        device.type("email", "ann@example.com");
        device.type("password", "secret1");
        device.tap("log_in_button");
        // Back on the main screen, the feed has to rebuild itself for the logged-in user and gain
        // the referral card (13).
        await(() -> device.top() instanceof MainActivity && types(list).contains(13));
        assertEquals("ANN1", ((TextView) card(list, 13).findViewById(R.id.referral_code_text_view)).getText().toString());
    }

    @Test
    public void forecastButtonScrollsToTopAndTabsSwitchScreens() {
        RecyclerView list = open(null, true);
        // Scrolling to the last card moves the first visible position off 0, which the next
        // assertion checks before the button is tested.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        device.waitFor(200);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        device.tap("forecast_button");
        // The forecast button scrolls the feed back, which is awaited because the scroll does not
        // finish at once.
        await(() -> layout.findFirstVisibleItemPosition() == 0);

        device.tap("settings_tab");
        // Each tab shows its own container and hides the previously shown one.
        assertEquals(View.VISIBLE, device.view("settings_fragment_container").getVisibility());
        assertEquals(View.GONE, device.root().findViewById(R.id.forecast_fragment_container).getVisibility());
        device.tap("alarm_tab");
        assertEquals(View.VISIBLE, device.view("alarms_fragment_container").getVisibility());
        assertEquals(View.GONE, device.root().findViewById(R.id.settings_fragment_container).getVisibility());
        device.tap("forecast_button");
        assertEquals(View.VISIBLE, device.view("forecast_fragment_container").getVisibility());
    }

    @Test
    public void noNetworkShowsTheBarAndItsModalUntilTheNetworkIsBack() {
        // The network is off before the activity starts, so the feed starts in its offline state.
        device.setNetwork(false);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(User.class).defaultInit(realm);
        realm.commitTransaction();
        realm.close();
        device.start(new Intent(app, MainActivity.class), -1);
        device.waitFor(500);
        // Offline, the search bar grows by the no-internet view: with a 56 px dimension and a 24
        // px view it is 80 px.
        int bar = (int) app.getResources().getDimension(R.dimen.search_bar_height);
        assertEquals(bar + device.view("no_internet_view").getHeight(), device.view("search_bar").getHeight());
        device.tap("no_internet_click_view");
        assertNotNull(((FragmentActivity) device.top()).getSupportFragmentManager().findFragmentByTag("modal"));
        // describe() mentions internet while the modal is shown.
        assertTrue(device.describe(), device.describe().contains("internet"));
        // Closed, then left for the home screen while the modal animates out: it still goes.
        View close = device.view("close_button");
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Event times of 0 are enough here, since the close button only needs the down/up
            // pair.
            close.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        device.home();
        device.waitFor(1000);
        // Leaving for the home screen and reopening while the modal animates out must not bring it
        // back.
        device.reopen();
        device.waitFor(1500);
        assertNull(((FragmentActivity) device.top()).getSupportFragmentManager().findFragmentByTag("modal"));

        device.setNetwork(true);
        // With the network back, the bar returns to its dimension height and the offline text is
        // gone.
        assertEquals(bar, device.view("search_bar").getHeight());
        assertFalse(device.describe(), device.describe().contains("No internet connection"));
    }
}
