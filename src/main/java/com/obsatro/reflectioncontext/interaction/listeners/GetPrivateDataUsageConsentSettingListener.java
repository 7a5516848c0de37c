package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with Private Data Usage Consent
 * callbacks.
 */

public interface GetPrivateDataUsageConsentSettingListener extends BaseListener {
}
