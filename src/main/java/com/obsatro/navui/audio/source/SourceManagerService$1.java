/*
 * Turns platform audio focus changes into queued source requests for one external-app proxy. On
 * any of the three loss codes it registers that proxy with the static executor and queues a
 * change-source request for it. On gain it queues a stopped request for the same proxy and then
 * removes it. Each queued request is waited on before the callback returns, and the raw focus code
 * is stored on the executor at the end.
 */
package com.obsatro.navui.audio.source;

import android.media.AudioManager;

import com.obsatro.navui.util.Log;

class SourceManagerService$1 implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Created once per listener, so every loss and every gain refers to the same proxy object,
     * which is what lets the gain branch remove exactly what a loss branch added.
     */
    private final ExternalAppSourceProxy externalProxy = new ExternalAppSourceProxy();
    final SourceManagerService outer;

    SourceManagerService$1(SourceManagerService service) {
        this.outer = service;
    }

    @Override
    public synchronized void onAudioFocusChange(int audioFocus) {
        if (Log.verboseEnabled) {
            final StringBuilder message = new StringBuilder("onAudioFocusChange - ");
            String focusName = null;
            switch (audioFocus) {
                case -3:
                    focusName = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                    break;
                case -2:
                    focusName = "AUDIOFOCUS_LOSS_TRANSIENT";
                    break;
                case -1:
                    focusName = "AUDIOFOCUS_LOSS";
                    break;
                case 1:
                    focusName = "AUDIOFOCUS_GAIN";
                    break;
                default:
                    focusName = "unexpected audioFocus -(" + audioFocus + ")";
                    break;
            }
            message.append(focusName);
        }
        switch (audioFocus) {
            case -3:
            case -2:
            case -1:
                // The proxy is added even while the service has no queue yet, in which case
                // nothing else happens for a loss.
                SourceManagerService.serviceExecutor.addProxy(this.externalProxy);
                if (this.outer.requestQueue != null) {
                    final Request request = new ExternalAppChangeSourceRequest(Request.Interface.REQUEST_CHANGE_SOURCE, this.externalProxy, SourceManagerService.serviceExecutor);
                    this.outer.requestQueue.add(request);
                    request.waitForRequestProcessingToFinish();
                    break;
                }
                break;
            case 1:
                if (this.outer.requestQueue != null) {
                    final Request request = new OnAudioSourceStoppedRequest(this.externalProxy, SourceManagerService.serviceExecutor);
                    this.outer.requestQueue.add(request);
                    request.waitForRequestProcessingToFinish();
                }
                // Removal comes after the wait, so the stopped request is handled while the proxy
                // is still known to the executor; it also runs when no queue exists.
                SourceManagerService.serviceExecutor.removeProxy(this.externalProxy);
                break;
        }
        // Stored for every code, including ones the switch ignores: a call with 2 queues nothing
        // but still sets activeId to 2.
        SourceManagerService.serviceExecutor.activeId = audioFocus;
    }
}
