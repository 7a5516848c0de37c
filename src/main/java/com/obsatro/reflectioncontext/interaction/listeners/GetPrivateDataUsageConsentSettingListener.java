package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Listener used for listeners that deal with Private Data Usage Consent
 * callbacks.
 */

public interface GetPrivateDataUsageConsentSettingListener extends BaseListener {

    /**
     * @param applied whether the private data usage consent is given
     */
    void onSettingReceived(boolean applied);
}
