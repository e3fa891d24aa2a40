/*
 * Runs as a started service that builds and posts one weather notification. On each start it holds
 * a partial wake lock and picks a location: a fresh fix from LocationObserver when location access
 * is allowed, otherwise the stored user's location. It then fires two independent API requests by
 * zipcode, one for the notification text and one for weather metrics. Both results land in a
 * shared NotificationDisplayContent. The notification is posted only when both bodies arrived, and
 * the service stops itself once both requests have finished, whether they succeeded or failed.
 */
package is.galtatia.galtatia.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.SplashScreenActivity;
import is.galtatia.galtatia.forecast.model.Day;
import is.galtatia.galtatia.location.LocationObserver;
import is.galtatia.galtatia.location.LocationObserverResult;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.networking.model.WeatherMetrics;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.LocationUtils;
import is.galtatia.galtatia.utilities.ResourceUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationDataService extends Service {

  /**
   * Fixed id passed to notify, so a new notification replaces one still showing instead of
   * stacking beside it.
   */
  private static final int NOTIFICATION_ID = 98456123;
  private static final String TAG = "NotificationDataService";

  /**
   * Per-round state shared by the four request callbacks, replaced on each getNotificationContent
   * call.
   */
  private NotificationDisplayContent displayContent;

  private LocationObserver observer;

  private PowerManager.WakeLock wakeLock;

  /**
   * The partial wake lock keeps the CPU on until both callbacks arrive. onDestroy releases it. A
   * second start while the service runs keeps the one lock and the one observer.
   */
  private void handleIntent(final Intent intent) {
    if (wakeLock == null) {
      PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
      wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
      wakeLock.acquire();
    }

    Realm realm = Realm.getDefaultInstance();

    // With no stored user there is nothing to notify about, so the service stops at once without
    // touching location or the network.
    User user = realm.where(User.class).findFirst();

    if (user == null) {
      realm.close();

      finish();

      return;
    }

    if (observer == null) {
      observer = new LocationObserver();
    }
    // setUp runs on every start, even when the observer was kept from an earlier start.
    observer.setUp(this);

    if (LocationUtils.isLocationAccessAllowed(this)) {
      observer.startMonitoring();

      // The completion delivers the location later, and getNotificationContent runs from there,
      // after this method has already closed the realm.
      observer.requestCurrentLocation(new LocationObserver.LocationRequestCompletion() {
        @Override
        public void completed(LocationObserverResult result) {
          getNotificationContent(result.getLocation());
        }
      });
    } else {
      // The stored Location belongs to the realm opened above; getNotificationContent reads its
      // zipcode synchronously, before the realm.close below invalidates it.
      getNotificationContent(user.getLocation());
    }

    realm.close();
  }

  private void getNotificationContent(Location location) {
    String zipcode;

    // Falls back to a fixed zipcode when there is no location or it has no zipcode, so both
    // requests are sent in every case.
    if (location != null && location.getZipcode() != null) {
      zipcode = location.getZipcode();
    } else {
      zipcode = "10014";
    }

    // A fresh holder per round, so flags from an earlier round cannot count toward this one.
    displayContent = new NotificationDisplayContent();

    ApiClient.getInstance().getNotificationContent(zipcode, new Callback<NotificationContent>() {
      @Override public void onResponse(Call<NotificationContent> call, Response<NotificationContent> response) {
        // The flag is set for every response, including error status codes where Retrofit's body()
        // is null, so finishIfReady still sees this request as done.
        displayContent.setTriedToFetchContent(true);

        NotificationContent content = response.body();

        if (content != null) {
          displayContent.setContent(content);
          // The notification is posted by whichever callback completes the pair: if the content
          // arrives first, this call does nothing and the metrics callback posts it.
          setUpNotificationIfReady(displayContent);
        }

        finishIfReady();
      }

      // A network failure also counts as tried. Without this the service would never stop and the
      // wake lock would stay held.
      @Override public void onFailure(Call<NotificationContent> call, Throwable t) {
        displayContent.setTriedToFetchContent(true);

        finishIfReady();
      }
    });

    // Sent alongside the content request; the two callbacks can arrive in either order.
    ApiClient.getInstance().getMetrics(zipcode, new Callback<WeatherMetrics>() {
      @Override public void onResponse(Call<WeatherMetrics> call, Response<WeatherMetrics> response) {
        displayContent.setTriedToFetchMetrics(true);

        WeatherMetrics metrics = response.body();

        if (metrics != null) {
          displayContent.setMetrics(metrics);
          setUpNotificationIfReady(displayContent);
        }

        finishIfReady();
      }

      @Override public void onFailure(Call<WeatherMetrics> call, Throwable t) {
        displayContent.setTriedToFetchMetrics(true);

        finishIfReady();
      }
    });
  }

  private void setUpNotificationIfReady(NotificationDisplayContent displayContent) {
    if (displayContent.getContent() != null && displayContent.getMetrics() != null) {
      setUpNotification(displayContent);
    }
  }

  private void setUpNotification(NotificationDisplayContent displayContent) {
    NotificationContent content = displayContent.getContent();
    List<Day> dailyWeather = displayContent.getMetrics().getDaily();

    // With no daily entries there is no icon for today, so nothing is posted, though the service
    // still stops through finishIfReady.
    if (dailyWeather.size() > 0) {
      Day todayWeather = dailyWeather.get(0);

      Realm realm = Realm.getDefaultInstance();

      // Defaults to the Fahrenheit text when no user is stored. Otherwise the user's temperature
      // scale picks which pair of strings from the content is shown.
      boolean isFahrenheit = true;

      User user = realm.where(User.class).findFirst();

      if (user != null) {
        isFahrenheit = user.getSettings().getTemperatureScale() == Settings.TEMPERATURE_SCALE_FAHRENHEIT;
      }

      realm.close();

      String title;
      String body;

      if (isFahrenheit) {
        title = content.getSubject();
        body = content.getBody();
      } else {
        title = content.getSubjectCelsius();
        body = content.getBodyCelsius();
      }

      int color = ResourceUtils.colorForResource(this, R.color.galtatiaOrange);
      int icon = R.drawable.status_bar;
      // The large icon follows the first daily entry's icon and is decoded to a Bitmap because
      // setLargeIcon takes one.
      int largeIcon = ResourceUtils.largeNotificationResourceForWeatherIcon(todayWeather.getIcon());

      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), largeIcon);

      Intent resultIntent = new Intent(this, SplashScreenActivity.class);
      // FLAG_CANCEL_CURRENT cancels any earlier pending intent for request code 0 and creates a
      // new one; tapping the notification opens the splash screen.
      PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

      NotificationManager notificationManager =
          (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

      // The sound is a raw resource addressed by an android.resource URI. Lights and vibration use
      // system defaults, and auto-cancel removes the notification once tapped.
      Notification notification = new NotificationCompat.Builder(this)
          .setContentIntent(resultPendingIntent)
          .setLargeIcon(bitmap)
          .setSmallIcon(icon)
          .setColor(color)
          .setContentTitle(title)
          .setContentText(body)
          .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
          .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification))
          .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
          .setAutoCancel(true)
          .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).build();

      notificationManager.notify(NOTIFICATION_ID, notification);
    }
  }

  private void finishIfReady() {
    // Each callback sets its own flag before calling here, so the second completion, whichever it
    // is, stops the service.
    if (displayContent.getTriedToFetchContent() && displayContent.getTriedToFetchMetrics()) {
      finish();
    }
  }

  private void finish() {
    // The observer is not created when there is no active user
    if (observer != null) {
      observer.tearDown();
    }

    stopSelf();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    wakeLock.release();
  }

  @Override
  public int onStartCommand(final Intent intent, int flags, int startId) {
    handleIntent(intent);

    // START_STICKY asks the system to recreate the service after it is killed and call
    // onStartCommand again, possibly with a null intent; handleIntent never reads the intent.
    return START_STICKY;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // The service is only started, never bound.
    return null;
  }
}
