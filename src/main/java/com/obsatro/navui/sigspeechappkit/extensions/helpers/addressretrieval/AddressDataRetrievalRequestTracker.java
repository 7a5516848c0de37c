package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import android.os.ConditionVariable;
import android.util.SparseArray;

import com.obsatro.navui.util.Log;

/**
 * Tracks SpeechLocationTask requests. It signals a ConditionVariable when all submitted requests are done. Completion times
 * for individual requests are not tracked.
 */
public class AddressDataRetrievalRequestTracker extends AbstractSpeechLocationListener {

    /**
     * Keyed by request id. It is read and changed by the synchronized methods of this tracker.
     */
    private final SparseArray<AddressDataRetrievalRequest> pendingRequests = new SparseArray<AddressDataRetrievalRequest>();
    private final ConditionVariable allRequestsDone;
    private boolean allRequestsSubmitted;

    /**
     * Constructor.
     * 
     * @param allRequestsDone
     *            This ConditionVariable is opened when it becomes apparent all submitted requests have been fulfilled.
     */
    public AddressDataRetrievalRequestTracker(ConditionVariable allRequestsDone) {
        this.allRequestsDone = allRequestsDone;
        this.allRequestsSubmitted = false;
    }

    public synchronized int getPendingRequestsCount() {
        return pendingRequests.size();
    }

    /**
     * Submits an address retrieval request. This methods marks the request as pending and calls perform().
     */
    public synchronized void performRequest(AddressDataRetrievalRequest request) {
        if (Log.verboseEnabled) {
            new StringBuilder("performRequest [").append(request.getRequestId()).append("], outstanding: ")
                    .append(pendingRequests.size());
        }
        // The entry is registered before perform() runs, so a request that completes
        // synchronously, such as one with an empty address, finds and removes its own entry. The
        // lock is reentrant, so that nested call does not block.
        pendingRequests.put(request.getRequestId(), request);
        request.perform();
    }

    /**
     * Called from a request to indicate it is done.
     */
    public synchronized void requestPerformed(int requestId) {
        if (Log.verboseEnabled) {
            new StringBuilder("requestPerformed [").append(requestId).append("], outstanding: ")
                    .append(pendingRequests.size());
        }
        // SparseArray.remove ignores ids that are not present, so a repeated completion leaves the
        // array unchanged.
        pendingRequests.remove(requestId);
        openIfAllDone();
    }

    /**
     * Marks that all requests have been submitted and opens the ConditionVariable if none are pending.
     */
    public synchronized void allRequestsMade() {
        allRequestsSubmitted = true;
        openIfAllDone();
    }

    private void openIfAllDone() {
        // Completions before allRequestsMade() never open the variable, so a pending set that is
        // briefly empty between submissions does not release the waiter.
        if (allRequestsSubmitted && pendingRequests.size() == 0) {
            allRequestsDone.open();
        }
    }

    @Override
    public synchronized void onAddressFromIds(int requestId, String address1, String address2, String address3,
            String address4, String address5) {
        // Responses for ids that are not pending, for example ones already completed, are dropped.
        AddressDataRetrievalRequest request = pendingRequests.get(requestId);
        if (request != null) {
            request.onAddressFromIds(requestId, address1, address2, address3, address4, address5);
        }
    }

    @Override
    public synchronized void onPhoneticAddress(int requestId, String address) {
        AddressDataRetrievalRequest request = pendingRequests.get(requestId);
        if (request != null) {
            request.onPhoneticAddress(requestId, address);
        }
    }
}
