/*
 * Builds, once per process, four Retrofit service proxies over a shared cookie-persisting OkHttp
 * client, and exposes one method per backend endpoint. Most of those methods enqueue an
 * asynchronous call and hand back the Call so the caller can cancel it. Two Gson instances carry
 * the custom serializers and deserializers: the account-update proxy uses one that writes nulls,
 * and every other proxy uses the general one. getForecast fans out a batch of these calls, merges
 * each result into one shared Forecast, and delivers it once a background poller sees an atomic
 * completion counter reach its target. Two list lookups run synchronously and fall back to empty
 * lists.
 */
package is.galtatia.galtatia.networking;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.cookies.ClearableCookieJar;
import is.galtatia.galtatia.cookies.PersistentCookieJar;
import is.galtatia.galtatia.cookies.cache.SetCookieCache;
import is.galtatia.galtatia.cookies.persistence.SharedPrefsCookiePersistor;
import is.galtatia.galtatia.edit_account.AccountData;
import is.galtatia.galtatia.edit_account.PasswordChange;
import is.galtatia.galtatia.forecast.Forecast;
import is.galtatia.galtatia.forecast.model.Advertisement;
import is.galtatia.galtatia.forecast.model.Alert;
import is.galtatia.galtatia.forecast.model.Contest;
import is.galtatia.galtatia.forecast.model.Hair;
import is.galtatia.galtatia.forecast.model.Joke;
import is.galtatia.galtatia.forecast.model.Parking;
import is.galtatia.galtatia.forecast.model.Pollen;
import is.galtatia.galtatia.forecast.model.Swag;
import is.galtatia.galtatia.networking.deserializers.AccountDataDeserializer;
import is.galtatia.galtatia.networking.deserializers.AdvertisementDeserializer;
import is.galtatia.galtatia.networking.deserializers.AlertDeserializer;
import is.galtatia.galtatia.networking.deserializers.AlertListDeserializer;
import is.galtatia.galtatia.networking.deserializers.CommuteSettingsDeserializer;
import is.galtatia.galtatia.networking.deserializers.ContestDeserializer;
import is.galtatia.galtatia.networking.deserializers.HairDeserializer;
import is.galtatia.galtatia.networking.deserializers.JokeDeserializer;
import is.galtatia.galtatia.networking.deserializers.LineDeserializer;
import is.galtatia.galtatia.networking.deserializers.LineListDeserializer;
import is.galtatia.galtatia.networking.deserializers.LocationDeserializer;
import is.galtatia.galtatia.networking.deserializers.LocationListDeserializer;
import is.galtatia.galtatia.networking.deserializers.NotificationContentDeserializer;
import is.galtatia.galtatia.networking.deserializers.ParkingDeserializer;
import is.galtatia.galtatia.networking.deserializers.ParkingListDeserializer;
import is.galtatia.galtatia.networking.deserializers.PollenDeserializer;
import is.galtatia.galtatia.networking.deserializers.PollenListDeserializer;
import is.galtatia.galtatia.networking.deserializers.SettingsDeserializer;
import is.galtatia.galtatia.networking.deserializers.SwagDeserializer;
import is.galtatia.galtatia.networking.deserializers.SwagListDeserializer;
import is.galtatia.galtatia.networking.deserializers.TransitStatusDeserializer;
import is.galtatia.galtatia.networking.deserializers.UserDeserializer;
import is.galtatia.galtatia.networking.deserializers.WakeUpWeatherDeserializer;
import is.galtatia.galtatia.networking.deserializers.WeatherMetricsDeserializer;
import is.galtatia.galtatia.networking.interfaces.AlarmInterface;
import is.galtatia.galtatia.networking.interfaces.ProductionOnlyInterface;
import is.galtatia.galtatia.networking.interfaces.ProductionOrStableInterface;
import is.galtatia.galtatia.networking.interfaces.UpdateAccountInterface;
import is.galtatia.galtatia.networking.model.ForgotPasswordData;
import is.galtatia.galtatia.networking.model.LogOutData;
import is.galtatia.galtatia.networking.model.LoginData;
import is.galtatia.galtatia.networking.model.RegistrationTokenData;
import is.galtatia.galtatia.networking.model.SignUpData;
import is.galtatia.galtatia.networking.model.TransitStatus;
import is.galtatia.galtatia.networking.model.WakeUpWeather;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.networking.serializers.CommuteSettingsSerializer;
import is.galtatia.galtatia.networking.serializers.LineSerializer;
import is.galtatia.galtatia.networking.serializers.SettingsSerializer;
import is.galtatia.galtatia.notifications.NotificationContent;
import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.transit.LineSectionTitleComparator;
import is.galtatia.galtatia.utilities.GaltatiaError;
import is.galtatia.galtatia.utilities.UserUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The four proxy fields are assigned only during construction, and the public methods read them
 * without locking; this works because init finishes before getInstance can return the instance.
 */
