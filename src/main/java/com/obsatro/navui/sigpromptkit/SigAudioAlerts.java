/*
 * Client side of the audio alerts service: it binds to AudioAlertsService, sends requests as
 * Messenger messages and receives replies on its own looper thread through ClientHandler, which
 * notifies the listeners. initialize must run before any play call: it starts the thread, blocks
 * until the handler exists, builds replyMessenger and binds. Once connected, ready becomes true
 * and the prompt context is sent to the service. Play calls return a fresh UUID only when ready,
 * not muted and the send succeeds, and null otherwise.
 */
package com.obsatro.navui.sigpromptkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;

import com.obsatro.navui.promptkit.AudioAlerts;
import com.obsatro.navui.promptkit.AudioAlerts$AlertNotificationListener;
import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implementation of {@link AudioAlerts} that plays alerts through {@link AudioAlertsService}.
 */
public class SigAudioAlerts implements AudioAlerts {
    final Context context;
    final List<AudioAlerts$AlertNotificationListener> listeners;
    /**
     * Written on the handler thread under the SigAudioAlerts.class monitor and read in initialize
     * after the wait.
     */
    Handler clientHandler;
    Messenger serviceMessenger;
    final SigPromptContext promptContext;
    /**
     * Set by the connection callbacks; gates the play, stop and release paths.
     */
    boolean ready = false;
    private final SystemSettings settings;
    private Messenger replyMessenger;

    public SigAudioAlerts(final SigPromptContext promptContext, final Context context) {
        this.promptContext = promptContext;
        this.context = context;
        this.listeners = new CopyOnWriteArrayList<AudioAlerts$AlertNotificationListener>();
        settings = this.promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public synchronized void initialize() {
        // With verbose logging, the thread name also carries a class name taken from the calling
        // stack.
        new Thread(Log.verboseEnabled ? "AudioAlerts client handler thread: " + new Exception().getStackTrace()[2].getClassName()
                   : "AudioAlerts client handler thread") {
            @Override
            public void run() {
                Looper.prepare();
                // The class object is the monitor, so this handshake pairs with the wait below
                // even across instances.
                synchronized (SigAudioAlerts.class) {
                    clientHandler = new SigAudioAlerts$ClientHandler(SigAudioAlerts.this);
                    SigAudioAlerts.class.notifyAll();
                }
                Looper.loop();
            }
        }.start();

        // wait until the handler thread has created its handler
        synchronized (SigAudioAlerts.class) {
            // The loop covers spurious wakeups; an interrupt stops the wait early.
            while (clientHandler == null) {
                try {
                    SigAudioAlerts.class.wait();
                } catch (final InterruptedException e) {
                    break;
                }
            }
        }
        replyMessenger = new Messenger(clientHandler);
        // Binding is skipped when the service is already connected.
        if (!ready) {
            context.bindService(new Intent(context, AudioAlertsService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * @return whether the service is ready to play audio alerts or not.
     */
    public boolean isReady() {
        return ready;
    }

    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ready = true;
            serviceMessenger = new Messenger(service);
            // hands the prompt context over to the service
            Message message = Message.obtain(null, 0);
            message.obj = promptContext;
            sendToService(message);
            for (final AudioAlerts$AlertNotificationListener listener : listeners) {
                listener.onAudiblePromptReadinessChange(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ready = false;
            serviceMessenger = null;
            for (final AudioAlerts$AlertNotificationListener listener : listeners) {
                listener.onAudiblePromptReadinessChange(false);
            }
        }
    };

    @Override
    public UUID playAlert(AudioAlerts$AlertType alert) {
        return playAlert(alert, true);
    }

    @Override
    public UUID playAlert(final AudioAlerts$AlertType alert, boolean requestAudioFocus) {
        UUID result = null;
        final UUID requestId = UUID.randomUUID();
        if (Log.debugEnabled) {
            new StringBuilder("playAlert: ").append(alert).append(" requestAudioFocus: ").append(requestAudioFocus)
                    .append(" UUID: ").append(requestId);
        }
        // Null is returned when not ready, muted or the send failed, so callers can tell whether
        // the alert was queued.
        if (ready && !isMuted()) {
            Message message = Message.obtain(null, 2);
            Bundle bundle = new Bundle();
            bundle.putBoolean("Data release focus", requestAudioFocus);
            // The alert's ordinal identifies its type to the service.
            message.arg2 = alert.ordinal();
            message.obj = new ParcelUuid(requestId);
            message.setData(bundle);
            if (sendToService(message)) {
                result = requestId;
            }
        }
        return result;
    }

    @Override
    public UUID playVoiceRecognitionAlert(Uri fileLocation) {
        UUID result = null;
        final UUID requestId = UUID.randomUUID();
        if (Log.debugEnabled) {
            new StringBuilder("playVoiceRecognitionAlert: ").append(fileLocation).append(" UUID: ").append(requestId);
        }
        if (ready && !isMuted()) {
            Message message = Message.obtain(null, 4);
            message.obj = new ParcelUuid(requestId);
            Bundle bundle = new Bundle();
            bundle.putParcelable("alert_uri", fileLocation);
            message.setData(bundle);
            if (sendToService(message)) {
                result = requestId;
            }
        }
        return result;
    }

    @Override
    public void registerAlertNotificationListener(AudioAlerts$AlertNotificationListener listener) {
        // Null and duplicate listeners are ignored; a new listener is told readiness at once only
        // when ready is true.
        if (listener != null && !listeners.contains(listener)) {
            this.listeners.add(listener);
            if (ready) {
                listener.onAudiblePromptReadinessChange(true);
            }
        }
    }

    @Override
    public void unregisterAlertNotificationListener(AudioAlerts$AlertNotificationListener listener) {
        if (listener != null && listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void stop() {
        if (ready) {
            sendToService(Message.obtain(null, 1));
        }
    }

    @Override
    public synchronized void release() {
        // When connected, ready is cleared and code 3 goes to the service; only if that send fails
        // is it posted to the local handler, which unbinds and quits the looper. When not
        // connected, code 3 is posted locally only while the handler thread is alive, so a release
        // after teardown does nothing.
        Message message = Message.obtain(null, 3);
        if (ready) {
            ready = false;
            if (!sendToService(message) && clientHandler != null) {
                clientHandler.sendMessage(Message.obtain(null, 3));
            }
        } else if (clientHandler != null && clientHandler.getLooper().getThread().isAlive()) {
            clientHandler.sendMessage(message);
        }
    }

    final boolean sendToService(Message message) {
        boolean sent = false;
        if (serviceMessenger != null) {
            try {
                // replyTo makes the service's replies arrive on clientHandler.
                message.replyTo = replyMessenger;
                serviceMessenger.send(message);
                sent = true;
            } catch (final RemoteException e) {
                // we'll return not sent
            }
        }
        // False when no service is connected or the send throws RemoteException.
        return sent;
    }

    /**
     * @return whether audio output is muted in the settings.
     */
    private boolean isMuted() {
        // Defaults to false, so output counts as unmuted when the setting is absent.
        return settings.getBoolean("com.obsatro.navui.setting.audio.output.muted", false);
    }
}
