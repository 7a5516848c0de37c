/*
 * Runs the crossing lookup for CrossingExtension. Its execute creates a speech location task,
 * registers itself as listener, and requests the crossings of the extension's street under a fresh
 * id. The callback keeps the list only when that id matches, and signals the waiter either way.
 * createData then turns the kept list into an indexed data object.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.SpeechLocationRunnable;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;

import java.util.List;

class CrossingsExtensionRunnable extends SpeechLocationRunnable {

    final CrossingExtension extension;
    List<CrossingInfo> crossings;

    /**
     * Stays -1 until a request is sent; the counter never produces -1, so no earlier callback can
     * match.
     */
    private int requestId = -1;

    public CrossingsExtensionRunnable(CrossingExtension extension, AppContext appContext) {
        super(appContext);
        this.extension = extension;
    }

    @Override
    protected final void execute() {
        try {
            speechTask = extension.appContext.getTaskKit().newTask(SpeechLocationTask.class);
            speechTask.addSpeechLocationListener(this);
            // Wraps to 0 on reaching Integer.MAX_VALUE, so ids run from 0 to Integer.MAX_VALUE
            // minus 1 and never equal -1.
            ++CrossingExtension.sequence;
            if (CrossingExtension.sequence == Integer.MAX_VALUE) {
                CrossingExtension.sequence = 0;
            }
            requestId = CrossingExtension.sequence;
            speechTask.getStreetCrossings(requestId, extension.countryId, extension.cityId, extension.streetId,
                    1000, 0);
        } catch (TaskNotReadyException e) {
            signalResult();
        }
    }

    @Override
    public void onStreetCrossings(int requestId, List<CrossingInfo> crossings) {
        if (requestId == this.requestId) {
            this.crossings = crossings;
        }
        // Signals even for a mismatched id, which wakes the waiter with crossings still null.
        signalResult();
    }

    @Override
    protected final DataObject createData() {
        // put into data object
        DataObject extensionResult = new DataObject();
        int count = 0;
        // Each crossing becomes an element at its list position, with its id narrowed to int.
        for (CrossingInfo ci : crossings) {
            DataObject crossingData = new DataObject();
            crossingData.setPropertyValue("crossing_id", (int) ci.getId());
            crossingData.setPropertyValue("crossing_name", ci.getName());
            extensionResult.putElementAt(count, crossingData);
            count++;
        }
        return extensionResult;
    }

}
