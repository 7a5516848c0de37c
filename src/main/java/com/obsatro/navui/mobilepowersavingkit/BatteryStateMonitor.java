/*
 * Attaches a BatteryStateListener to the battery status attribute of the system battery model and
 * leaves the satisfied computation to that listener. The model is fetched in init rather than in
 * the constructor, and shutdown unregisters from that same model, so shutdown must follow init.
 */
package com.obsatro.navui.mobilepowersavingkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemBatteryObservable;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemBatteryObservable$Attributes;

/**
 * Monitor for battery state changes.
 */
public class BatteryStateMonitor extends AbstractConditionMonitor {

    /**
     * One instance per monitor, so the listener that is removed is the same one that was added.
     */
    private final Model.ModelChangedListener batteryListener = new BatteryStateListener(this);

    Model<SystemBatteryObservable$Attributes> batteryModel;

    private SystemContext systemContext;

    public BatteryStateMonitor(final AppContext context) {
        super(context);

        this.systemContext = context.getSystemPort();
    }

    @Override
    public void init() {
        batteryModel = systemContext.getSystemObservable(SystemBatteryObservable.class).getModel();
        batteryModel.addModelChangedListener(SystemBatteryObservable$Attributes.BATTERY_STATUS, batteryListener);

    }

    @Override
    public void shutdown() {
        batteryModel.removeModelChangedListener(SystemBatteryObservable$Attributes.BATTERY_STATUS, batteryListener);

    }
}
