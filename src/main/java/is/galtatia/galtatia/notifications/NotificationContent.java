/*
 * Holds a notification's subject and body text in two forms, a default pair and a Celsius pair,
 * readable only through getters.
 */
package is.galtatia.galtatia.notifications;

public class NotificationContent {

  private String body;
  private String subject;
  private String body_celsius;
  private String subject_celsius;

  public String getBody() {
    return body;
  }
  public String getSubject() {
    return subject;
  }
  public String getBodyCelsius() {
    return body_celsius;
  }
  public String getSubjectCelsius() {
    return subject_celsius;
  }
}
