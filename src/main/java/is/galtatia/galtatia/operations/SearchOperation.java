/*
 * One step of a search chain: takes input, reports once through a completion, and can be
 * cancelled.
 */
package is.galtatia.galtatia.operations;

public interface SearchOperation<I> {
    void execute(I inData, SearchOperationCompletion completion);
    void cancel();
}
