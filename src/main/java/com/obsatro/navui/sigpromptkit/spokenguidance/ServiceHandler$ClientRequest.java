/*
 * Pairs a client's reply Messenger with the UUID of its playback request, so start, completion,
 * interruption or failure can be reported to that client.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance;

import android.os.Messenger;

import java.util.UUID;

class ServiceHandler$ClientRequest {
    UUID requestId;
    Messenger messenger;

    ServiceHandler$ClientRequest(Messenger messenger, UUID requestId) {
        this.messenger = messenger;
        this.requestId = requestId;
    }

    public ServiceHandler$ClientRequest() {}
}
