/*
 * Publishes whether external storage is usable, as OK or UNAVAILABLE in the model that getModel
 * returns. initialise sets the status once and registers for media mount and removal broadcasts,
 * and each broadcast sets the status again from Environment. Instances are shared by reference
 * count: the last release unregisters the receiver and removes the observable from the system
 * context, while forceRelease unregisters at once.
 */
package com.obsatro.navui.stocksystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemStorageObservable;
import com.obsatro.navui.systemport.SystemStorageObservable$Attributes;
import com.obsatro.navui.systemport.SystemStorageObservable$StorageStatus;

/**
 * Observes the external storage, which holds the temporary files: OK while it is mounted
 * writable.
 */
public class StockSystemStorageObservable extends StockSystemObservable implements SystemStorageObservable {

    private final Context context;
    private final StockSystemContext systemContext;
    private final Model<SystemStorageObservable$Attributes> model;
    private boolean receiverRegistered;

    private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context receiverContext, final Intent intent) {
            // The broadcast's action and data are ignored. The state is read again as a whole.
            updateStatus();
        }
    };

    public StockSystemStorageObservable(final Context context, final StockSystemContext systemContext) {
        this.context = context;
        this.systemContext = systemContext;
        this.referenceCount = 1;
        this.model = new BaseModel<SystemStorageObservable$Attributes>(SystemStorageObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        // The status is set first, so the model has a value before any media broadcast.
        updateStatus();
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file URI as their data. A filter without this scheme would not
        // match them, and the receiver would never run.
        filter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, filter);
        receiverRegistered = true;
    }

    final void updateStatus() {
        // Only the exact MEDIA_MOUNTED state gives OK. Storage mounted read-only reports
        // MEDIA_MOUNTED_READ_ONLY and so gives UNAVAILABLE.
        model.putEnum(SystemStorageObservable$Attributes.STORAGE_STATUS,
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        ? SystemStorageObservable$StorageStatus.OK
                        : SystemStorageObservable$StorageStatus.UNAVAILABLE);
    }

    @Override
    public Model<SystemStorageObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        // The observable stops and leaves the context only when this release takes the count to
        // zero.
        releaseReference2();
        if (referenceCount == 0) {
            forceRelease();
            systemContext.removeSystemObservable(SystemStorageObservable.class);
        }
    }

    @Override
    public void forceRelease() {
        // The flag guards against unregistering twice, which would throw.
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(mediaReceiver);
        }
    }
}
