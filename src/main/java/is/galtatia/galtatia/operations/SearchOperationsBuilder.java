/*
 * Collects search steps in order, plus a completion listener, then creates a SearchOperations over
 * them. build hands over the builder's own list rather than a copy. Steps added after build
 * therefore also land in the built chain's list, and running or cancelling the chain empties the
 * list the builder holds.
 */
package is.galtatia.galtatia.operations;

import java.util.ArrayList;
import java.util.List;

public class SearchOperationsBuilder {

    private SearchOperations.Completion completionListener;

    private List<SearchOperation> operations;

    public SearchOperationsBuilder()
    {
        super();
        operations = new ArrayList<>();
    }

    public SearchOperationsBuilder add(SearchOperation operation)
    {
        operations.add(operation);
        return this;
    }

    public SearchOperationsBuilder setCompletionListener(SearchOperations.Completion completionListener)
    {
        this.completionListener = completionListener;
        return this;
    }

    public SearchOperations build()
    {
        // The list is passed by reference, so this builder and the chain share it.
        SearchOperations searchOperations = new SearchOperations(operations);
        searchOperations.setCompletionListener(completionListener);

        return searchOperations;
    }

}
