/*
 * Runs on the thread started by TtsVoiceProvider's startWatchdog: if the provider's state is still
 * UNKNOWN, it waits 30 seconds, then marks it UNAVAILABLE and reports that through the callback.
 * An interrupt from stopWatchdog ends the wait without a report. Every exit path clears the
 * provider's watchdogThread under the provider's lock.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;

/**
 * Reports the provider as unavailable if its state is still unknown after 30 seconds.
 */
class WatchdogRunnable implements Runnable {

    final TtsVoiceProvider provider;

    WatchdogRunnable(TtsVoiceProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        // The state is checked once, before the wait.
        if (provider.providerState != VoiceProvider.ProviderState.UNKNOWN) {
            synchronized (provider) {
                provider.watchdogThread = null;
            }
        } else {
            try {
                Thread.sleep(30000L);
            } catch (InterruptedException e) {
                synchronized (provider) {
                    provider.watchdogThread = null;
                }
                return;
            }
            // Reached only after the full 30000 ms sleep ends without an interrupt.
            provider.providerState = VoiceProvider.ProviderState.UNAVAILABLE;
            provider.callback.providerAvailable(provider.providerId, provider.providerState);
            synchronized (provider) {
                provider.watchdogThread = null;
            }
        }
    }
}
