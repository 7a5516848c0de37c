/*
 * Outcome callbacks a QueuedCall reports after each run, success or failure.
 */
package audio.source.client;

interface CompletionListener {

    void onComplete();

    void onFailure2(QueuedCall call);
}
