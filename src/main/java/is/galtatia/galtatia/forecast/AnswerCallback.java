/*
 * Two-method callback for a yes or no answer; implementers handle each outcome.
 */
package is.galtatia.galtatia.forecast;

public interface AnswerCallback {
    void onYes();
    void onNo();
}
