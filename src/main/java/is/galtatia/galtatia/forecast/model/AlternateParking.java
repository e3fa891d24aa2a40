/*
 * Two parking states; Parking maps its status text onto these.
 */
package is.galtatia.galtatia.forecast.model;

enum AlternateParking {

    IN_EFFECT,
    NOT_IN_EFFECT;

}
