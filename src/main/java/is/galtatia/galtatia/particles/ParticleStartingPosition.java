/*
 * Lists the edges or area a ParticleScene can start particles from.
 */
package is.galtatia.galtatia.particles;

enum ParticleStartingPosition {
    TOP,
    RIGHT,
    ANYWHERE
}
