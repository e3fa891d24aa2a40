/*
 * Callback through which a step hands its result, or null, to SearchOperations.
 */
package is.galtatia.galtatia.operations;

interface SearchOperationCompletion {
    void completed(SearchOperationData outData);
}
