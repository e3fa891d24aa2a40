/*
 * Contract for ending a search, either normally or with an error string, each time passing a
 * GenericCompletion.
 */
package is.galtatia.galtatia.view;

public interface SearchLoader {

    void finish(GenericCompletion completion);
    void fail(String errorString, GenericCompletion completion);
}
