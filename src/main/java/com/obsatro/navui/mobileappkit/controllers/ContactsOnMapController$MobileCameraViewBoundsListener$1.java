/*
 * Runs the debounced work for a camera bounds change. It records the view span and bounds on the
 * controller, then either clears all contacts or prunes those outside the new bounds and starts a
 * fresh contacts search over them, which the completion callback later handles.
 */
package com.obsatro.navui.mobileappkit.controllers;

import com.google.common.collect.Iterables;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

class ContactsOnMapController$MobileCameraViewBoundsListener$1 implements Runnable {
    final ContactsOnMapController$MobileCameraViewBoundsListener listener;
    final Wgs84Coordinate firstCorner;
    final Wgs84Coordinate secondCorner;
    ContactsOnMapController$MobileCameraViewBoundsListener$1(ContactsOnMapController$MobileCameraViewBoundsListener listener, Wgs84Coordinate upperLeft, Wgs84Coordinate bottomRight) {
        this.listener = listener;
        firstCorner = upperLeft;
        secondCorner = bottomRight;
    }

    @Override public void run() {
        int latSpan = Math.abs(firstCorner.getLatitude() - secondCorner.getLatitude());
        int lonSpan = Math.abs(firstCorner.getLongitude() - secondCorner.getLongitude());
        // The span is the larger of the two corner differences. For example, latitudes 100000 and
        // 40000 with longitudes 0 and 300000 give 60000 and 300000, so the span is 300000, above
        // 250000, and everything is cleared.
        listener.controller.viewSpan = Math.max(latSpan, lonSpan);
        listener.controller.viewBounds = new BoundingBox(firstCorner, secondCorner);
        // Too large a view: no contacts are shown
        if (listener.controller.viewSpan > 250000) {
            listener.controller.clearContacts();
        } else {
            Iterables.removeIf(listener.controller.contacts,
                new ContactsOnMapController$1(listener.controller, listener.controller.viewBounds));
            // The adapter is emptied before the search, so the completion callback counts and
            // iterates only the results for these bounds.
            listener.controller.searchResultAdapter.clear();
            listener.controller.searchProvider.search(null, listener.controller.viewBounds, null,
                listener.controller.searchResultAdapter, listener.controller.searchCallback);
        }
    }
}
