/*
 * A contract for a view that shows search operation data and can stop showing it.
 */
package is.galtatia.galtatia.search;

import is.galtatia.galtatia.operations.SearchOperationData;

public interface SearchDisplayer {

    void showData(SearchOperationData data);
    void stopShowingResult();
}
