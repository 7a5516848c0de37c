package audio.source.client;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 finalizes a successful request. what 2 reports a failure and then finalizes. Handler()
 * binds to the creating thread's Looper and throws if there is none, so AudioSourceClient must be
 * built on a looper thread.
 */
final class RequestHandler extends Handler {

    final AudioSourceClient client;

    RequestHandler(AudioSourceClient client) {
        this.client = client;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 1) {
            client.finalizeRequest2();
        } else if (msg.what == 2) {
            final QueuedCall call = (QueuedCall) msg.obj;
            // do not send results to caller if it has already dead
            if (client.released.get() == false) {
                // generate event that request has failed
                int event = 0;
                // Uses the same mapping as RequestTimeoutTask: 201 or 202 with result 102, and
                // other methods get no event.
                switch (call.method) {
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
                    client.callback.receiveEvent(call.sourceType, event, 102);
                }

                // finalizing failed call explicitly -> discarding
                client.finalizeRequest2();
            }
        }
    }
}