public class ApiClient {

    /**
     * Callback for getForecast. On success it gets the assembled forecast with a null error; on
     * the failure path it gets a null forecast and whatever error was recorded, which can itself
     * be null when the metrics reply had no body and a status other than 404.
     */
    public interface ForecastRequestCompletion {
        void completed(Forecast forecast, GaltatiaError error);
    }

    /**
     * Callback for transitStatus. The status is null when the request failed or the reply had no
     * body; otherwise it already carries the line it was requested for.
     */
    public interface TransitStatusCompletion {
        void completed(TransitStatus status);
    }

    /**
     * Base URL used whenever the galtatia.api.url system property is unset.
     */
    private static final String PRODUCTION = "https://api.forecast-service.example";
    private static final String STAGING = "https://stable-api.forecast-service.example";
    /**
     * Created eagerly at class load, so init runs exactly once; the application context must
     * already be available then, because the cookie persistor is built from it.
     */
    private static final ApiClient INSTANCE = new ApiClient();
    /**
     * Proxy on baseUrl used for login, sign-up, settings, user, logout, contest, advertisement,
     * swag, alerts and password calls.
     */
    private ProductionOrStableInterface apiInterface = null;
    /**
     * Proxy used for location, line, joke, hair, pollen, parking, metrics, notification content
     * and transit status calls; its base URL is resolved from the same property and default as
     * baseUrl.
     */
    private ProductionOnlyInterface apiInterfaceAlwaysProduction = null;
    /**
     * Its converter writes null fields, so an AccountData field set to null is sent explicitly
     * rather than dropped from the JSON.
     */
    private UpdateAccountInterface updateAccountInterface = null;
    /**
     * Proxy on a client with 5-second connect, read and write timeouts, used only for wake-up
     * weather.
     */
    private AlarmInterface alarmInterface = null;

