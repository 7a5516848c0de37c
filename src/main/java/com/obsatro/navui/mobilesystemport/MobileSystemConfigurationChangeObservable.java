/*
 * Relays platform configuration changes to listeners stored in a model. initialise sets the
 * reference count to one and registers a broadcast receiver for ACTION_CONFIGURATION_CHANGED. On
 * each such broadcast the receiver reads the current Configuration from the resources and calls
 * every callback registered under CONFIGURATION_CHANGE_LISTENER. Once the count is zero, release
 * unregisters the receiver and removes the observable from the system context, while forceRelease
 * only unregisters. A flag keeps the receiver from being unregistered twice.
 */
package com.obsatro.navui.mobilesystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.stocksystemport.StockSystemObservable;
import com.obsatro.navui.systemport.SystemConfigurationChangeObservable;
import com.obsatro.navui.systemport.configuration.SystemConfigurationChangeListener;
import com.obsatro.navui.util.Log;

import java.util.Collection;
import java.util.Iterator;
import com.obsatro.navui.systemport.SystemConfigurationChangeObservable$Attributes;

public class MobileSystemConfigurationChangeObservable extends StockSystemObservable implements SystemConfigurationChangeObservable {

    private BroadcastReceiver configurationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context conext, Intent intent) {
            // Null intents and other actions are ignored.
            if (intent != null && Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
                // The configuration is taken from the receiving context's resources at delivery
                // time, not from the intent.
                Configuration configuration = conext.getResources().getConfiguration();
                Collection<Model$ModelCallback> listeners = model.getModelCallbacks(SystemConfigurationChangeObservable$Attributes.CONFIGURATION_CHANGE_LISTENER);
                Iterator<Model$ModelCallback> listenerIterator = listeners.iterator();

                while (listenerIterator.hasNext()) {
                    // Every callback under this attribute must implement
                    // SystemConfigurationChangeListener, or the cast below throws
                    // ClassCastException.
                    Model$ModelCallback callback = listenerIterator.next();
                    ((SystemConfigurationChangeListener) callback).onConfigurationChange(configuration);
                }
            }
        }
    };

    private final Context context;

    /**
     * True from registration in initialise until the first unregister; it prevents a second
     * unregisterReceiver, which the platform rejects with IllegalArgumentException.
     */
    private boolean receiverRegistered;

    private final StockSystemContext systemContext;

    final Model<SystemConfigurationChangeObservable$Attributes> model;

    /**
     * Creates an instance of MobileSystemConfigurationChangeObservable.
     *
     * @param cx
     *            The context of the system.
     * @param systemContext
     *            The SystemContext.
     */
    public MobileSystemConfigurationChangeObservable(final Context cx, final StockSystemContext systemContext) {
        this.context = cx;
        this.systemContext = systemContext;
        this.model = new BaseModel<SystemConfigurationChangeObservable$Attributes>(SystemConfigurationChangeObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        // The count is set here and not in the constructor, so it only becomes one once initialise
        // has run.
        referenceCount = 1;
        IntentFilter configChangeFilter = new IntentFilter();
        configChangeFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        context.registerReceiver(configurationReceiver, configChangeFilter);
        receiverRegistered = true;
    }

    @Override
    public void forceRelease() {
        if (Log.debugEnabled) {
            new StringBuilder("forceRelease() [").append(System.identityHashCode(this)).append("]");
        }

        // Does nothing once the count is zero or below. Otherwise it unregisters but leaves the
        // count and the system context entry as they are, so a later release still completes the
        // teardown.
        if (referenceCount <= 0) {
            return;
        }
        unregisterConfigurationReceiver();
    }

    @Override
    public Model<SystemConfigurationChangeObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        if (Log.debugEnabled) {
            new StringBuilder("release() [").append(System.identityHashCode(this)).append("]");
        }
        releaseReference2();
        // Once releaseReference2 has brought the count to zero, the receiver is unregistered and
        // the system context stops holding this observable.
        if (referenceCount == 0) {
            unregisterConfigurationReceiver();
            if (systemContext != null) {
                systemContext.removeSystemObservable(SystemConfigurationChangeObservable.class);
            }
        }
    }

    private void unregisterConfigurationReceiver() {
        if (!receiverRegistered) {
            return;
        }
        // The flag is cleared before the call, so even if unregisterReceiver throws, no second
        // attempt is made.
        receiverRegistered = false;
        context.unregisterReceiver(configurationReceiver);
    }
}
