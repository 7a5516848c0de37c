package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Represents an address "lookup" request of some kind. Subclasses of this class should perform a specific type of request.
 */
public abstract class AddressDataRetrievalRequest extends AbstractSpeechLocationListener {

    /**
     * Shared by all request types, so ids are unique across them within the process. The first id
     * is 1, and the counter wraps to negative values after Integer.MAX_VALUE.
     */
    private static final AtomicInteger requestIdCounter = new AtomicInteger(1);

    protected final SpeechLocationTask speechLocationTask;
    protected final DataObject addressData;
    protected final int requestId;
    protected final AddressDataRetrievalRequestTracker requestTracker;

    /**
     * requestId should come from getNewRequestId(). The tracker keys pending requests by it and
     * routes service responses back through it.
     */
    protected AddressDataRetrievalRequest(int requestId, DataObject addressData, SpeechLocationTask speechLocationTask,
            AddressDataRetrievalRequestTracker requestTracker) {
        this.speechLocationTask = speechLocationTask;
        this.addressData = addressData;
        this.requestId = requestId;
        this.requestTracker = requestTracker;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public void onLocation(int requestId, Location2 location) {
        // Do nothing.
    }

    /**
     * Returns the value of an address part as a Number.
     * 
     * @param partDescriptor
     *            The name of the address part property.
     * @param partDescriptor2
     *            The part type - must be Integer or Long.
     * @return The appropriate value as a Number, or 0 for any other type.
     */
    protected final Number getAddressPartValue(String partDescriptor, Class<?> partDescriptor2) {
        if (partDescriptor2 == Integer.class) {
            return this.getIntProperty(partDescriptor);
        } else if (partDescriptor2 == Long.class) {
            return this.getLongProperty(partDescriptor);
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("unhandled address part type").append(partDescriptor2);
            }
            return 0;
        }
    }

    /**
     * simply get int value of an element in the addressData - or 0 if not found
     */
    protected final int getIntProperty(String property) {
        // A present value must be numeric text within int range, or Integer.parseInt throws
        // NumberFormatException. A missing property and a stored "0" both yield 0.
        return (addressData.hasProperty(property)) ? Integer.parseInt(addressData.getProperty(property).getValue()
                .toString()) : 0;
    }

    /**
     * simply get long value of an element in the addressData - or 0 if not found
     */
    protected final long getLongProperty(String property) {
        return (addressData.hasProperty(property)) ? Long
                .parseLong(addressData.getProperty(property).getValue().toString()) : 0;
    }

    public static int getNewRequestId() {
        return requestIdCounter.getAndIncrement();
    }

    /**
     * Implementations must eventually call requestTracker.requestPerformed(requestId), or the
     * tracker never opens its ConditionVariable.
     */
    public abstract void perform();
}
