/*
 * Runs on the looper of the client thread that SigAudioAlerts.initialize starts, because the
 * no-argument Handler constructor binds to the current thread's looper and is called there after
 * Looper.prepare. It turns reply messages from the alerts service into listener callbacks: codes
 * 11 to 14 carry a ParcelUuid request id in obj and are sent to every registered listener, while
 * code 3 tears the client down.
 */
package com.obsatro.navui.sigpromptkit;

import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;

import com.obsatro.navui.promptkit.AudioAlerts$AlertNotificationListener;
import com.obsatro.navui.util.Log;

/**
 * Handler responsible for processing messages on a background thread.
 */
class SigAudioAlerts$ClientHandler extends Handler {
    /**
     * Shares listeners, context, connection and promptContext with the owning instance; listeners
     * is copy-on-write, so the loops below are not disturbed by concurrent registration.
     */
    final SigAudioAlerts alerts;

    SigAudioAlerts$ClientHandler(final SigAudioAlerts thiz) {
        super();
        this.alerts = thiz;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Log.entryEnabled) {
            new StringBuilder("::handleMessage:: ").append(msg);
        }
        switch (msg.what) {
            case 12:
                final ParcelUuid alert_request_id = (ParcelUuid) msg.obj;
                for (final AudioAlerts$AlertNotificationListener listener : alerts.listeners) {
                    listener.alertPlaybackStarted(alert_request_id.getUuid());
                }
                break;
            case 14:
                final ParcelUuid request_id = (ParcelUuid) msg.obj;
                for (final AudioAlerts$AlertNotificationListener listener : alerts.listeners) {
                    listener.alertPlaybackCompleted(request_id.getUuid());
                }
                break;
            case 13:
                final ParcelUuid interrupted_request_id = (ParcelUuid) msg.obj;
                for (final AudioAlerts$AlertNotificationListener listener : alerts.listeners) {
                    listener.alertPlaybackInterrupted(interrupted_request_id.getUuid());
                }
                break;
            case 11:
                ParcelUuid request = (ParcelUuid) msg.obj;
                for (final AudioAlerts$AlertNotificationListener listener : alerts.listeners) {
                    // The error code arrives in arg2.
                    listener.alertPlaybackError(msg.arg2, request.getUuid());
                }
                break;
            case 3:
                // Unbinds first, then quits this looper so no later messages are handled, then
                // removes the instance from the prompt context.
                alerts.context.unbindService(alerts.connection);
                getLooper().quit();
                alerts.promptContext.removePrompt(alerts);
                break;
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("Unhandled message: ").append(msg);
                }
                // Unknown codes fall through to the base Handler.
                super.handleMessage(msg);
                break;
        }
    }
}
