package is.galtatia.galtatia.view;

/**
 * Callback with no arguments; EllipseLoader runs it after its fade out ends.
 */
public interface GenericCompletion {
    void completed();
}
