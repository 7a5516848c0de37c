package com.obsatro.navui.signaturespeechplatformkit.events;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.speechkit.speechplatformkit.SpeechEvent;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechEventFactory;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechPlatformContext;

/**
 * Factory for creating SpeechEvents. This implementation of SpeechEvent uses a
 * handler Thread to post all the events. The callers Thread is not blocked.
 */
public class SigSpeechEventFactory implements SpeechEventFactory {

    private SpeechPlatformContext platformContext;

    Handler handler;

    Looper looper;

    /**
     * Construct the factory with a context. Note that a special thread
     * (handler) is started. <br>
     * You must call initialize before and shutdown after using the API.
     * 
     * @param platformContext context providing the players and the recognition controller
     */
    public SigSpeechEventFactory(SpeechPlatformContext platformContext) {
        this.platformContext = platformContext;
    }

    /**
     * initialization
     */
    public void initialize() {
        // initialize() blocks until the looper thread has set handler and looper, so events
        // created afterwards get a non-null handler.
        final ConditionVariable handlerReady = new ConditionVariable();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Created after Looper.prepare() so it binds to this thread's looper, not the
                // caller's.
                handler = new Handler();
                looper = Looper.myLooper();
                handlerReady.open();
                Looper.loop();
            }
        });
        thread.start();
        handlerReady.block();
    }

    /**
     * ends API usage
     */
    public void shutdown() {
        // This does nothing if initialize was never called. After quit, runnables posted to the
        // handler are no longer run.
        if (looper != null) {
            looper.quit();
        }
    }

    @Override
    public SpeechEvent createBargeInEvent() {
        // Requires initialize() first. Before that, the event holds a null handler.
        return new BargeInEvent(handler, this.platformContext.getPromptPlayer());
    }

    @Override
    public SpeechEvent createHapticEvent(int commandId, int option) {
        return new HapticEvent(handler, this.platformContext.getBeepPlayer(), this.platformContext.getRecognitionController(), commandId,
                option);
    }

}
