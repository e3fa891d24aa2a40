/*
 * Three stages, REQUEST, MORNING and EVENING, each mapped by static methods to what its screen
 * shows. Those are a message, two button titles, a WeatherCondition and a celestial body image.
 * Text comes from string resources of the given Context, and images from its drawables.
 */
package is.galtatia.galtatia.notifications;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.WeatherCondition;

public enum NotificationRequestStage {
  REQUEST, MORNING, EVENING;

  public static String consoleMessage(Context context, NotificationRequestStage requestStage) {
    switch (requestStage) {
      case REQUEST:
        return context.getString(R.string.onboarding_request_notifications_title);
      case MORNING:
        return context.getString(R.string.onboarding_request_morning_title);
      case EVENING:
        return context.getString(R.string.onboarding_request_evening_title);
    }

    // Every constant has a case, so this null only satisfies Java's need for a return after a
    // switch without default. A null stage throws at the switch instead of reaching here.
    return null;
  }

  public static String button1Title(Context context, NotificationRequestStage requestStage) {
    switch (requestStage) {
      case REQUEST:
        return context.getString(R.string.onboarding_request_notifications_button1);
      case MORNING:
        return context.getString(R.string.onboarding_request_morning_button1);
      case EVENING:
        return context.getString(R.string.onboarding_request_evening_button1);
    }

    return null;
  }

  public static String button2Title(Context context, NotificationRequestStage requestStage) {
    switch (requestStage) {
      case REQUEST:
        return context.getString(R.string.onboarding_request_notifications_button2);
      case MORNING:
        return context.getString(R.string.onboarding_request_morning_button2);
      case EVENING:
        return context.getString(R.string.onboarding_request_evening_button2);
    }

    return null;
  }

  public static WeatherCondition condition(NotificationRequestStage requestStage) {
    switch (requestStage) {
      case REQUEST:
        return WeatherCondition.LIGHT_RAIN;
      case MORNING:
        return WeatherCondition.OVERCAST;
      case EVENING:
        return WeatherCondition.CLEAR_NIGHT;
    }

    return null;
  }

  /**
   * REQUEST has no case here and gets null, so callers must cope with no image for that stage.
   */
  public static Drawable celestialBody(Context context, NotificationRequestStage requestStage) {
    switch (requestStage) {
      case MORNING:
        return ContextCompat.getDrawable(context, R.drawable.am_celestial_body);
      case EVENING:
        return ContextCompat.getDrawable(context, R.drawable.pm_celestial_body);
    }

    return null;
  }
}
