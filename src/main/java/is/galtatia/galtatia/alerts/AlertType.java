/*
 * Lists the three alert kinds whose title, body and subscription flag AlertViewHolder picks.
 */
package is.galtatia.galtatia.alerts;

public enum AlertType {
    SEVERE_WEATHER,
    RAIN,
    MUSINGS;
}
