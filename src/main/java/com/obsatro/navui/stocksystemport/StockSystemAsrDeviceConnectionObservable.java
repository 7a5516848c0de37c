/*
 * Publishes an ASR device connection state through an attribute model keyed by the interface's
 * attribute enum. The constructor builds the model and starts the inherited reference count at
 * one. initialise writes the state, and getModel hands every caller that same model instance.
 * release calls releaseReference2 and, once the count reads zero, asks the system context to drop
 * the entry registered under the SystemAsrDeviceConnectionObservable interface.
 */
package com.obsatro.navui.stocksystemport;

import android.content.Context;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$Attributes;
import com.obsatro.navui.util.Log;

/**
 * A stock system ASR device connection observable implementation.
 * Its state is set to DISCONNECTED on initialisation and is never updated.
 */
public class StockSystemAsrDeviceConnectionObservable extends StockSystemObservable implements
        SystemAsrDeviceConnectionObservable {

    private final StockSystemContext systemContext;
    private final Model<SystemAsrDeviceConnectionObservable$Attributes> model;

    public StockSystemAsrDeviceConnectionObservable(final Context context,
            final StockSystemContext systemContext) {
        super();
        this.systemContext = systemContext;
        // Starting at one means the creator holds the first reference, and release tests for zero
        // only after releaseReference2 has run.
        this.referenceCount = 1;
        this.model = new BaseModel<SystemAsrDeviceConnectionObservable$Attributes>(
                SystemAsrDeviceConnectionObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        model.putEnum(SystemAsrDeviceConnectionObservable$Attributes.STATE,
                SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState.DISCONNECTED);
    }

    @Override
    public void forceRelease() {
        if (Log.debugEnabled) {
            new StringBuilder("forceRelease() [").append(System.identityHashCode(this)).append("]");
        }
    }

    @Override
    public Model<SystemAsrDeviceConnectionObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        if (Log.debugEnabled) {
            new StringBuilder("release() [").append(System.identityHashCode(this)).append("]");
        }
        releaseReference2();
        // The null check allows construction without a system context, and the removal is keyed by
        // the interface class rather than by this instance.
        if (referenceCount == 0 && systemContext != null) {
            systemContext.removeSystemObservable(SystemAsrDeviceConnectionObservable.class);
        }
    }
}
