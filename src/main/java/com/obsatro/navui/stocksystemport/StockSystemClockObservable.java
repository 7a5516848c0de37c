/*
 * This observable is shared by reference count. Creation counts the first holder. initialise puts
 * the current time in the model and registers a receiver for minute ticks, time changes and time
 * zone changes. release calls releaseReference2, and once the count reads zero it unregisters the
 * receiver and drops the observable from the system context, so the next request builds a new one.
 * forceRelease unregisters regardless of the count.
 */
package com.obsatro.navui.stocksystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemClockObservable;
import com.obsatro.navui.systemport.SystemClockObservable$Attributes;

/**
 * Observes the clock: TIME_CHANGE holds the time of the last minute tick, time change or time zone
 * change, in milliseconds since the epoch.
 */
public class StockSystemClockObservable extends StockSystemObservable implements SystemClockObservable {

    private final Context context;
    private final StockSystemContext systemContext;
    private final Model<SystemClockObservable$Attributes> model;
    /**
     * Guards the unregister, because Android throws when a receiver that is not registered is
     * unregistered, and forceRelease can run after release has already unregistered.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context receiverContext, final Intent intent) {
            // The time is read when the broadcast arrives, not taken from the intent.
            model.putLong(SystemClockObservable$Attributes.TIME_CHANGE, System.currentTimeMillis());
        }
    };

    public StockSystemClockObservable(final Context context, final StockSystemContext systemContext) {
        this.context = context;
        this.systemContext = systemContext;
        this.referenceCount = 1;
        this.model = new BaseModel<SystemClockObservable$Attributes>(SystemClockObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        // The time is stamped first so the model holds a value before the first tick, which can
        // come up to a minute later.
        model.putLong(SystemClockObservable$Attributes.TIME_CHANGE, System.currentTimeMillis());
        final IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(timeReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    public Model<SystemClockObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        releaseReference2();
        if (referenceCount == 0) {
            forceRelease();
            systemContext.removeSystemObservable(SystemClockObservable.class);
        }
    }

    @Override
    public void forceRelease() {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(timeReceiver);
        }
    }
}
