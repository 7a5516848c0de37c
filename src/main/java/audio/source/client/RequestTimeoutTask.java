/*
 * Runs on the client's handler 3000 ms after startStream or pauseStream enqueue a request, and
 * drops that request if it is still waiting. A front request that is executing is left for the
 * completion path to finalize; one already finalized is gone from the queue, so remove returns
 * false and nothing happens.
 */
package audio.source.client;

import com.obsatro.navui.util.Log;

final class RequestTimeoutTask implements Runnable {
    final AudioSourceClient client;
    final CallRequest request;

    RequestTimeoutTask(AudioSourceClient client, final CallRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void run() {
        final CallRequest front = client.pendingRequests.peek();
        // CallRequest does not override equals, so this is an identity comparison.
        final boolean isFront = this.request.equals(front);

        if (isFront && this.request.inProgress) {
            if (Log.debugEnabled) {
                new StringBuilder("removeOnTimeout()#run(").append(this.request.call.method.toString())
                        .append("): Request timeout reached but the request is being processed, thus wait until it has finished.");
            }
        } else if (client.pendingRequests.remove(this.request)) {
            if (Log.warningEnabled) {
                new StringBuilder("removeOnTimeout()#run(").append(this.request.call.method.toString())
                        .append("): Request timeout reached and the request hasn't been processed, thus removed from queue.");
            }

            if (client.released.get() == false) {
                // generate event that request has timed out
                int event = 0;
                // Only REQUEST_CHANGE_SOURCE (201) and ON_AUDIO_SOURCE_STOPPED (202) produce a
                // timeout event with result 102; REQUEST_CHANGE_SOURCE_INSERT from pauseStream
                // maps to the -9999 sentinel and is dropped silently.
                switch (this.request.call.method) {
                case REQUEST_CHANGE_SOURCE: {
                    event = 201;
                }
                    break;
                case ON_AUDIO_SOURCE_STOPPED: {
                    event = 202;
                }
                    break;
                default: {
                    event = -9999;
                }
                    break;
                }

                if (event != -9999) {
                    // notify caller about failure (result 102)
                    client.callback.receiveEvent(this.request.call.sourceType, event, 102);
                }
            }
        }
    }
}
