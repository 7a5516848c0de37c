package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.GetPrivateDataUsageConsentSettingListener;

/**
 * Task for resolving the private data usage consent setting.
 *
 */
public class Task_GetPrivateDataUsageConsentSetting extends BaseTask<GetPrivateDataUsageConsentSettingListener> {

    /**
     * Receives the setting report; it is unsubscribed from the registry when execute runs.
     */
    private Task_GetPrivateDataUsageConsentSetting$Setting2Male consentSetting;

    @Override
    protected final void execute() {
        registry.unsubscribe(consentSetting);
    }

    protected Task_GetPrivateDataUsageConsentSetting() {
        super(null, null);
    }
}
