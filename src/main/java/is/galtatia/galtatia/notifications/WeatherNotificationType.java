package is.galtatia.galtatia.notifications;

/**
 * The categories of a Notification.
 */
public enum WeatherNotificationType {
    /**
     * In onboarding, accepting morning enables both MORNING and WEEKEND.
     */
    MORNING,
    EVENING,
    WEEKEND
}
