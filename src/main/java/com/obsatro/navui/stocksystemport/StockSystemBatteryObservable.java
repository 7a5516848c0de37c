/*
 * Keeps the battery charge status and the battery level percentage in a model that is fed by
 * system broadcasts. initialise registers one receiver for power-connected, power-disconnected and
 * battery-changed broadcasts. The battery-changed registration returns the last sticky intent,
 * which seeds the status and level at once. After that, the receiver updates the same model from
 * each broadcast, mapping status through applyBatteryStatus and turning level over scale into a
 * percentage with scaleBatteryLevel. release and forceRelease both go through unregisterReceiver,
 * whose flag guards against a second unregister.
 */
package com.obsatro.navui.stocksystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemBatteryObservable;
import com.obsatro.navui.systemport.SystemBatteryObservable$Attributes;
import com.obsatro.navui.systemport.SystemBatteryObservable$BatteryStatus;
import com.obsatro.navui.util.Log;

/**
 * A stock system battery observable implementation.
 */
public class StockSystemBatteryObservable extends StockSystemObservable implements SystemBatteryObservable {
    /**
     * Holds BATTERY_STATUS and BATTERY_LEVEL, written both from initialise and from the broadcast
     * callback.
     */
    final Model<SystemBatteryObservable$Attributes> model;
    private final Context context;
    private final StockSystemContext systemContext;
    /**
     * Set after registration and cleared before unregistering, so whichever release path runs
     * second skips the call; unregistering a receiver that is not registered throws on Android.
     */
    private boolean receiverRegistered;

    public StockSystemBatteryObservable(final Context context, final StockSystemContext stockSystemContext) {
        super();
        this.context = context;
        this.systemContext = stockSystemContext;
        // The creator holds the first reference, and release acts only when the count reads zero
        // after releaseReference2.
        this.referenceCount = 1;
        this.model = new BaseModel<SystemBatteryObservable$Attributes>(SystemBatteryObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        
        // ACTION_BATTERY_CHANGED is sticky, so registering returns its last broadcast intent, or
        // null if there was none, and the current state is known without waiting for a change.
        Intent batteryChargeStatus = context.registerReceiver(batteryReceiver, 
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        receiverRegistered = true;

        // Get the current battery level, if possible.
        int currentLevel = -1;
        // These defaults match the getIntExtra fallbacks, so with no sticky intent the level -1
        // over scale 100 gives -1*100/100 = -1, stored as the level.
        int maxLevel = 100;
        if (batteryChargeStatus != null) {
            applyBatteryStatus(batteryChargeStatus);
            currentLevel = batteryChargeStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            maxLevel = batteryChargeStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        }
        // For example, a level of 45 on a scale of 50 gives 45*100/50 = 90.
        int batteryPerc = scaleBatteryLevel(currentLevel, maxLevel); 
        model.putInt(SystemBatteryObservable$Attributes.BATTERY_LEVEL, batteryPerc);
    }

    final void applyBatteryStatus(Intent batteryStatus) {
        // An absent extra yields -1, which falls to default and leaves the previously stored
        // status unchanged.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                model.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                        SystemBatteryObservable$BatteryStatus.CHARGING);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                model.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                        SystemBatteryObservable$BatteryStatus.DISCHARGING);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                model.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                        SystemBatteryObservable$BatteryStatus.NOT_CHARGING);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                model.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                        SystemBatteryObservable$BatteryStatus.BATTERY_FULL);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                // UNKNOWN is stored as NONE, and control then reaches default, which only breaks.
                model.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                        SystemBatteryObservable$BatteryStatus.NONE);
            default:
                break;
            }
    }

    @Override
    public Model<SystemBatteryObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        if (Log.debugEnabled) {
            new StringBuilder("release() [").append(System.identityHashCode(this)).append("]");
        }
        releaseReference2();
        // The receiver is unregistered and the context entry is removed only when the last
        // reference is released.
        if (referenceCount == 0) {
            unregisterReceiver();
            if (systemContext != null) {
                systemContext.removeSystemObservable(SystemBatteryObservable.class);
            }
        }
    }

    /**
     * Unregisters regardless of the reference count, but leaves the count and the system context
     * entry as they are.
     */
    @Override
    public void forceRelease() {
        if (Log.debugEnabled) {
            new StringBuilder("forceRelease() [").append(System.identityHashCode(this)).append("]");
        }
        // Unregister our broadcast receiver.
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            // A receiver registered several times with different filters is removed from all of
            // them by this single call.
            context.unregisterReceiver(batteryReceiver);
        }
    }
    
    /**
     * A single receiver instance serves all three registrations, so onReceive dispatches on the
     * intent action.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(intentAction)) {
                // Only battery-changed broadcasts update the level as well as the status,
                // re-scaled on each broadcast the same way initialise does it.
                applyBatteryStatus(intent);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                
                int batteryPerc = scaleBatteryLevel(level, scale);
                model.putInt(SystemBatteryObservable$Attributes.BATTERY_LEVEL, batteryPerc);
            } else if (Intent.ACTION_POWER_CONNECTED.equals(intentAction)) {
                // The status comes from EXTRA_STATUS; if that extra is absent it reads -1, and the
                // stored status stays as it was.
                applyBatteryStatus(intent);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intentAction)) {
                // On power disconnect the status is set to DISCHARGING directly, without reading
                // any extra.
                model.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                        SystemBatteryObservable$BatteryStatus.DISCHARGING);
            }
        }
    };

    
    /**
     * Scales the battery level to a normalized percentage, if possible.
     *  
     * @param currentLevel
     *            The current battery level in absolute units.
     * @param maxLevel
     *            The maximum battery level in absolute units. May be 0, in
     *            which case the absolute values are returned.
     * @return The battery level in a normalized percentage if maxLevel is
     *         positive and currentLevel does not exceed it, otherwise the
     *         unscaled battery value.
     */
    static int scaleBatteryLevel(int currentLevel, int maxLevel) {
        final int batteryPerc;
        // With a scale of 4 and a level of 3 the result is 75, and integer division truncates, so
        // 2 of 3 gives 66. A scale of 0 avoids division and returns the raw level, as does a level
        // above the scale, such as 150 of 100, which returns 150.
        if (maxLevel > 0 && currentLevel <= maxLevel) {
            batteryPerc = currentLevel * 100 / maxLevel;
        } else {
            batteryPerc = currentLevel;
        }
        return batteryPerc;
    }
}
