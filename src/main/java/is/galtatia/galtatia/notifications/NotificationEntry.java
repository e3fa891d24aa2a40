/*
 * Bundles a stored WeatherNotification with the title, body and WeatherNotificationType to show
 * for it. All four values are set once in the constructor and afterwards only read, as there are
 * no setters.
 */
package is.galtatia.galtatia.notifications;

import is.galtatia.galtatia.realm.WeatherNotification;

public class NotificationEntry {

  private WeatherNotification notification;
  private String title;
  private String body;
  private WeatherNotificationType type;

  public NotificationEntry(WeatherNotification notification, String title, String body, WeatherNotificationType type) {
    this.notification = notification;
    this.title = title;
    this.body = body;
    this.type = type;
  }

  public WeatherNotification getNotification() {
    return notification;
  }
  public String getTitle() {
    return title;
  }
  public String getBody() {
    return body;
  }
  public WeatherNotificationType getType() {
    return type;
  }
}
