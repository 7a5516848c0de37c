/*
 * Keeps the owning VolumeChangeNotificationController's notificationId in step with the playback
 * of the alert it started. Each callback acts only when the incoming id matches the stored one.
 * Error, interrupt and completion all clear the id, which lets the controller's next actively
 * scrolling volume change play a new alert. Start and completion also write event-log entries.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.promptkit.AudioAlerts$AlertNotificationListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.UUID;

class VolumeChangeNotificationController$1 implements AudioAlerts$AlertNotificationListener
{
    VolumeChangeNotificationController$1(VolumeChangeNotificationController controller) {
        super();
        this.controller = controller;
    }

    public void alertPlaybackError(int errorCode, UUID id) {
        if (Log.entryEnabled) {
            new StringBuilder("alertPlaybackError(").append(errorCode).append(", ").append(id).append(")");
        }

        // The incoming id is compared against the stored one, so a null stored id never matches
        // and nothing is cleared when no notification is pending.
        if (id.equals(this.controller.notificationId)) {
            if (Log.debugEnabled) {
                new StringBuilder("Clearing notification id(").append(id).append(")");
            }
            // With the id cleared, the controller's next onVolumeLevelChanging call with
            // activeScrolling set can start a fresh feedback alert.
            this.controller.notificationId = null;
            
            // note that we do not send an event in this case;
        }
    }

    public void alertPlaybackStarted(UUID id) {
        if (Log.entryEnabled) {
            new StringBuilder("alertPlaybackStarted(").append(id).append(")");
        }

        // The stored id is null-checked first because no notification may be pending when any
        // alert starts.
        if ((this.controller.notificationId != null) && this.controller.notificationId.equals(id)) {
            if (EventLog.enabled) {
                // The event is logged only when the alert being tracked for the volume change
                // starts; other alerts pass unnoticed.
                EventLog.logEvent(EventType.ALERT_VOLUME_NOTIFICATION);
            }
        }
    }

    public void alertPlaybackInterrupted(UUID id) {
        if (Log.entryEnabled) {
            new StringBuilder("alertPlaybackInterrupted(").append(id).append(")");
        }

        if (id.equals(this.controller.notificationId)) {
            if (Log.debugEnabled) {
                new StringBuilder("Clearing notification id(").append(id).append(")");
            }
            this.controller.notificationId = null;

            // note that we do not send an event in this case;
        }
    }

    public void alertPlaybackCompleted(UUID id) {
        if (Log.entryEnabled) {
            new StringBuilder("alertPlaybackCompleted(").append(id).append(")");
        }

        if ((this.controller.notificationId != null) && this.controller.notificationId.equals(id)) {
            if (Log.debugEnabled) {
                new StringBuilder("Clearing notification id(").append(id).append(")");
            }
            // Completion clears the id just as error and interrupt do, but it is the only case
            // that also logs the finished event.
            this.controller.notificationId = null;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VOLUME_NOTIFICATION_FINISHED);
            }
        }
    }

    public void onAudiblePromptReadinessChange(boolean isAudiblePromptReady) {
        // not used;
    }

    /**
     * This back reference is how the callbacks reach the notificationId field they share with the
     * controller.
     */
    final VolumeChangeNotificationController controller;
}
