package is.galtatia.galtatia.activities;

import android.app.Application;
import android.support.v4.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import is.galtatia.galtatia.R;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.view.FormField;
import stubs.device.Device;
import stubs.server.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WebApiServer server;
    private Device device;
    private Realm realm;

    @BeforeClass
    public static void startServer() {
        Device.server();
    }

    @Before
    public void setUp() {
        server = Device.server();
        server.reset();
        device = new Device();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /** Launches the app and taps through the intro to sign up / log in. */
    private void launchToLogInSignUp() {
        device.launch();
        device.waitFor(1000);
        device.tap("main_login_view");
        device.waitFor(1500);
        assertTrue(device.view(app.getString(R.string.s1_log_in)).isShown());
    }

    private User storedUser() throws Exception {
        Realm.asyncTaskExecutor.submit(() -> { }).get();
        device.waitFor(100);
        return realm.where(User.class).findFirst();
    }

    private boolean flagged(String id) {
        return ((FormField) device.view(id)).editText.getCurrentTextColor() == ContextCompat.getColor(app, R.color.invalidEntry);
    }

    private int requestsTo(String path) {
        return (int) server.requests().stream().filter(r -> r.contains(path)).count();
    }

    @Test
    public void firstStartShowsTheIntro() throws Exception {
        device.launch();
        device.waitFor(2500);
        assertTrue(device.top() instanceof LoginActivity);
        assertTrue(device.describe().contains(app.getString(R.string.onboarding_message_bubble)));
        assertTrue(device.view("message_bubble").getAlpha() > 0.9f);
        device.waitFor(5000);
        assertTrue(device.view(app.getString(R.string.s1_log_in)).isShown());
    }

    @Test
    public void logInWithAKnownAccountReachesMainAndSendsThePushToken() throws Exception {
        launchToLogInSignUp();
        device.tap(app.getString(R.string.s1_log_in));
        device.waitFor(1500);
        device.type("email_container", "ann@example.com");
        device.type("password_container", "wrong-one");
        device.tap("confirm_log_in");
        device.waitFor(1000);
        assertTrue(device.top() instanceof LoginActivity);
        assertTrue(flagged("email_container") && flagged("password_container"));

        device.type("password_container", "secret1");
        device.tap("confirm_log_in");
        device.waitFor(2000);
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("ann@example.com", storedUser().getEmail());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.pushTokenOf("ann@example.com"));
    }

    @Test
    public void forgotPasswordFlagsBadEmailsAndShowsSuccessForAKnownOne() throws Exception {
        launchToLogInSignUp();
        device.tap(app.getString(R.string.s1_log_in));
        device.waitFor(1500);
        device.tap("forgot_password_button");
        device.waitFor(3000);
        device.tap("confirm_password_reset_button");
        assertTrue(flagged("forgot_password_email_container"));
        device.type("forgot_password_email_container", "ann@example");
        device.tap("confirm_password_reset_button");
        assertTrue(flagged("forgot_password_email_container"));
        assertEquals(0, requestsTo("/auth/forgot_password"));

        device.type("forgot_password_email_container", "ann@example.com");
        device.tap("confirm_password_reset_button");
        device.waitFor(3000);
        assertEquals(1, requestsTo("/auth/forgot_password"));
        assertTrue(device.view("reset_password_success_button").isShown());
    }

    @Test
    public void signUpWithOptionsAndNotificationsReachesMainWithThemStoredAndSent() throws Exception {
        launchToLogInSignUp();
        device.tap(app.getString(R.string.s1_sign_up));
        device.waitFor(12000);
        assertTrue(device.top() instanceof SignUpActivity);
        device.tap("action_button");
        device.waitFor(6000);
        device.tap("action_button");
        device.waitFor(4000);
        assertTrue(device.top() instanceof SignUpAccountActivity);
        device.tap("top_button");
        device.waitFor(4000);
        device.type("email_container", "cara@example.com");
        device.type("password_container", "pass1234");
        device.tap("continue_button");
        device.waitFor(2000);
        assertTrue(device.top() instanceof OnboardingOptionsActivity);
        device.waitFor(4000);
        device.tap("pollen_button");
        device.tap("parking_button");
        device.waitFor(1000);
        device.tap("next_button");
        device.waitFor(4000);
        device.tap("top_button");
        device.waitFor(3000);
        device.tap("top_button");
        device.waitFor(3000);
        device.tap("bottom_button");
        device.waitFor(4000);
        device.tap("thanks_button");
        device.waitFor(2000);
        assertTrue(device.top() instanceof MainActivity);

        Settings settings = storedUser().getSettings();
        assertTrue(settings.getDisplayPollen() && settings.getDisplayParking() && !settings.getDisplayHair());
        assertTrue(settings.getMorningNotification().isEnabled() && settings.getWeekendNotification().isEnabled());
        assertFalse(settings.getEveningNotification().isEnabled());
        JsonObject sent = server.settingsOf("cara@example.com");
        assertTrue(sent.get("pollen").getAsBoolean() && sent.get("parking").getAsBoolean());
        assertTrue(sent.getAsJsonObject("alarms").getAsJsonObject("morning").get("enabled").getAsBoolean());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.pushTokenOf("cara@example.com"));
    }

    @Test
    public void continueWithoutAnAccountReachesMainWithALocalUser() throws Exception {
        launchToLogInSignUp();
        device.tap(app.getString(R.string.s1_sign_up));
        device.waitFor(12000);
        device.tap("action_button");
        device.waitFor(6000);
        device.tap("action_button");
        device.waitFor(4000);
        device.tap("bottom_button");
        device.waitFor(3000);
        device.tap("bottom_button");
        device.waitFor(4000);
        device.tap("next_button");
        device.waitFor(4000);
        device.tap("bottom_button");
        device.waitFor(4000);
        device.tap("thanks_button");
        device.waitFor(2000);
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("", storedUser().getIdentifier());
    }

    @Test
    public void aStartWithAStoredUserOpensMainDirectly() throws Exception {
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        user.setIdentifier("");
        user.defaultInit(realm);
        realm.commitTransaction();
        device.launch();
        device.waitFor(500);
        assertTrue(device.top() instanceof MainActivity);
        assertNotNull(device.view("tab_bar"));
    }
}