    private ApiClient() {
        init();
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    private void init() {
        // The override is read once here, so setting the property after the singleton exists has
        // no effect.
        String baseUrl = System.getProperty("galtatia.api.url", PRODUCTION);
        // Gson matches adapters by the exact type, so each list type needs its own TypeToken for
        // whole-list parsing to go through the list deserializers rather than element by element.
        Type locationList = new TypeToken<List<Location>>(){}.getType();
        Type lineList = new TypeToken<List<Line>>(){}.getType();
        Type pollenList = new TypeToken<List<Pollen>>(){}.getType();
        Type parkingList = new TypeToken<List<Parking>>(){}.getType();
        Type swagList = new TypeToken<List<Swag>>(){}.getType();
        Type alertList = new TypeToken<List<Alert>>(){}.getType();
        // Where a class gets both a serializer and a deserializer, Gson uses each for its own
        // direction; the types registered with only a deserializer are written by reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CommuteSettings.class, new CommuteSettingsSerializer())
                .registerTypeAdapter(CommuteSettings.class, new CommuteSettingsDeserializer())
                .registerTypeAdapter(Settings.class, new SettingsSerializer())
                .registerTypeAdapter(Settings.class, new SettingsDeserializer())
                .registerTypeAdapter(User.class, new UserDeserializer())
                .registerTypeAdapter(locationList, new LocationListDeserializer())
                .registerTypeAdapter(Location.class, new LocationDeserializer())
                .registerTypeAdapter(lineList, new LineListDeserializer())
                .registerTypeAdapter(Line.class, new LineDeserializer())
                .registerTypeAdapter(Line.class, new LineSerializer())
                .registerTypeAdapter(Joke.class, new JokeDeserializer())
                .registerTypeAdapter(Hair.class, new HairDeserializer())
                .registerTypeAdapter(pollenList, new PollenListDeserializer())
                .registerTypeAdapter(Pollen.class, new PollenDeserializer())
                .registerTypeAdapter(Parking.class, new ParkingDeserializer())
                .registerTypeAdapter(parkingList, new ParkingListDeserializer())
                .registerTypeAdapter(Contest.class, new ContestDeserializer())
                .registerTypeAdapter(Advertisement.class, new AdvertisementDeserializer())
                .registerTypeAdapter(alertList, new AlertListDeserializer())
                .registerTypeAdapter(Alert.class, new AlertDeserializer())
                .registerTypeAdapter(swagList, new SwagListDeserializer())
                .registerTypeAdapter(Swag.class, new SwagDeserializer())
                .registerTypeAdapter(WeatherMetrics.class, new WeatherMetricsDeserializer())
                .registerTypeAdapter(TransitStatus.class, new TransitStatusDeserializer())
                .registerTypeAdapter(WakeUpWeather.class, new WakeUpWeatherDeserializer())
                .registerTypeAdapter(NotificationContent.class, new NotificationContentDeserializer()).create();

        // Only AccountData gets a custom adapter here; anything else this instance converts uses
        // Gson's reflective handling, with nulls kept.
        Gson serializeNullGson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(AccountData.class, new AccountDataDeserializer())
                .create();

        // Cookies from responses are cached in memory and persisted to shared preferences, so they
        // survive restarts and are sent again by every proxy built on this client.
        ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(GaltatiaApplication.getAppContext()));
        // The builder is kept because the alarm client below is derived from it.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().cookieJar(cookieJar);
        OkHttpClient client = clientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        apiInterface = retrofit.create(ProductionOrStableInterface.class);

        // A separate Retrofit instance, so the production-only proxy has its own; with the
        // property unset, both this and baseUrl resolve to PRODUCTION.
        Retrofit productionRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("galtatia.api.url", PRODUCTION))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        apiInterfaceAlwaysProduction = productionRetrofit.create(ProductionOnlyInterface.class);

