/*
 * Publishes whether the data files directory is usable, as the EXTERNAL_STORAGE_STATUS value of a
 * model. The value is recomputed whenever the system broadcasts a media mount, removal, eject,
 * share or similar event for file-scheme data. initialise registers the broadcast receiver and
 * sets the first status. release drops one reference and, at zero, unregisters the receiver and
 * removes this observable from its owning context, while forceRelease unregisters whatever the
 * count. The receiverRegistered flag keeps the receiver from being unregistered twice.
 */
package com.obsatro.navui.mobilesystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.stocksystemport.StockSystemObservable;
import com.obsatro.navui.systemport.SystemExternalStorageObservable;
import com.obsatro.navui.utilkit.Files;
import com.obsatro.navui.systemport.SystemExternalStorageObservable$Attributes;
import com.obsatro.navui.systemport.SystemExternalStorageObservable$ExternalStorageStatus;

public class MobileSystemExternalStorageObservable extends StockSystemObservable implements
        SystemExternalStorageObservable {

    private final Model<SystemExternalStorageObservable$Attributes> attributesModel;

    private final BroadcastReceiver storageReceiver;

    private final IntentFilter storageFilter;

    private final Context context;

    private boolean receiverRegistered;

    private class ExternalStorageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateStorageStatus();
        }
    }

    private final StockSystemContext stockSystemContext;

    public MobileSystemExternalStorageObservable(Context applicationContext,
            StockSystemContext stockSystemContext) {
        this.context = applicationContext;
        this.stockSystemContext = stockSystemContext;
        this.attributesModel = new BaseModel<SystemExternalStorageObservable$Attributes>(
                SystemExternalStorageObservable$Attributes.class);
        this.storageReceiver = new ExternalStorageReceiver();
        this.storageFilter = new IntentFilter();

        // Media broadcasts carry a file: URI, and intents with data only match filters that
        // declare a scheme, so without this line none of the actions below would arrive.
        storageFilter.addDataScheme("file");
        storageFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        storageFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        storageFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        storageFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        storageFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        storageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
        storageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        storageFilter.addAction(Intent.ACTION_MEDIA_NOFS);

        // The creating caller holds the first reference; release tears down only once the count
        // reaches zero.
        referenceCount = 1;
    }

    @Override
    public void initialise() {
        // The receiver is registered before the first status check, so a later broadcast triggers
        // a recheck.
        context.registerReceiver(this.storageReceiver, this.storageFilter);
        receiverRegistered = true;
        updateStorageStatus();
    }

    @Override
    public void release() {
        releaseReference2();
        // Only the release that brings the count to zero unregisters and removes the observable;
        // earlier releases just drop a reference.
        if (referenceCount == 0) {
            unregisterStorageReceiver();
            if (stockSystemContext != null) {
                stockSystemContext.removeSystemObservable(SystemExternalStorageObservable.class);
            }
        }
    }

    @Override
    public void forceRelease() {
        // A receiver already unregistered by release() or an earlier forceRelease() is not
        // unregistered twice.
        unregisterStorageReceiver();
    }

    private void unregisterStorageReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(this.storageReceiver);
        }
    }

    @Override
    public Model<SystemExternalStorageObservable$Attributes> getModel() {
        return this.attributesModel;
    }

    final void updateStorageStatus() {
    	// The status depends only on the context's data files directory, not on which broadcast
    	// arrived; each of the eight actions causes the same full recheck.
    	final boolean storageAvailable = Files.isStorageAvailable(stockSystemContext.getDataFilesDir());
        if (storageAvailable) {
            attributesModel.putEnum(SystemExternalStorageObservable$Attributes.EXTERNAL_STORAGE_STATUS, SystemExternalStorageObservable$ExternalStorageStatus.AVAILABLE);
        } else {
            attributesModel.putEnum(SystemExternalStorageObservable$Attributes.EXTERNAL_STORAGE_STATUS, SystemExternalStorageObservable$ExternalStorageStatus.NOT_AVAILABLE);
        }
    }
}
