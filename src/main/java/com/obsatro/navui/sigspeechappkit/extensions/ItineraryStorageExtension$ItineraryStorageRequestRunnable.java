/*
 * Fetches all stored itineraries and all recorded tracks from the task kit and hands them back as
 * one indexed DataObject to a caller waiting on another thread. start() posts run() to the system
 * adaptation's thread, which creates an ItineraryStorageTask and a TrackTask and asks each for its
 * entries. The two callbacks store their lists and set flags on the owning extension, and the
 * shared ConditionVariable opens once both flags are set. The caller blocks in waitForResult,
 * reads getResult when hasResult is true, and then calls release, which releases the tasks on the
 * same thread and waits up to one second for that.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import java.util.List;

class ItineraryStorageExtension$ItineraryStorageRequestRunnable implements ItineraryStorageTask$ItineraryRetreivalListener,
                                                 TrackTask.TrackRetrievalListener, Runnable {

    /**
     * Opened when both responses have arrived, or at once when task creation fails, which wakes a
     * waiter in waitForResult.
     */
    private final ConditionVariable condition;
    private final TaskContext$SystemAdaptation systemAdaptation;
    /**
     * Null until onItineraries runs; hasResult needs both lists to be non-null.
     */
    private List<ItineraryDescription> itineraries;
    private List<TrackTask.TrackDetails> tracks;
    /**
     * Package-private and set in run() on the system adaptation thread, then read by the cleanup
     * runnable that release() posts to that same thread.
     */
    ItineraryStorageTask itineraryTask;
    TrackTask trackTask;

    public ItineraryStorageExtension$ItineraryStorageRequestRunnable(ItineraryStorageExtension extension) {

        this.extension = extension;

        condition = new ConditionVariable();

        // Tasks are created and released on the system adaptation's thread, see start() and release().
        systemAdaptation = extension.appContext.getTaskKit().getSystemAdaptation();
    }


    @Override
    public void run() {
        // Clear flags a previous release() may have left set before any callback can arrive.
        extension.itinerariesReceived = false;
        extension.tracksReceived = false;
        try {
            itineraryTask = extension.appContext.getTaskKit().newTask(ItineraryStorageTask.class);
            // Integer.MAX_VALUE as the count means no practical limit on how many entries come
            // back.
            itineraryTask.getItineraries(Integer.MAX_VALUE, this);

            trackTask = extension.appContext.getTaskKit().newTask(TrackTask.class);
            trackTask.getTracks(Integer.MAX_VALUE, this);

        } catch (TaskNotReadyException e) {
            // If either task is not ready, the waiting caller returns at once instead of waiting
            // out the timeout; with a list still null, hasResult reports false.
            condition.open();
        }
    }

    @Override
    public void onItineraries(List<ItineraryDescription> itineraries) {
        this.itineraries = itineraries;

        extension.itinerariesReceived = true;

        if (Log.debugEnabled) {
            new StringBuilder("Got ").append(itineraries.size()).append(" itineraries.");
        }

        // Passes the extension's current flags, so whichever of the two callbacks arrives second
        // is the one that opens the condition.
        responseReady(extension.itinerariesReceived, extension.tracksReceived);
    }

    @Override
    public void onTracks(List<TrackTask.TrackDetails> tracks) {
        this.tracks = tracks;

        extension.tracksReceived = true;

        if (Log.debugEnabled) {
            new StringBuilder("Got ").append(tracks.size()).append(" tracks.");
        }

        responseReady(extension.itinerariesReceived, extension.tracksReceived);
    }

    final void responseReady(boolean itinerariesReceived, boolean tracksReceived) {

        if (Log.entryEnabled) {
            new StringBuilder("responseReady(").append(itinerariesReceived).append(", ")
                    .append(tracksReceived).append(")");
        }

        // Example: itineraries arrive first, giving (true, false), and nothing happens; tracks
        // then give (true, true), and the condition opens.
        if (itinerariesReceived && tracksReceived) {
            condition.open();
        }
    }


    /**
     * Returns true if the condition opened within timeout milliseconds, false if the wait ran out.
     */
    public boolean waitForResult(long timeout) {
        return condition.block(timeout);
    }

    public void start() {
        systemAdaptation.postRunnable(this);
    }

    /**
     * Closing first makes the block below wait for the posted cleanup instead of returning on the
     * open left over from the responses.
     */
    public void release() {
        // Set the condition to closed to indicate that we don't have a result yet.
        condition.close();

        // Reset both flags before releasing the tasks.
        extension.itinerariesReceived = false;
        extension.tracksReceived = false;

        // Posted to the same thread as run(), so the tasks are released there, in order after the
        // requests were made.
        systemAdaptation.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (itineraryTask != null) {
                    itineraryTask.release();
                    // Setting the flag after release lets responseReady open the condition; a task
                    // that was never created leaves its flag false, so the wait below then ends
                    // only by its one-second timeout.
                    extension.itinerariesReceived = true;
                }

                if (trackTask != null) {
                    trackTask.release();
                    extension.tracksReceived = true;
                }

                responseReady(extension.itinerariesReceived, extension.tracksReceived);
            }
        });

        // Waits at most 1000 ms for the cleanup runnable to open the condition.
        condition.block(1000L);
    }

    /**
     * Flattens both lists into one DataObject with consecutive indices, itineraries first and then
     * tracks; with 2 itineraries and 3 tracks, indices 0–1 hold itineraries and 2–4 hold tracks.
     * Each element keeps the source object under "itinerary" or "track" plus its "name". Both
     * lists must be non-null, so call it only after hasResult returns true.
     */
    public DataObject getResult() {
        DataObject dataObject = new DataObject();
        int i = 0;
        for (ItineraryDescription itineraryDescription : itineraries) {
            DataObject d = new DataObject();
            d.setPropertyValue("itinerary", itineraryDescription);
            d.setPropertyValue("name", itineraryDescription.getName());
            dataObject.putElementAt(i++, d);
        }
        for (TrackTask.TrackDetails trackDetail : tracks) {
            DataObject d = new DataObject();
            d.setPropertyValue("track", trackDetail);
            d.setPropertyValue("name", trackDetail.getName());
            dataObject.putElementAt(i++, d);
        }
        return dataObject;
    }

    public boolean hasResult() {
        return itineraries != null && tracks != null;
    }

    /**
     * Owner of the received flags that both callbacks and release() read and write.
     */
    final ItineraryStorageExtension extension;
}
