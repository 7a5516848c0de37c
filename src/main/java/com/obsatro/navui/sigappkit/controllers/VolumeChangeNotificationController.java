package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.promptkit.AudioAlerts;
import com.obsatro.navui.promptkit.AudioAlerts$AlertNotificationListener;
import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavMainMenuView;
import com.obsatro.navui.viewkit.NavOnVolumeChangeListener;

import java.util.UUID;
import com.obsatro.navui.viewkit.NavMainMenuView$Attributes;

/**
 * A controller that plays a volume change notification while the volume
 * level is being changed.
 * 
 */
public class VolumeChangeNotificationController implements NavOnVolumeChangeListener {

    private AudioAlerts audioAlerts;

    private final AppContext appContext;

    /**
     * Id of the volume feedback alert now playing; null means none is playing. The alert listener
     * sets it back to null on completion, error or interruption, which lets the next change play
     * again.
     */
    UUID notificationId;

    private Model<NavMainMenuView$Attributes> model;

    private final AudioAlerts$AlertNotificationListener alertListener = new VolumeChangeNotificationController$1(this);

    /**
     * Create a VolumeChangeNotificationController with the specified app-context.
     * 
     * @param appContext the app-context associated with this controller.
     * @param context    the context associated with this controller.
     */
    public VolumeChangeNotificationController(AppContext appContext, Context context) {
        this.appContext = appContext;
    }

    /**
     * Sets up this controller with the specified model.
     * 
     * @param model the model
     */
    public void setup(Model<NavMainMenuView$Attributes> model) {
        this.model = model;
        // Volume change events reach this controller only through the model callback registered
        // here.
        this.model.addModelCallback(NavMainMenuView$Attributes.VOLUME_CHANGE_LISTENER, this);
    }

    /**
     * Release the resources used by this controller.
     */
    public void release() {
        if (model != null) {
            model.removeModelCallback(NavMainMenuView$Attributes.VOLUME_CHANGE_LISTENER, this);
            model = null;
        }
        if (audioAlerts != null) {
            audioAlerts.unregisterAlertNotificationListener(alertListener);
            audioAlerts.release();
        }
    }

    @Override
    public void onVolumeLevelChanged(int oldLevel, boolean keepPlaying) {
        // not used;
    }

    @Override
    public void onVolumeLevelChanging(int currentLevel, boolean activeScrolling) {

        if ((audioAlerts == null) && (audioAlerts == null)) {
            // The prompt implementation is fetched on the first change event. If none is available
            // it stays null, and the fetch is tried again on the next event.
            audioAlerts = appContext.getPromptKit().getPromptImplementation(AudioAlerts.class);

            if (audioAlerts == null) {
                if (Log.errorEnabled) {
                }
            } else {
                audioAlerts.registerAlertNotificationListener(alertListener);
            }
        }

        // Feedback plays only while the user is actively scrolling. Changes that arrive while it
        // is still playing start nothing new.
        if (activeScrolling && (notificationId == null)) {
            // Play volume-notification only when not currently playing;
            notificationId = (null != audioAlerts) ? audioAlerts.playAlert(AudioAlerts$AlertType.VOLUME_CONTROL_FEEDBACK) : null;
        }

    }
}
