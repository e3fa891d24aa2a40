/*
 * Lets a value supply a background colour, a text colour and a description string.
 */
package is.galtatia.galtatia.forecast;

public interface LevelStackStyleable {
    int backgroundColor();
    int textColor();
    String description();
}
