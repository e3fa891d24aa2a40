/*
 * Carries no fields; only its class identifies the message.
 */
package is.galtatia.galtatia.events;

public class LogInFromFeedEvent {}
