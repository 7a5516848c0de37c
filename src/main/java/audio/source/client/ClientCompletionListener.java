/*
 * Converts each QueuedCall outcome into a RequestHandler message: what 1 finalizes the front
 * request, and what 2 carries the failed call for a failure event plus finalization.
 */
package audio.source.client;

import android.os.Message;

import com.obsatro.navui.util.Log;

final class ClientCompletionListener implements CompletionListener {
    final AudioSourceClient client;

    ClientCompletionListener(AudioSourceClient client) {
        this.client = client;
    }

    @Override
    public final void onComplete() {
        if (client.handler != null) {
            // deliver success notifications and finalize request
            final Message msg = client.handler.obtainMessage(1);
            // dispatchMessage handles the message at once on the calling executor thread rather
            // than posting it to the looper.
            client.handler.dispatchMessage(msg);
        }

    }

    @Override
    public final void onFailure2(final QueuedCall call) {
        if (Log.warningEnabled) {
            new StringBuilder("CompletionObserver#onFailure(): ").append(call.method.toString())
                    .append(" execution for source ").append(call.sourceType).append(" has failed.");
        }

        if (this.client.handler != null) {
            // The call rides in obj so RequestHandler can read its method and sourceType.
            final Message msg = this.client.handler.obtainMessage(2, call);
            this.client.handler.dispatchMessage(msg);
        }

    }
}
