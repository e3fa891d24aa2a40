/*
 * Collects the two results of the notification service's parallel requests. The notification text
 * and the weather metrics each stay null until their response arrives with a body. One flag per
 * request records that it has finished, set by the service on success and failure alike.
 */
package is.galtatia.galtatia.notifications;

import is.galtatia.galtatia.networking.model.WeatherMetrics;

public class NotificationDisplayContent {

  private NotificationContent content;
  private WeatherMetrics metrics;
  private boolean triedToFetchContent;
  private boolean triedToFetchMetrics;

  public NotificationContent getContent() {
    return content;
  }
  public void setContent(NotificationContent content) {
    this.content = content;
  }
  public WeatherMetrics getMetrics() {
    return metrics;
  }
  public void setMetrics(WeatherMetrics metrics) {
    this.metrics = metrics;
  }
  public boolean getTriedToFetchContent() {
    return triedToFetchContent;
  }
  public void setTriedToFetchContent(boolean triedToFetchContent) {
    this.triedToFetchContent = triedToFetchContent;
  }
  public boolean getTriedToFetchMetrics() {
    return triedToFetchMetrics;
  }
  public void setTriedToFetchMetrics(boolean triedToFetchMetrics) {
    this.triedToFetchMetrics = triedToFetchMetrics;
  }
}
