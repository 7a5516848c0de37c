/*
 * Speech-platform extension that returns the stored itineraries and tracks as one list. Each
 * execute call creates a fresh request runnable, starts it on the system adaptation thread and
 * waits up to three seconds. If both lists arrived, the value is true and the list is stored under
 * "result"; otherwise the value is false. The two flags are shared state that the runnable sets
 * and clears.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

public class ItineraryStorageExtension implements Extension {

    final AppContext appContext;
    boolean itinerariesReceived;
    boolean tracksReceived;

    public ItineraryStorageExtension(AppContext appContext) {

        this.appContext = appContext;

        itinerariesReceived = false;
        tracksReceived = false;
    }

    @Override
    public DataObject execute(Parameters parameters) {

        // Stays false when the wait times out or either list is missing.
        final DataObject result = new DataObject(Boolean.valueOf(false));

        final ItineraryStorageExtension$ItineraryStorageRequestRunnable itineraryStorageRequestRunnable =
                new ItineraryStorageExtension$ItineraryStorageRequestRunnable(this);

        itineraryStorageRequestRunnable.start();

        // Block until we get a response back from both Itinerary & Track task.
        if (itineraryStorageRequestRunnable.waitForResult(3000L) && itineraryStorageRequestRunnable.hasResult()) {
            result.setValue(true);
            result.setProperty("result", itineraryStorageRequestRunnable.getResult());
        }

        // Runs on both the success and failure paths, so the tasks created in run() are released.
        itineraryStorageRequestRunnable.release();

        return result;
    }
}