        Retrofit accountRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(serializeNullGson))
                .client(client)
                .build();
        updateAccountInterface = accountRetrofit.create(UpdateAccountInterface.class);

        // Building again from the same builder yields a second client with the same cookie jar;
        // the client built earlier keeps the library's default timeouts, since a built
        // OkHttpClient is not changed by later builder calls.
        OkHttpClient alarmClient = clientBuilder.connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).build();

        Retrofit alarmRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(alarmClient)
                .build();

        alarmInterface = alarmRetrofit.create(AlarmInterface.class);
    }

    /**
     * Enqueues the login and returns the Call so the caller can cancel it; the result or failure
     * arrives only through the callback.
     */
    public Call<User> logIn(String email, String password, Callback<User> callback) {
        Call<User> logInCall = apiInterface.logIn(new LoginData(email, password));
        logInCall.enqueue(callback);
        return logInCall;
    }

    /**
     * The reply is handed back unparsed as a ResponseBody; the caller decides what a success looks
     * like.
     */
    public Call<ResponseBody> forgotPassword(String email, Callback<ResponseBody> callback) {
        Call<ResponseBody> forgotPasswordCall = apiInterface.forgotPassword(new ForgotPasswordData(email));
        forgotPasswordCall.enqueue(callback);
        return forgotPasswordCall;
    }

    /**
     * The referral code is passed through inside SignUpData exactly as given.
     */
    public Call<User> signUp(String email, String password, String referralCode, Callback<User> callback) {
        Call<User> signUpCall = apiInterface.signUp(new SignUpData(email, password, referralCode));
        signUpCall.enqueue(callback);
        return signUpCall;
    }

    public Call<ResponseBody> sendRegistrationToken(String token, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiInterface.sendRegistrationToken(new RegistrationTokenData(token));
        call.enqueue(callback);
        return call;
    }

    /**
     * Fire-and-forget. Nothing is sent without a valid account, and both outcomes of the upload
     * are ignored, so the caller never learns whether the settings were stored. The body is
     * written by the SettingsSerializer registered in init.
     */
    public void saveSettings(User user) {
        if (UserUtils.hasValidAccount(user)) {
            Call<ResponseBody> saveSettingsCall = apiInterface.saveSettings(user.getSettings());
            saveSettingsCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Returns null and never calls the callback when the user has no valid account, so callers
     * must null-check and must not wait for the callback in that case.
     */
    public Call<Settings> getSettings(User user, Callback<Settings> callback) {
        Call<Settings> settingsCall = null;
        if (UserUtils.hasValidAccount(user)) {
            settingsCall = apiInterface.getSettings();
            settingsCall.enqueue(callback);
        }
        return settingsCall;
    }

    /**
     * Same contract as getSettings: with no valid account there is no request, a null return and
     * no callback. Otherwise the user is fetched by its identifier.
     */
    public Call<User> getUser(User user, Callback<User> callback) {
        Call<User> userCall = null;
        if (UserUtils.hasValidAccount(user)) {
            userCall = apiInterface.getUser(user.getIdentifier());
            userCall.enqueue(callback);
        }
        return userCall;
    }

    /**
     * Posts an empty LogOutData body; the persisted cookie jar is not cleared here.
     */
    public Call<ResponseBody> logOut(Callback<ResponseBody> callback) {
        Call<ResponseBody> logOutCall = apiInterface.logOut(new LogOutData());
        logOutCall.enqueue(callback);
        return logOutCall;
    }

    /**
     * Asynchronous location search; the map is handed to the interface unchanged as the query
     * data.
     */
    public Call<List<Location>> getLocationMatches(Map<String, String> data, Callback<List<Location>> callback) {
        Call<List<Location>> getLocationMatchesCall = apiInterfaceAlwaysProduction.getLocationMatches(data);
        getLocationMatchesCall.enqueue(callback);
        return getLocationMatchesCall;
    }

    /**
     * Blocks the calling thread in execute, so it must run off the Android main thread. It never
     * returns null: a missing body, an empty list, an unsuccessful HTTP status (for which Retrofit
     * leaves the body null) or an IOException all yield a new empty list.
     */
    public List<Location> getLocationMatchesSynchronous(Map<String, String> data) {
        Call<List<Location>> getLocationMatchesCall = apiInterfaceAlwaysProduction.getLocationMatches(data);
        List<Location> locations = null;
        try {
            locations = getLocationMatchesCall.execute().body();
            if (locations == null || locations.size() <= 0) {
                locations = new ArrayList<>();
            }
        } catch (IOException e) {
            locations = new ArrayList<>();
        }
        return locations;
    }

    /**
     * Same blocking contract as getLocationMatchesSynchronous. Any failure or empty answer becomes
     * an empty list, so a caller cannot tell an error from a geohash that has no lines.
     */
    public List<Line> listLines(String geohash) {
        Call<List<Line>> listLinesCall = apiInterfaceAlwaysProduction.listLines(geohash);
        List<Line> lines = null;
        try {
            lines = listLinesCall.execute().body();
            if (lines == null || lines.size() <= 0) {
                lines = new ArrayList<>();
            }
        } catch (IOException e) {
            lines = new ArrayList<>();
        }
        return lines;
    }

    /**
     * Fans out one request per forecast part and completes once every request has reported, or as
     * soon as the metrics request fails. Location and user must be non-null, and so must the
     * user's settings and commute settings.
     */
    public void getForecast(Location location, User user, final ForecastRequestCompletion completion) {
        // Errors are the responsibility of the caller of this method

        if (completion == null) {
            // With no completion there is nobody to deliver to, so no requests are sent at all.
            return;
        }
        // Every location-based request is keyed on the geohash, so without one the error is
        // reported synchronously, before any request starts.
        if (location.getGeohash() == null) {
            completion.completed(null, GaltatiaError.forecastError());
            return;
        }

        RealmList<Line> subscribedLines = user.getSettings().getCommuteSettings().getSubscribedLines();
        final AtomicReference<GaltatiaError> error = new AtomicReference<>();
        // Eight fixed requests (joke, hair, pollen, metrics, advertisement, swag, alerts,
        // contest), plus one per subscribed line, plus parking only for New York. With two lines
        // in New York this is 8 + 2 + 1 = 11. The count must match the requests issued below: a
        // higher count leaves the poller waiting forever unless metrics fails, and a lower one
        // lets it finish early.
        int numServerRequests = 8 + subscribedLines.size();
        // Must use the same city test as the parking request below, or the count and the requests
        // drift apart.
        if (location.getCity() != null && location.getCity().equals("New York")) numServerRequests++;
        // Atomics let the request callbacks and the background poller share these counters and
        // flags without locks.
        final AtomicInteger totalRequests = new AtomicInteger();
        totalRequests.set(numServerRequests);
        final AtomicInteger completed = new AtomicInteger();
        completed.set(0);
        // Set only by the metrics callbacks; a failure in any other part just leaves that part of
        // the forecast unset.
        final AtomicBoolean didFail = new AtomicBoolean();
        didFail.set(false);
        Forecast forecast = new Forecast();
        // Stores a copy of the location, not the Realm-managed instance itself.
        forecast.setLocation(location.copyToPojoFromRealmInstance());
        // Every callback reaches the forecast through this reference and mutates it in place; the
        // reference is never reassigned.
        final AtomicReference<Forecast> forecastReference = new AtomicReference<>();
        forecastReference.set(forecast);
        // Each optional part has the same shape: store the body if there is one, then count the
        // request as done whether it succeeded or not.
        getJoke(location.getGeohash(), new Callback<Joke>() {
            @Override
            public void onResponse(Call<Joke> call, Response<Joke> response) {
                Joke joke = response.body();
                if (joke != null) {
                    Forecast forecast = forecastReference.get();
                    forecast.setJoke(joke);
                }
                completed.incrementAndGet();
            }

            @Override
            public void onFailure(Call<Joke> call, Throwable t) {
                completed.incrementAndGet();
            }
        });

        getHair(location.getGeohash(), new Callback<Hair>() {
            @Override
            public void onResponse(Call<Hair> call, Response<Hair> response) {
                Hair hair = response.body();
                if (hair != null) {
                    Forecast forecast = forecastReference.get();
                    forecast.setHair(hair);
                }
                completed.incrementAndGet();
            }

            @Override
            public void onFailure(Call<Hair> call, Throwable t) {
                completed.incrementAndGet();
            }
        });

        getPollen(location.getGeohash(), new Callback<List<Pollen>>() {
            @Override
            public void onResponse(Call<List<Pollen>> call, Response<List<Pollen>> response) {
                List<Pollen> pollen = response.body();
                if (pollen != null) {
                    Forecast forecast = forecastReference.get();
                    forecast.setPollen(pollen);
                }
                completed.incrementAndGet();
            }

            @Override
            public void onFailure(Call<List<Pollen>> call, Throwable t) {
                completed.incrementAndGet();
            }
        });

        if (location.getCity() != null && location.getCity().equals("New York")) {
            getParking(location.getGeohash(), new Callback<List<Parking>>() {
                @Override
                public void onResponse(Call<List<Parking>> call, Response<List<Parking>> response) {
                    List<Parking> parking = response.body();
                    if (parking != null) {
                        Forecast forecast = forecastReference.get();
                        forecast.setParking(parking);
                    }
                    completed.incrementAndGet();
                }

                @Override
                public void onFailure(Call<List<Parking>> call, Throwable t) {
                    completed.incrementAndGet();
                }
            });
        }

        // Only delayed lines are added; a failed or missing status still counts toward completion.
        for (Line line : subscribedLines) {
            transitStatus(line, new TransitStatusCompletion() {
                @Override
                public void completed(TransitStatus status) {
                    if (status != null && status.isDelayed()) {
                        Forecast forecast = forecastReference.get();
                        forecast.getDelayedLines().add(status.getLine());
                    }
                    completed.incrementAndGet();
                }
            });
        }

        // Metrics is the one required part: a missing body or a transport failure marks the whole
        // forecast as failed.
        getMetrics(location.getGeohash(), new Callback<WeatherMetrics>() {
            @Override
            public void onResponse(Call<WeatherMetrics> call, Response<WeatherMetrics> response) {
                WeatherMetrics metrics = response.body();
                Forecast forecast = forecastReference.get();
                if (metrics != null) {
                    forecast.setDailyWeather(metrics.getDaily());
                    forecast.setHourlyWeather(metrics.getHourly());
                }
                else {
                    // A 404 records an error naming the location; any other empty reply leaves the
                    // error as it was, which may be null.
                    didFail.set(true);
                    if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                        error.set(GaltatiaError.metricsNotFound(forecast.getLocation().visualRepresentation()));
                    }
                }
                completed.incrementAndGet();
            }

            @Override
            public void onFailure(Call<WeatherMetrics> call, Throwable t) {
                // Every transport failure maps to the generic forecast error, whatever its cause.
                error.set(GaltatiaError.forecastError());
                didFail.set(true);
                completed.incrementAndGet();
            }
        });

        getAdvertisement(location.getGeohash(), new Callback<Advertisement>() {
            @Override
            public void onResponse(Call<Advertisement> call, Response<Advertisement> response) {
                Advertisement advertisement = response.body();
                if (advertisement != null) {
                    Forecast forecast = forecastReference.get();
                    forecast.setAdvertisement(advertisement);
                }
                completed.incrementAndGet();
            }

            @Override
            public void onFailure(Call<Advertisement> call, Throwable t) {
                completed.incrementAndGet();
            }
        });

        getSwag(new Callback<List<Swag>>() {
            @Override
            public void onResponse(Call<List<Swag>> call, Response<List<Swag>> response) {
                List<Swag> swag = response.body();
                if (swag != null) {
                    Forecast forecast = forecastReference.get();
                    forecast.setSwag(swag);
                }
                completed.incrementAndGet();
            }

            @Override
            public void onFailure(Call<List<Swag>> call, Throwable t) {
                completed.incrementAndGet();
            }
        });

        getAlerts(location.getGeohash(), new Callback<List<Alert>>() {
            @Override
            public void onResponse(Call<List<Alert>> call, Response<List<Alert>> response) {
                List<Alert> alerts = response.body();
                if (alerts != null) {
                    Forecast forecast = forecastReference.get();
                    forecast.setAlerts(alerts);
                }
                completed.incrementAndGet();
            }

            @Override
            public void onFailure(Call<List<Alert>> call, Throwable t) {
                completed.incrementAndGet();
            }
        });

        getContest(new Callback<Contest>() {
            @Override
            public void onResponse(Call<Contest> call, Response<Contest> response) {
                Contest contest = response.body();
                if (contest != null) {
                    Forecast forecast = forecastReference.get();
                    forecast.setContest(contest);
                }
                completed.incrementAndGet();
            }

            @Override
            public void onFailure(Call<Contest> call, Throwable t) {
                completed.incrementAndGet();
            }
        });

        // Polls on the thread pool; AsyncTask then runs onPostExecute on the main thread, so on
        // this path the completion is called there.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Poll until every request has finished or one has failed
                while (completed.get() != totalRequests.get() && !didFail.get()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop keeps polling.
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // After a failure the partly filled forecast is dropped, and only the recorded
                // error is passed on.
                if (didFail.get()) {
                    completion.completed(null, error.get());
                }
                else {
                    Forecast forecastToReturn = forecastReference.get();
                    // Transit statuses may complete out of order, so sort the delayed lines
                    if (forecastToReturn.getDelayedLines().size() > 1) {
                        // Sorts the forecast's own list in place before it is handed out.
                        Collections.sort(forecastToReturn.getDelayedLines(), new LineSectionTitleComparator());
                    }
                    completion.completed(forecastReference.get(), null);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The thin enqueue-and-return wrappers that follow differ only in their proxy: joke,
     * notification content, hair, pollen, parking and metrics use the production-only proxy, while
     * contest, advertisement, swag and alerts use the general one.
     */
    public Call<Joke> getJoke(String geohash, Callback<Joke> callback) {
        Call<Joke> getJokeCall = apiInterfaceAlwaysProduction.getJoke(geohash);
        getJokeCall.enqueue(callback);
        return getJokeCall;
    }

    public Call<NotificationContent> getNotificationContent(String geohash, Callback<NotificationContent> callback) {
        Call<NotificationContent> getNotificationContentCall = apiInterfaceAlwaysProduction.getNotificationContent(geohash);
        getNotificationContentCall.enqueue(callback);
        return getNotificationContentCall;
    }

    public Call<Hair> getHair(String geohash, Callback<Hair> callback) {
        Call<Hair> getHairCall = apiInterfaceAlwaysProduction.getHair(geohash);
        getHairCall.enqueue(callback);
        return getHairCall;
    }

    public Call<List<Pollen>> getPollen(String geohash, Callback<List<Pollen>> callback) {
        Call<List<Pollen>> getPollenCall = apiInterfaceAlwaysProduction.getPollen(geohash);
        getPollenCall.enqueue(callback);
        return getPollenCall;
    }

    public Call<List<Parking>> getParking(String geohash, Callback<List<Parking>> callback) {
        Call<List<Parking>> getParkingCall = apiInterfaceAlwaysProduction.getParking(geohash);
        getParkingCall.enqueue(callback);
        return getParkingCall;
    }

    public Call<Contest> getContest(Callback<Contest> callback) {
        Call<Contest> getContestCall = apiInterface.getContest();
        getContestCall.enqueue(callback);
        return getContestCall;
    }

    public Call<Advertisement> getAdvertisement(String geohash, Callback<Advertisement> callback) {
        Call<Advertisement> getAdvertisementCall = apiInterface.getAdvertisement(geohash);
        getAdvertisementCall.enqueue(callback);
        return getAdvertisementCall;
    }

    public Call<List<Swag>> getSwag(Callback<List<Swag>> callback) {
        Call<List<Swag>> getSwagCall = apiInterface.getSwag();
        getSwagCall.enqueue(callback);
        return getSwagCall;
    }

    public Call<List<Alert>> getAlerts(String geohash, Callback<List<Alert>> callback) {
        Call<List<Alert>> getAlertsCall = apiInterface.getAlerts(geohash);
        getAlertsCall.enqueue(callback);
        return getAlertsCall;
    }

    public Call<WeatherMetrics> getMetrics(String geohash, Callback<WeatherMetrics> callback) {
        Call<WeatherMetrics> getWeatherMetricsCall = apiInterfaceAlwaysProduction.getMetrics(geohash);
        getWeatherMetricsCall.enqueue(callback);
        return getWeatherMetricsCall;
    }

    /**
     * Takes a plain copy of the line first, so the callback attaches a detached copy to the status
     * rather than the Realm-managed line. The system, carrier and line key of that copy are the
     * request parameters.
     */
    public Call<TransitStatus> transitStatus(Line line, final TransitStatusCompletion completion) {
        final Line pojoLine = line.pojoCopyFromRealmInstance();
        Call<TransitStatus> transitStatusCall = apiInterfaceAlwaysProduction.transitStatus(pojoLine.getSystem(), pojoLine.getCarrier(), pojoLine.getLineKey());
        transitStatusCall.enqueue(new Callback<TransitStatus>() {
            @Override
            public void onResponse(Call<TransitStatus> call, Response<TransitStatus> response) {
                // A missing body, which includes any non-2xx reply, reaches the completion as
                // null, the same as a transport failure.
                TransitStatus status = response.body();
                if (status != null) {
                    status.setLine(pojoLine);
                }
                // Adding the line to the delayed lines is left to the caller of this method
                if (completion != null) {
                    completion.completed(status);
                }
            }

            @Override
            public void onFailure(Call<TransitStatus> call, Throwable t) {
                if (completion != null) {
                    completion.completed(null);
                }
            }
        });
        return transitStatusCall;
    }

    /**
     * Goes through the alarm proxy, so each connect, read or write phase gives up after five
     * seconds instead of waiting out the longer library defaults.
     */
    public Call<WakeUpWeather> getWakeUpWeather(String zipcode, Callback<WakeUpWeather> callback) {
        Call<WakeUpWeather> getWakeUpWeatherCall = alarmInterface.getWakeUpWeather(zipcode);
        getWakeUpWeatherCall.enqueue(callback);
        return getWakeUpWeatherCall;
    }

    /**
     * The only call through the null-writing proxy; the reply is parsed with
     * AccountDataDeserializer, and the identifier is passed to the interface alongside the body.
     */
    public Call<AccountData> updateAccount(AccountData accountData, String userIdentifier, Callback<AccountData> callback) {
        Call<AccountData> call = updateAccountInterface.updateAccount(accountData, userIdentifier);
        call.enqueue(callback);
        return call;
    }

    /**
     * Unlike updateAccount, this goes through the general proxy, which has no adapter for
     * PasswordChange, so its null fields are left out of the JSON.
     */
    public Call<ResponseBody> updatePassword(PasswordChange passwordChange, String userIdentifier, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiInterface.updatePassword(passwordChange, userIdentifier);
        call.enqueue(callback);
        return call;
    }
}
