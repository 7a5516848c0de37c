package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import android.os.ConditionVariable;

import com.obsatro.navui.sigspeechappkit.extensions.AddressRetrievalExtension$RequestType;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

/**
 * Issues and tracks speech requests to retrieve all the address info required for speech recognition
 */
public class AddressDataRetriever {

    private final SpeechLocationTask speechLocationTask;
    private final DataObject addressData;
    private final AddressRetrievalExtension$RequestType requestType;
    private final AddressDataRetrievalRequestTracker requestTracker;
    private final AddressDataRetrievalRequestFactory requestFactory;
    private MapDetails$MapType mapType = null;

    /**
     * Constructor.
     * 
     * @param taskContext
     *            TaskContext used to create the speech location task and to retrieve the current map type.
     * @param addressData
     *            DataObject with the addresses to retrieve data for.
     * @param requestType
     *            Type of data to be retrieved.
     * @param allRequestsDone
     *            ConditionVariable that will be opened when all requests are done.
     */
    public AddressDataRetriever(TaskContext taskContext, DataObject addressData, AddressRetrievalExtension$RequestType requestType,
            ConditionVariable allRequestsDone) {
        // Each retriever owns its own task, and release() frees it.
        speechLocationTask = taskContext.newTask(SpeechLocationTask.class);
        this.addressData = addressData;
        this.requestType = requestType;

        // Create a tracker to track all requests and open allRequestsDone when all requests are done.
        requestTracker = new AddressDataRetrievalRequestTracker(allRequestsDone);
        requestFactory = new AddressDataRetrievalRequestFactory(speechLocationTask, requestTracker);
        // The tracker is registered before any request is issued, so no response reaches the task
        // without a listener.
        speechLocationTask.addSpeechLocationListener(requestTracker);

        // Get map type
        MapInfo mapInfo = taskContext.getActiveMapInfo();
        // Without active map info, mapType stays null and retrieveAddressData() issues no
        // requests.
        if (mapInfo != null) {
            mapType = mapInfo.getMapDetails().getMapType();
            
            if (Log.verboseEnabled) {
                new StringBuilder("map type=").append(mapType);
            }
        }
    }

    /**
     * Issues all expected speech requests.
     */
    public void retrieveAddressData() {
        // We shouldn't make any requests if we do not know map type
        if (mapType != null) {
            int size = addressData.getNumberOfElements();
            for (int i = 0; i < size; i++) {
                DataObject data = addressData.getElementAt(i);
                requestFactory.makeRequest(data, this.requestType, this.mapType);
                if (Log.verboseEnabled) {
                    new StringBuilder("Making request, type=").append(requestType).append(", address=").append(data);
                }
            }
        }
        
        // This is called even when nothing was requested, so the waiter on the ConditionVariable
        // is released in every case. With nothing pending, the variable opens at once.
        requestTracker.allRequestsMade();
    }

    /**
     * Releases resources for this object. After a call to this method the object becomes invalid and should not be used.
     */
    public void release() {
        // The listener is detached before the task is released, so the tracker stops receiving
        // responses from this task.
        speechLocationTask.removeSpeechLocationListener(requestTracker);
        speechLocationTask.release();
    }
    
    /**
     * This is true whenever nothing is pending, which includes the case where no request was ever
     * made, such as when the map type is unknown.
     */
    public boolean getResult() {
        return requestTracker.getPendingRequestsCount() == 0;
    }
    
}
