/*
 * Holds one queued prompt, the messenger of its client and the service handler. It turns the focus
 * and expiry callbacks of the Request base class into messages on that handler, so all handling
 * runs on its looper thread. Gaining focus posts -10 to play, denial posts -11, loss posts -104 to
 * stop, and expiring posts a delayed -103.
 */
package com.obsatro.navui.sigpromptkit;

import android.os.Messenger;

import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;

import java.util.UUID;

public class TTSRequest extends Request {

    private Messenger client;
    private final String prompt;
    private final SigTextToSpeechServiceHandler handler;

    public TTSRequest(final UUID aid, final AudioPolicy$AudioSourceTypes atype, final boolean arequiresFocus,
            final SigTextToSpeechServiceHandler handler, Messenger client, final String prompt) {
        super(aid, atype, arequiresFocus);
        this.client = client;
        this.prompt = prompt;
        this.handler = handler;
    }

    @Override
    protected final void onFocusGained() {
        this.handler.sendMessage(this.handler.obtainMessage(-10, this.requestId));
    }
    
    @Override
    protected final void onFocusLost() {
        
        // Clear any pending plays before and stop any ongoing
        this.handler.removeMessages(-10, this.requestId);
        this.handler.sendMessageAtFrontOfQueue(
                this.handler.obtainMessage(-104, this.requestId));
    }

    @Override
    protected final void onFocusDenied() {
        this.handler.sendMessage(this.handler.obtainMessage(-11, this.requestId));
    }

    @Override
    protected final void onExpiring() {
        // The request itself is the obj, so onExpiryEnded removes exactly this delayed message.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(-103, this), this.audioSourceType.getExpirationTime());
    }

    @Override
    protected final void onExpiryEnded() {
        this.handler.removeMessages(-103, this);
    }
    
    public Messenger getClient() {
        return client;
    }

    public void removeClient() {
        this.client = null;
    }
    
    public String getPrompt() {
        return prompt;
    }
}
