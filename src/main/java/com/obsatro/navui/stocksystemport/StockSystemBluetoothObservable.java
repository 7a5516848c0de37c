/*
 * Tracks whether the default Bluetooth adapter is on and whether discovery is running, publishing
 * both as enum attributes of a model. initialise registers a receiver for adapter and device
 * broadcasts and seeds BLUETOOTH_STATE from the adapter's enabled flag. From then on, only adapter
 * state changes and discovery start or finish change the model. release unregisters the receiver
 * and leaves the system context when the reference count reads zero. forceRelease does the same at
 * once, then marks the count -1, which stops its own body from running a second time.
 */
package com.obsatro.navui.stocksystemport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemBluetoothObservable;
import com.obsatro.navui.systemport.SystemBluetoothObservable$Attributes;
import com.obsatro.navui.systemport.SystemBluetoothObservable$BluetoothSeekingState;
import com.obsatro.navui.systemport.SystemBluetoothObservable$BluetoothState;
import com.obsatro.navui.util.Log;

public class StockSystemBluetoothObservable extends StockSystemObservable implements SystemBluetoothObservable {

    private final Context context;
    private final StockSystemContext systemContext;
    final Model<SystemBluetoothObservable$Attributes> model;
    /**
     * Only STATE_OFF and STATE_ON change BLUETOOTH_STATE. Transitional values such as
     * STATE_TURNING_ON, and -1 for a missing extra, fall to default and keep the last state.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contextToCheckWithModel, Intent intent) {
            String intentAction = intent.getAction();
            // A broadcast with no action is ignored rather than compared.
            if (intentAction != null) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intentAction)) {
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                        case BluetoothAdapter.STATE_OFF:
                            model.putEnum(SystemBluetoothObservable$Attributes.BLUETOOTH_STATE
                                    , SystemBluetoothObservable$BluetoothState.OFF);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // An adapter that is on but not discovering is reported as IDLE.
                            model.putEnum(SystemBluetoothObservable$Attributes.BLUETOOTH_STATE,
                                    SystemBluetoothObservable$BluetoothState.IDLE);
                            break;
                        default:
                            break;
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intentAction)) {
                    // Discovery is tracked in a separate attribute, BLUETOOTH_SEEKING_STATE, so it
                    // does not overwrite BLUETOOTH_STATE.
                    model.putEnum(SystemBluetoothObservable$Attributes.BLUETOOTH_SEEKING_STATE,
                            SystemBluetoothObservable$BluetoothSeekingState.DISCOVERING);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intentAction)) {
                    model.putEnum(SystemBluetoothObservable$Attributes.BLUETOOTH_SEEKING_STATE,
                            SystemBluetoothObservable$BluetoothSeekingState.OFF);
                }
            }
        }};
    
    public StockSystemBluetoothObservable(Context context, StockSystemContext systemContext) {
        super();
        this.context = context;
        this.systemContext = systemContext;
        this.referenceCount = 1;
        this.model = new BaseModel<SystemBluetoothObservable$Attributes>(SystemBluetoothObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        context.registerReceiver(bluetoothReceiver, intentFilter);

        // initialise resets the count to one, replacing whatever value it held since construction.
        this.referenceCount = 1;

        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is reported
        // as OFF alongside a disabled adapter.
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        if (bta != null && bta.isEnabled()) {
            model.putEnum(SystemBluetoothObservable$Attributes.BLUETOOTH_STATE,
                    SystemBluetoothObservable$BluetoothState.IDLE);
        } else {
            model.putEnum(SystemBluetoothObservable$Attributes.BLUETOOTH_STATE,
                    SystemBluetoothObservable$BluetoothState.OFF);
        }
    }

    @Override
    public Model<SystemBluetoothObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        if (Log.debugEnabled) {
            new StringBuilder("release() [").append(System.identityHashCode(this)).append("]");
        }
        releaseReference2();
        // The receiver is unregistered only when the count reads zero after releaseReference2.
        if (referenceCount == 0) {
            context.unregisterReceiver(bluetoothReceiver);

            removeFromSystem();
        }
    }

    /**
     * Removal is keyed by the interface class, and a null system context is skipped.
     */
    private void removeFromSystem() {
        if (systemContext != null) {
            systemContext.removeSystemObservable(SystemBluetoothObservable.class);
        }
    }

    @Override
    public void forceRelease() {
        if (Log.debugEnabled) {
            new StringBuilder("forceRelease() [").append(System.identityHashCode(this)).append("]");
        }
        // Acts only while references remain, so a repeated forceRelease does not unregister twice,
        // which would throw.
        if (referenceCount > 0) {
            referenceCount = -1;
            context.unregisterReceiver(bluetoothReceiver);

            removeFromSystem();
        }
    }

}
