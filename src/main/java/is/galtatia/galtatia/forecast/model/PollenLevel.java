package is.galtatia.galtatia.forecast.model;

/**
 * The levels for pollen
 */
enum PollenLevel {

    LOW,
    MEDIUM,
    HIGH;

}
