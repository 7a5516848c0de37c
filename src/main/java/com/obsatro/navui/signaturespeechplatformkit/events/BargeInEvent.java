/*
 * Stops prompt playback on the handler's thread. post() only queues a task that calls the prompt
 * player's stop, so the caller returns at once and the stop runs after tasks already queued.
 */
package com.obsatro.navui.signaturespeechplatformkit.events;

import android.os.Handler;

import com.obsatro.navui.speechkit.speechplatformkit.PromptPlayer;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechEvent;

/**
 * Event posted to create a barge in event
 * 
 */

public class BargeInEvent implements SpeechEvent {
    private Handler handler;

    PromptPlayer promptPlayer;

    public BargeInEvent(Handler handler, PromptPlayer promptPlayer) {
        this.handler = handler;
        this.promptPlayer = promptPlayer;
    }

    @Override
    public void post() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                promptPlayer.stop();
            } 
        });

    }
}
