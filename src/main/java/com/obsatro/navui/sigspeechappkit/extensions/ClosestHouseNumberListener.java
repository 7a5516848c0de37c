/*
 * Receives speech location callbacks. For a closest-house-number answer whose id matches the
 * extension's pending request, it stores a copy of the location, or null, and opens the
 * extension's condition variable; answers to other requests are dropped without waking the waiter.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.AbstractSpeechLocationListener;
import com.obsatro.navui.taskkit.Location2;

class ClosestHouseNumberListener extends AbstractSpeechLocationListener {

    final ClosestHouseNumberExtension extension;

    ClosestHouseNumberListener(ClosestHouseNumberExtension extension) {
        this.extension = extension;
    }

    @Override
    public void onClosestHouseNumber(int requestId, Location2 location) {
        if (requestId == extension.pendingRequestId) {
            if (location != null) {
                extension.closestLocation = location.copy();
            } else {
                extension.closestLocation = null;
            }
            if (extension.lookupDone != null) {
                extension.lookupDone.open();
            }
        }
    }

}
