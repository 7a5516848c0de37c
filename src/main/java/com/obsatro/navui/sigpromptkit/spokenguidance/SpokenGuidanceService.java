/*
 * Bound Android service that builds the spoken-instruction helpers and runs a dedicated looper
 * thread whose handler receives client messages through a Messenger. onCreate builds the helpers,
 * starts the thread and blocks until that thread publishes its handler, then wraps the handler in
 * the Messenger. onBind hands out that Messenger's binder, and onDestroy posts a DESTROY message
 * to the handler thread. The helpers are read through synchronized getters that share the
 * service's lock.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstructionBuilder;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstructionPreferences;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.InstructionStringsProvider;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.MessageParameterizer;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;

/**
 * Service implementation of spoken guidance prompting.
 */
public class SpokenGuidanceService extends Service implements SpokenGuidanceContext {

    ServiceHandler handler;
    private Messenger messenger;

    protected InstructionStringsProvider stringProvider;
    protected MessageParameterizer messageParametrizer;
    protected VoiceInstructionPreferences voiceInstructionPreferences;
    protected VoiceInstructionBuilder voiceInstructionBuilder;

    @Override
    public void onCreate() {
        super.onCreate();

        // The helpers are built under the service lock so the synchronized getters, called from
        // other threads, see them fully set up. init(this) runs after all four exist, passing the
        // service as their context.
        synchronized (this) {
            this.stringProvider = new InstructionStringsProvider(this);
            this.voiceInstructionPreferences = new VoiceInstructionPreferences();
            this.messageParametrizer = new MessageParameterizer();
            this.voiceInstructionBuilder = new VoiceInstructionBuilder();
            this.messageParametrizer.init(this);
            this.voiceInstructionBuilder.init(this);
        }

        Thread thread = new Thread(
                "SpokenGuidanceService handler thread") {

            @Override
            public void run() {
                Looper.prepare();
                // The handler is created on this thread after Looper.prepare so it binds to this
                // thread's looper. notifyAll wakes onCreate, which waits on the same lock.
                synchronized (SpokenGuidanceService.this) {
                    handler = new ServiceHandler(SpokenGuidanceService.this);
                    SpokenGuidanceService.this.notifyAll();
                }
                Looper.loop();
            }
        };

        thread.start();

        // wait until the handler thread has created its handler
        synchronized (this) {
            try {
                // The loop re-checks the condition after each wake, so a spurious wakeup does not
                // end the wait.
                while (handler == null) {
                    this.wait();
                }
            } catch (InterruptedException e) {
            }
            this.messenger = new Messenger(handler);
        }
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // The message type travels as the enum ordinal, so the handler must decode it the same
        // way.
        Message msgDestroy = Message.obtain(null, ServiceMessages$Type.DESTROY.ordinal());
        try {
            this.messenger.send(msgDestroy);
        } catch (RemoteException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Error sending message ").append(msgDestroy);
            }
        }
    }

    @Override
    public synchronized IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public synchronized InstructionStringsProvider getStringProvider() {
        return stringProvider;
    }

    @Override
    public synchronized MessageParameterizer getMessageParametrizer() {
        return messageParametrizer;
    }

    @Override
    public synchronized VoiceInstructionBuilder getVoiceInstructionBuilder() {
        return voiceInstructionBuilder;
    }

    @Override
    public synchronized VoiceInstructionPreferences getVoiceInstructionPreferences() {
        return voiceInstructionPreferences;
    }

    @Override
    public synchronized TaskContext getTaskContext() {
        // The task context is reached through the handler, which onCreate has already set.
        return this.handler.getPromptContext().getAppContext().getTaskKit();
    }
}
