/*
 * Robolectric tests of the account flows reached from the settings screen, run against a stub web
 * server that is started once per class and reset before each test. Each test stores either no
 * account or a known one, opens settings and starts from the buttons in row 8. It then types into
 * fields by id and advances device time so the server calls can finish. Results are checked in
 * three places: the stored Realm User, what the server received, and which views are shown. The
 * shared steps come from SettingsTest, so these tests depend on its helpers and its row numbering.
 */
package is.galtatia.galtatia.account;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentActivity;

import com.uservoice.uservoicesdk.UserVoice;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.realm.Realm;
import is.galtatia.galtatia.R;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.realm.User;
import stubs.device.Device;

import static is.galtatia.galtatia.settings.SettingsTest.loaders;
import static is.galtatia.galtatia.settings.SettingsTest.message;
import static is.galtatia.galtatia.settings.SettingsTest.closeAll;
import static is.galtatia.galtatia.settings.SettingsTest.fragments;
import static is.galtatia.galtatia.settings.SettingsTest.openSettings;
import static is.galtatia.galtatia.settings.SettingsTest.row;
import static is.galtatia.galtatia.settings.SettingsTest.storeUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @BeforeClass
    public static void startServer() {
        // Touching the server here starts it before any test in the class runs.
        Device.server();
    }

    @Before
    public void setUp() {
        // Clears accounts and recorded requests from earlier tests, so the server lookups in each
        // test see only that test's traffic.
        Device.server().reset();
        device = new Device();
    }

    @After
    public void tearDown() {
        // Releases whatever the device opened, so activities from one test do not carry into the
        // next.
        closeAll(device);
    }

    private User user(Realm realm) {
        // One User at most is stored, so the first match is the signed-in user, or the local one.
        return realm.where(User.class).findFirst();
    }

    /** Opens settings with no account and taps the no-account row's button. */
    private void openFromNoAccountRow(int button) {
        // Null email and password store a user without an account, which makes row 8 show the
        // create-account and log-in buttons.
        storeUser(device, null, null);
        openSettings(device);
        row(device, 8).findViewById(button).performClick();
        // Gives the device half a second for the account screen to open before fields are typed
        // into.
        device.waitFor(500);
    }

    @Test
    public void createAccountFromSettingsShowsTheUserRow() {
        openFromNoAccountRow(R.id.create_account_button);
        device.type("email", "cat@example.com");
        device.type("password", "meow1234");
        device.tap("create_account_button");
        // Three seconds of device time let the sign-up request and the following settings upload
        // finish.
        device.waitFor(3000);

        Realm realm = Realm.getDefaultInstance();
        assertEquals("cat@example.com", user(realm).getEmail());
        realm.close();
        // A non-null entry shows that the new account's settings reached the server, not just the
        // local store.
        assertTrue(Device.server().settingsOf("cat@example.com") != null);
        assertEquals("cat@example.com", UserVoice.config.userEmail);
        assertTrue(device.view("log_out_button").isShown());
    }

    @Test
    public void signUpAnsweredAfterTheFormWasTurnedIsStillStored() {
        storeUser(device, null, null);
        device.start(new Intent(app, CreateAccountActivity.class), 1);
        device.type("email", "dot@example.com");
        device.type("password", "meow1234");
        device.view("create_account_button").performClick();
        // The rotation comes after the click and before any wait, so the response can only arrive
        // once the form has been recreated.
        device.rotate();
        device.waitFor(3000);

        Realm realm = Realm.getDefaultInstance();
        assertEquals("dot@example.com", user(realm).getEmail());
        realm.close();
    }

    @Test
    public void logInFromSettingsFailsOnAWrongPasswordThenShowsTheUserRow() {
        openFromNoAccountRow(R.id.log_in_button);
        // The list is taken from the log-in screen before the request, so index 0 is the view
        // whose message shows the failure.
        List<View> loaders = loaders((FragmentActivity) device.top());
        device.type("email", "ann@example.com");
        device.type("password", "wrong99");
        device.tap("log_in_button");
        device.waitFor(3000);
        // A wrong password keeps the user on the form with the unable_to_log_in message, and
        // nothing is stored yet.
        assertEquals(app.getString(R.string.unable_to_log_in), message(loaders.get(0)));

        device.type("password", "secret1");
        device.tap("log_in_button");
        device.waitFor(3000);
        Realm realm = Realm.getDefaultInstance();
        assertEquals("ann@example.com", user(realm).getEmail());
        // The name is read before close, because a managed Realm object cannot be read once its
        // Realm is closed. It is then used to find the user row by its text.
        String name = user(realm).fullName();
        realm.close();
        assertTrue(device.view("log_out_button").isShown());
        assertTrue(device.view(name).isShown());
    }

    @Test
    public void forgotPasswordFromSettingsSendsTheEmailAndRejectsAnUnknownOne() {
        openFromNoAccountRow(R.id.log_in_button);
        // Counts the particle backgrounds before going to the forgot-password form, so the count
        // can be compared on return.
        long particles = fragments(device, f -> f instanceof WeatherParticleFragment);
        device.tap("forgot_password_button");
        List<View> loaders = loaders((FragmentActivity) device.top());
        device.type("email", "nobody@example.com");
        device.tap("confirm_button");
        device.waitFor(3000);
        // An address the server does not know comes back as invalid_email_error, and the form
        // stays open for another try.
        assertEquals(app.getString(R.string.invalid_email_error), message(loaders.get(0)));

        device.type("email", "ben@example.com");
        device.tap("confirm_button");
        device.waitFor(3000);
        // Checks that the request body to the forgot-password endpoint carried the address that
        // was typed.
        assertTrue(Device.server().lastBody("/auth/forgot_password").contains("ben@example.com"));
        assertTrue(device.view("log_in_button").isShown());
        // Back on the log in form, which was made again: one particle background, as before.
        device.waitFor(1000);
        assertEquals(particles, fragments(device, f -> f instanceof WeatherParticleFragment));
    }

    @Test
    public void editAccountSavesNameAndEmailAndRejectsAWrongOldPassword() {
        storeUser(device, "ann@example.com", "secret1");
        openSettings(device);
        row(device, 8).findViewById(R.id.edit_account_button).performClick();
        device.waitFor(500);
        device.type("first_name", "Annie");
        device.type("last_name", "Oakley");
        device.type("email", "annie@example.com");
        device.tap("save_button");
        device.waitFor(3000);
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Annie", user(realm).getFirstName());
        assertEquals("annie@example.com", user(realm).getEmail());
        realm.close();
        // The update is sent to a path built from the stored user's identifier, and its body must
        // carry the new email.
        assertTrue(Device.server().lastBody("/ident/user/" + userId()).contains("annie@example.com"));

        row(device, 8).findViewById(R.id.edit_account_button).performClick();
        device.waitFor(500);
        List<View> loaders = loaders((FragmentActivity) device.top());
        // Only the password fields are filled this time. An old password the server rejects must
        // show failed_password_update and keep the edit form open.
        device.type("old_password", "notmine1");
        device.type("new_password", "newpass12");
        device.tap("save_button");
        device.waitFor(3000);
        assertEquals(app.getString(R.string.failed_password_update), message(loaders.get(0)));
        assertTrue(device.view("save_button").isShown());
    }

    /**
     * Opens and closes its own Realm, so the caller needs no open instance while building the
     * request path.
     */
    private static String userId() {
        Realm realm = Realm.getDefaultInstance();
        String id = realm.where(User.class).findFirst().getIdentifier();
        realm.close();
        return id;
    }
}
