/*
 * End-to-end Robolectric tests of first launch and onboarding, driven through a Device that taps
 * and types by view id or visible text against a stub web server. Because screens animate in, each
 * step waits with until() for a view to be shown at full opacity before it acts. A test ends by
 * checking three things: the User and Settings stored in Realm, the requests the server received,
 * and what the server stored. The server is reset and a new Device made before each test, and each
 * test reads through a Realm opened in setUp and closed in tearDown.
 */
package is.galtatia.galtatia.activities;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.realm.Realm;
import is.galtatia.galtatia.R;
import is.galtatia.galtatia.notifications.OnboardingNotificationActivity;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.view.FormField;
import is.galtatia.galtatia.view.OptionView;
import stubs.device.Device;
import stubs.server.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WebApiServer server;
    private Device device;
    private Realm realm;

    @BeforeClass
    public static void startServer() {
        // Starts the shared stub server once for the class; setUp then resets it for each test.
        Device.server();
    }

    @Before
    public void setUp() {
        server = Device.server();
        server.reset();
        device = new Device();
        // Kept open for the whole test, so storedUser and the assertions can read live results.
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /** Runs the device in short steps until the check holds (fails after about 20 s of device time). */
    private void until(BooleanSupplier check) {
        // Polls at most 400 times with 50 ms of device time each, about 20 s in all. The loop
        // stops as soon as the check holds.
        for (int i = 0; i < 400 && !check.getAsBoolean(); i++) {
            device.waitFor(50);
        }
        // The check is run once more, and on failure the device's own description becomes the
        // assertion message, which shows what was on screen instead.
        assertTrue(device.describe(), check.getAsBoolean());
    }

    /** The view is on screen and fully animated in (with this text, if given). */
    private boolean shown(String id, String... text) {
        try {
            View view = device.view(id);
            // Alpha above 0.99 counts as fully faded in, so a view still mid-animation is not
            // tapped early. Only the first text argument is compared, and only when one is given.
            return view.isShown() && view.getAlpha() > 0.99f && (text.length == 0 || text[0].equals(((TextView) view).getText().toString()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private boolean on(Class<?> screen, String id) {
        return screen.isInstance(device.top()) && shown(id);
    }

    private void tapWhenShown(String id) {
        until(() -> shown(id));
        device.tap(id);
    }

    private boolean flagged(String id) {
        // An invalid field is marked only by its text colour, so the check compares the EditText's
        // colour with invalidEntry.
        return ((FormField) device.view(id)).editText.getCurrentTextColor() == ContextCompat.getColor(app, R.color.invalidEntry);
    }

    private int requestsTo(String path) {
        // Counts recorded requests whose line contains the path, so both the method and any
        // suffix, such as a user id, still match.
        return (int) server.requests().stream().filter(r -> r.contains(path)).count();
    }

    private User storedUser() throws Exception {
        // Blocks until an empty task on Realm's async executor has run, then advances the device
        // 100 ms before reading, giving asynchronous writes queued earlier time to land and be
        // seen through this Realm.
        Realm.asyncTaskExecutor.submit(() -> { }).get();
        device.waitFor(100);
        return realm.where(User.class).findFirst();
    }

    /** Launches the app and taps through the intro to sign up / log in. */
    private void launchToLogInSignUp() {
        device.launch();
        device.waitFor(300);
        // Tapping main_login_view skips the intro animation and goes to the sign-up and log-in
        // choice.
        device.tap("main_login_view");
        until(() -> shown(app.getString(R.string.s1_log_in)));
    }

    /** From sign up / log in through the two sleeping screens to the account question. */
    private void signUpToAccountQuestion() {
        device.tap(app.getString(R.string.s1_sign_up));
        until(() -> on(SignUpActivity.class, "action_button"));
        device.tap("action_button");
        // The second sleeping screen reuses action_button; waiting for its oh_i_see text keeps the
        // first tap from being counted twice.
        until(() -> shown("action_button", app.getString(R.string.oh_i_see)));
        device.tap("action_button");
        // Both buttons are awaited because the next step taps either one: top creates an account
        // and bottom goes on without one.
        until(() -> on(SignUpAccountActivity.class, "top_button") && shown("bottom_button"));
    }

    /** From the options screen, with the given options picked, through the notification questions. */
    private void pickOptionsAndNotifications(String[] options, String... answers) {
        until(() -> on(OnboardingOptionsActivity.class, "next_button"));
        for (String option : options) {
            device.tap(option);
        }
        device.tap("next_button");
        until(() -> on(OnboardingNotificationActivity.class, "top_button"));
        for (String answer : answers) {
            device.tap(answer);
            // After each answer the screen either changes its question or moves on. Only when it
            // stays is there a wait for both buttons to return before the next tap.
            device.waitFor(300);
            if (OnboardingNotificationActivity.class.isInstance(device.top())) {
                until(() -> shown("top_button") && shown("bottom_button"));
            }
        }
        // The thanks screen ends onboarding and opens MainActivity.
        tapWhenShown("thanks_button");
        until(() -> device.top() instanceof MainActivity);
    }

    @Test
    public void firstStartShowsTheIntroThenSignUpAndLogIn() {
        device.launch();
        until(() -> LoginActivity.class.isInstance(device.top()) && shown("message_bubble"));
        assertTrue(device.describe().contains(app.getString(R.string.onboarding_message_bubble)));
        // Six seconds of device time let the intro animation finish, after which both entry
        // buttons must be fully shown.
        device.waitFor(6000);
        assertTrue(shown(app.getString(R.string.s1_sign_up)) && shown(app.getString(R.string.s1_log_in)));
    }

    @Test
    public void logInWithAKnownAccountReachesMainAndSendsThePushToken() throws Exception {
        launchToLogInSignUp();
        device.tap(app.getString(R.string.s1_log_in));
        until(() -> shown("back_ok_layout"));
        device.type("email_container", "ann@example.com");
        device.type("password_container", "wrong-one");
        device.tap("confirm_log_in");
        // A wrong password flags both fields, not just the password, and the user stays on
        // LoginActivity.
        until(() -> flagged("email_container") && flagged("password_container"));
        device.waitFor(500);
        assertTrue(device.top() instanceof LoginActivity);

        device.type("password_container", "secret1");
        device.tap("confirm_log_in");
        until(() -> device.top() instanceof MainActivity);
        assertEquals("ann@example.com", storedUser().getEmail());
        // The push token reaches the server after the main screen opens, so the test polls until
        // the server's stored token equals the device's Firebase token.
        until(() -> FirebaseInstanceId.getInstance().getToken().equals(server.pushTokenOf("ann@example.com")));
    }

    @Test
    public void forgotPasswordFlagsBadEmailsAndShowsSuccessForAKnownOne() {
        launchToLogInSignUp();
        device.tap(app.getString(R.string.s1_log_in));
        tapWhenShown("forgot_password_button");
        until(() -> shown("forgot_password_button_layout"));
        // An empty address is flagged at once with no waiting, which shows the check runs on the
        // device.
        device.tap("confirm_password_reset_button");
        assertTrue(flagged("forgot_password_email_container"));
        // An address without a dot in its domain part is also flagged, and the zero count below
        // shows neither attempt reached the server.
        device.type("forgot_password_email_container", "ann@example");
        device.tap("confirm_password_reset_button");
        assertTrue(flagged("forgot_password_email_container"));
        assertEquals(0, requestsTo("/auth/forgot_password"));

        device.type("forgot_password_email_container", "ann@example.com");
        device.tap("confirm_password_reset_button");
        until(() -> shown("reset_password_success_button"));
        // Exactly one request is expected: the valid address, and only after the success button
        // appears.
        assertEquals(1, requestsTo("/auth/forgot_password"));
    }

    @Test
    public void signUpWithOptionsAndNotificationsReachesMainWithThemStoredAndSent() throws Exception {
        launchToLogInSignUp();
        signUpToAccountQuestion();
        device.tap("top_button");
        until(() -> shown("continue_button"));
        device.type("email_container", "cara@example.com");
        device.type("password_container", "pass1234");
        device.tap("continue_button");
        // accept notifications and the morning ones, decline the evening ones
        pickOptionsAndNotifications(new String[] {"pollen_button", "parking_button"}, "top_button", "top_button", "bottom_button");

        Settings settings = storedUser().getSettings();
        // Pollen and parking were tapped and hair was not, so only the first two display flags are
        // set.
        assertTrue(settings.getDisplayPollen() && settings.getDisplayParking() && !settings.getDisplayHair());
        assertTrue(settings.getMorningNotification().isEnabled() && settings.getWeekendNotification().isEnabled());
        assertFalse(settings.getEveningNotification().isEnabled());
        // Polls until the server holds settings whose morning alarm is enabled, since the upload
        // can land after MainActivity appears.
        until(() -> server.settingsOf("cara@example.com") != null
                && server.settingsOf("cara@example.com").getAsJsonObject("alarms").getAsJsonObject("morning").get("enabled").getAsBoolean());
        JsonObject sent = server.settingsOf("cara@example.com");
        // The same three option flags must appear in the uploaded settings as in the local ones.
        assertTrue(sent.get("pollen").getAsBoolean() && sent.get("parking").getAsBoolean() && !sent.get("hair").getAsBoolean());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.pushTokenOf("cara@example.com"));
    }

    @Test
    public void continueWithoutAnAccountReachesMainWithALocalUser() throws Exception {
        launchToLogInSignUp();
        signUpToAccountQuestion();
        device.tap("bottom_button");
        until(() -> shown("bottom_button", app.getString(R.string.cool)));
        // The second tap on bottom_button, now reading cool, confirms going on without an account.
        device.tap("bottom_button");
        // A touch on pollen that a scroll takes over (down, then cancel) picks nothing.
        until(() -> on(OnboardingOptionsActivity.class, "next_button"));
        // The touch goes to the inner button of the OptionView, which is the view that reacts to
        // presses.
        View pollen = ((OptionView) device.view("pollen_button")).button;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            // Down and cancel are sent at the button's centre with a zero meta state, so no up
            // event ever follows.
            pollen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pollen.getWidth() / 2f, pollen.getHeight() / 2f, 0));
        }
        pickOptionsAndNotifications(new String[] {"hair_button"}, "bottom_button");

        User user = storedUser();
        // A local user has an empty identifier instead of a server id.
        assertEquals("", user.getIdentifier());
        assertTrue(user.getSettings().getDisplayHair());
        assertFalse(user.getSettings().getDisplayPollen());
        assertFalse(user.getSettings().getMorningNotification().isEnabled());
        // Without an account nothing goes to the user or homescreen endpoints.
        assertEquals(0, requestsTo("/ident/user") + requestsTo("/mobile/homescreen"));
    }

    @Test
    public void aStartWithAStoredUserOpensMainDirectly() {
        // A User with an empty identifier is stored directly, as the no-account path would leave
        // it, so launch can skip the intro.
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        user.setIdentifier("");
        user.defaultInit(realm);
        realm.commitTransaction();
        device.launch();
        device.waitFor(300);
        assertTrue(device.top() instanceof MainActivity);
    }
}
