/*
 * Runs ApiClient calls against the WebApiServer returned by Device.server(), whose data is reset
 * before each test. Retrofit on Android delivers callbacks on the main thread, so until() pumps
 * the main looper while it waits. await() turns one callback call into a returned Response, and a
 * network failure becomes an AssertionError. Calls that act for a user first log in, because the
 * server tracks the session through cookies. Tests for settings and forecasts also build a User in
 * Realm, and the last test checks that the session cookie is kept in SharedPreferences.
 */
package is.galtatia.galtatia.networking;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.cookies.PersistentCookieJar;
import is.galtatia.galtatia.cookies.cache.SetCookieCache;
import is.galtatia.galtatia.cookies.persistence.SharedPrefsCookiePersistor;
import is.galtatia.galtatia.edit_account.AccountData;
import is.galtatia.galtatia.edit_account.PasswordChange;
import is.galtatia.galtatia.forecast.Forecast;
import is.galtatia.galtatia.networking.model.TransitStatus;
import is.galtatia.galtatia.networking.model.WakeUpWeather;
import is.galtatia.galtatia.notifications.NotificationContent;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.GaltatiaError;
import is.galtatia.galtatia.utilities.SearchParser;

import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.device.Device;
import stubs.server.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String ANN = "ann@example.com";
    /**
     * The server is static and shared by all tests in the class; reset() keeps their data apart.
     */
    private static WebApiServer server;
    /**
     * The client is the app's singleton, so cookies from logging in carry over to later calls
     * within one test.
     */
    private final ApiClient api = ApiClient.getInstance();

    @BeforeClass
    public static void startServer() {
        server = Device.server();
    }

    @Before
    public void reset() {
        server.reset();
    }

    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // Each round idles the main looper so queued callbacks run, then parks 5 ms; after 10 s it
        // fails with "timed out".
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Response<T> await(Consumer<Callback<T>> request) {
        // One slot holds either the Response or the Throwable, and until() stops as soon as it is
        // filled.
        final Object[] out = new Object[1];
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit calls onResponse for error statuses too, so tests read codes such as
                // 401 from the returned Response.
                out[0] = response;
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                out[0] = t;
            }
        });
        until(() -> out[0] != null);
        if (out[0] instanceof Throwable) {
            throw new AssertionError((Throwable) out[0]);
        }
        return (Response<T>) out[0];
    }

    /**
     * Fixes the type to ResponseBody so lambdas for calls without a typed body compile without a
     * cast.
     */
    private static Response<ResponseBody> plain(Consumer<Callback<ResponseBody>> request) {
        return await(request);
    }

    private User logIn(String email, String password) {
        // The body is null when the server rejects the login, which the password change test uses.
        return await((Callback<User> cb) -> api.logIn(email, password, cb)).body();
    }

    @Test
    public void logInChecksThePassword() {
        User user = logIn(ANN, "secret1");
        assertEquals("u1", user.getIdentifier());
        assertEquals("Ann", user.getFirstName());
        assertEquals(401, await((Callback<User> cb) -> api.logIn(ANN, "wrong", cb)).code());
    }

    @Test
    public void signUpRefusesAnEmailInUse() {
        // The third argument is a referral code; here it is ANN1 and in the refused sign-up it is
        // null.
        User user = await((Callback<User> cb) -> api.signUp("new@example.com", "pw123456", "ANN1", cb)).body();
        assertEquals("new@example.com", user.getEmail());
        assertFalse(user.getIdentifier().isEmpty());
        // An email already in use gets 409 whatever the password.
        assertEquals(409, await((Callback<User> cb) -> api.signUp(ANN, "pw123456", null, cb)).code());
    }

    @Test
    public void forgotPasswordKnowsOnlyKnownEmails() {
        assertTrue(plain(cb -> api.forgotPassword(ANN, cb)).isSuccessful());
        assertEquals(404, plain(cb -> api.forgotPassword("nobody@example.com", cb)).code());
    }

    @Test
    public void getUserAndUpdateAccount() {
        User user = logIn(ANN, "secret1");
        assertEquals("Lee", await((Callback<User> cb) -> api.getUser(user, cb)).body().getLastName());
        // The update is addressed by the identifier u1, the one the login above returned.
        assertTrue(await((Callback<AccountData> cb) -> api.updateAccount(new AccountData("Anna", "Berg", "anna@example.com"), "u1", cb)).isSuccessful());
        User updated = await((Callback<User> cb) -> api.getUser(user, cb)).body();
        assertEquals("Anna Berg", updated.fullName());
        assertEquals("anna@example.com", updated.getEmail());
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        logIn(ANN, "secret1");
        // A wrong old password gets 403 and leaves the password as it was; the right one then
        // makes only the new password work.
        assertEquals(403, plain(cb -> api.updatePassword(new PasswordChange("wrong", "fresh123"), "u1", cb)).code());
        assertTrue(plain(cb -> api.updatePassword(new PasswordChange("secret1", "fresh123"), "u1", cb)).isSuccessful());
        assertNull(logIn(ANN, "secret1"));
        assertNotNull(logIn(ANN, "fresh123"));
    }

    @Test
    public void logOutEndsTheSession() {
        User user = logIn(ANN, "secret1");
        assertTrue(plain(cb -> api.logOut(cb)).isSuccessful());
        // After logout the same user is refused with 401, so the session was ended on the server.
        assertEquals(401, await((Callback<User> cb) -> api.getUser(user, cb)).code());
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        logIn(ANN, "secret1");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        // The identifier is set before defaultInit, so the saved settings belong to u1, the
        // logged-in account.
        user.setIdentifier("u1");
        user.defaultInit(realm);
        user.getSettings().setTemperatureScale(1);
        user.getSettings().getMorningNotification().setHour(6);
        realm.commitTransaction();
        // saveSettings takes no callback, so the test waits until the server has received a body
        // at /mobile/homescreen.
        api.saveSettings(user);
        until(() -> server.lastBody("/mobile/homescreen") != null);
        is.galtatia.galtatia.realm.Settings settings = await((Callback<is.galtatia.galtatia.realm.Settings> cb) -> api.getSettings(user, cb)).body();
        assertEquals(1, settings.getTemperatureScale());
        // The morning hour is checked in the server's stored settings for the account, nested
        // under alarms and morning.
        assertEquals(6, server.settingsOf(ANN).getAsJsonObject("alarms").getAsJsonObject("morning").get("hour").getAsInt());
        realm.close();
    }

    @Test
    public void pushTokenIsRegistered() {
        logIn(ANN, "secret1");
        assertTrue(plain(cb -> api.sendRegistrationToken("token-1", cb)).isSuccessful());
        assertEquals("token-1", server.pushTokenOf(ANN));
    }

    @Test
    public void locationSearchMatchesTheText() {
        List<Location> found = await((Callback<List<Location>> cb) -> api.getLocationMatches(SearchParser.parseToQueryMap(" Chicago "), cb)).body();
        assertEquals(1, found.size());
        assertEquals("dp3wq1n", found.get(0).getGeohash());
        assertEquals("60601", found.get(0).getZipcode());
    }

    @Test
    public void transitLinesAndLineStatus() {
        // listLines returns synchronously; the geohash dr5rezq has six lines and b76qun4 has none.
        List<Line> lines = api.listLines("dr5rezq");
        assertEquals(6, lines.size());
        assertTrue(api.listLines("b76qun4").isEmpty());
        TransitStatus[] status = new TransitStatus[2];
        // Both status requests run at once, and each callback fills its own slot, so the wait ends
        // only when both have answered.
        api.transitStatus(line(lines, "a"), s -> status[0] = s);
        api.transitStatus(line(lines, "l"), s -> status[1] = s);
        until(() -> status[0] != null && status[1] != null);
        assertTrue(status[0].isDelayed());
        assertEquals("a", status[0].getLine().getLineKey());
        assertFalse(status[1].isDelayed());
    }

    private static Line line(List<Line> lines, String key) {
        for (Line line : lines) {
            if (line.getLineKey().equals(key)) return line;
        }
        // The AssertionError carries the missing key.
        throw new AssertionError(key);
    }

    private Object[] forecast(Location location, String... lineKeys) {
        List<Line> lines = api.listLines("dr5rezq");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        // A fresh user in Realm carries the subscribed lines that the forecast request reads.
        user.setIdentifier("");
        user.defaultInit(realm);
        for (String key : lineKeys) {
            // Lines from listLines are not in Realm, so each is copied in before being added to
            // the managed list.
            user.getSettings().getCommuteSettings().getSubscribedLines().add(realm.copyToRealm(line(lines, key)));
        }
        realm.commitTransaction();
        // Forecast and error may each be null, so the third slot, set in the callback, is what
        // marks that it ran.
        Object[] out = new Object[3];
        api.getForecast(location, user, (forecast, error) -> {
            out[0] = forecast;
            out[1] = error;
            out[2] = true;
        });
        until(() -> out[2] != null);
        realm.close();
        return out;
    }

    @Test
    public void forecastFillsEveryPart() {
        // Of the three subscribed lines, two are delayed, and they come back sorted by section
        // title.
        Forecast forecast = (Forecast) forecast(Location.defaultLocationOutsideOfRealm(), "a", "l", "m14")[0];
        assertNotNull(forecast.getJoke());
        assertNotNull(forecast.getHair());
        assertNotNull(forecast.getAdvertisement());
        assertNotNull(forecast.getContest());
        assertFalse(forecast.getDailyWeather().isEmpty());
        assertFalse(forecast.getHourlyWeather().isEmpty());
        assertFalse(forecast.getPollen().isEmpty());
        assertFalse(forecast.getParking().isEmpty());
        assertFalse(forecast.getSwag().isEmpty());
        assertFalse(forecast.getAlerts().isEmpty());
        List<Line> delayed = forecast.getDelayedLines();
        assertEquals(2, delayed.size());
        assertTrue(delayed.get(0).getSectionTitle().compareTo(delayed.get(1).getSectionTitle()) <= 0);
    }

    @Test
    public void forecastOfAnUnknownPlaceReportsMetricsNotFound() {
        // A place with a geohash the server has no metrics for gets no forecast and a
        // METRICS_NOT_FOUND error.
        Location nome = new Location();
        nome.setCity("Nome");
        nome.setState("AK");
        nome.setGeohash("b76qun4");
        Object[] out = forecast(nome);
        assertNull(out[0]);
        assertEquals(GaltatiaError.METRICS_NOT_FOUND, ((GaltatiaError) out[1]).getCode());
    }

    @Test
    public void wakeUpWeatherAndNotificationContentByZipcode() {
        WakeUpWeather weather = await((Callback<WakeUpWeather> cb) -> api.getWakeUpWeather("10014", cb)).body();
        assertTrue(weather.hasValidTemperatures());
        assertNotNull(weather.getWakeUpMessageFahrenheit());
        NotificationContent content = await((Callback<NotificationContent> cb) -> api.getNotificationContent("10014", cb)).body();
        assertNotNull(content.getSubject());
        assertNotNull(content.getBodyCelsius());
        // A zip code the server does not know gets 404.
        assertEquals(404, await((Callback<NotificationContent> cb) -> api.getNotificationContent("00000", cb)).code());
    }

    @Test
    public void sessionCookieSurvivesANewProcess() throws Exception {
        // Log in through a jar as ApiClient builds it, then read the cookie back with a fresh jar
        // over the same SharedPreferences, as a restarted app does.
        OkHttpClient first = new OkHttpClient.Builder().cookieJar(jar()).build();
        // The login is sent with OkHttp directly, so the cookie passes only through the jar built
        // by jar().
        RequestBody login = RequestBody.create(MediaType.parse("application/json"), "{\"email\":\"" + ANN + "\",\"password\":\"secret1\"}");
        assertEquals(200, first.newCall(new Request.Builder().url(server.baseUrl() + "/auth/login").post(login).build()).execute().code());

        OkHttpClient restarted = new OkHttpClient.Builder().cookieJar(jar()).build();
        // The second jar starts with an empty SetCookieCache, so the 200 shows the cookie was
        // loaded from SharedPreferences.
        assertEquals(200, restarted.newCall(new Request.Builder().url(server.baseUrl() + "/ident/user/u1").build()).execute().code());
    }

    private static PersistentCookieJar jar() {
        // Each call builds a new jar with its own cache, sharing only the
        // SharedPrefsCookiePersistor backed by the app context.
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(GaltatiaApplication.getAppContext()));
    }
}
