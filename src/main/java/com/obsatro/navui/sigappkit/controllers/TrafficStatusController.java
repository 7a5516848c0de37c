package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask;
import com.obsatro.navui.taskkit.traffic.TrafficStatus;
import com.obsatro.navui.viewkit.TrafficServiceStatus;

/**
 * {@link TrafficServiceStatus} is updated and kept up to date.
 */
public class TrafficStatusController implements SystemPubSubManager.OnValueChangeListener, TrafficInfoTask.TrafficStatusListener {
    private final SystemPubSubManager pubSubManager;
    private final AppContext appContext;
    private Model<SigAppScreen.AppScreenAttributes> screenModel;
    private boolean hdTrafficAvailable;
    private TrafficInfoTask trafficInfoTask;

    /**
     * @param appContext context to be used for registrations
     */
    public TrafficStatusController(AppContext appContext) {
        // HD traffic counts as unavailable until the first status callback.
        this.hdTrafficAvailable = false;
        this.trafficInfoTask = null;
        this.appContext = appContext;
        this.pubSubManager = this.appContext.getSystemPort().getPubSubManager();
    }

    /**
     * Initializes and registers listeners for traffic status information (if HD traffic is
     * available and if the traffic service is visible)
     * 
     * @param model the model in which the traffic status information is put
     */
    public void init(Model<SigAppScreen.AppScreenAttributes> model) {
        // The model is stored before the listeners are registered, because any callback writes to
        // it.
        this.screenModel = model;
        this.trafficInfoTask = appContext.getTaskKit().newTask(TrafficInfoTask.class);
        this.trafficInfoTask.addTrafficStatusListener(this);
        this.pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.service.traffic_visible");
    }

    /**
     * Removes (unregisters) the established traffic status listeners and releases the task.
     */
    public void reset() {
        // Both listeners are removed before screenModel is nulled, so updateTrafficServiceStatus,
        // which does not check for null, is not reached afterwards through these listeners.
        this.pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.service.traffic_visible");
        if (this.trafficInfoTask != null) {
            this.trafficInfoTask.removeTrafficStatusListener(this);
            this.trafficInfoTask.release();
            this.trafficInfoTask = null;
        }
        this.screenModel = null;
    }

    @Override
    public void onTrafficStatus(TrafficStatus trafficStatus) {
        // Available only when data is not UNAVAILABLE and HD_TRAFFIC is among the providers.
        this.hdTrafficAvailable =
                trafficStatus.getDataStatus() != TrafficStatus.DataStatus.UNAVAILABLE
                        && trafficStatus.getProviderTypes().contains(TrafficStatus.ProviderType.HD_TRAFFIC);
        updateTrafficServiceStatus();
    }

    @Override
    public void onValueChanged(SystemPubSubManager manager, String key) {
        if ("com.obsatro.navui.pubsub.service.traffic_visible".equals(key)) {
            updateTrafficServiceStatus();
        }
    }

    private void updateTrafficServiceStatus() {
        // Visibility takes priority. A hidden service shows UNREGISTERED whatever the HD state; a
        // visible one shows AVAILABLE or UNAVAILABLE.
        if (this.pubSubManager.getBoolean("com.obsatro.navui.pubsub.service.traffic_visible", false)) {
            if (this.hdTrafficAvailable) {
                this.screenModel.putEnum(SigAppScreen.AppScreenAttributes.TRAFFIC_SERVICE_STATUS, TrafficServiceStatus.AVAILABLE);
            } else {
                this.screenModel.putEnum(SigAppScreen.AppScreenAttributes.TRAFFIC_SERVICE_STATUS, TrafficServiceStatus.UNAVAILABLE);
            }
        } else {
            // Traffic service is not visible.
            this.screenModel.putEnum(SigAppScreen.AppScreenAttributes.TRAFFIC_SERVICE_STATUS, TrafficServiceStatus.UNREGISTERED);
        }
    }
}
