/*
 * Wires the consent-setting listener to this task. The constructor sets the listener's owner and
 * subscribes it to the registry, and execute unsubscribes it. The result itself arrives through
 * that listener, which reports to the task's listener and then finishes or fails the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.GetPrivateDataUsageConsentSettingListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Task for resolving the private data usage consent setting.
 *
 */
public class Task_GetPrivateDataUsageConsentSetting extends BaseTask<GetPrivateDataUsageConsentSettingListener> {

    private final Task_GetPrivateDataUsageConsentSetting$Setting2Male consentSetting = new Task_GetPrivateDataUsageConsentSetting$Setting2Male();

    @Override
    protected final void execute() {
        registry.unsubscribe(consentSetting);
    }

    public Task_GetPrivateDataUsageConsentSetting(ReflectionListenerRegistry registry,
            GetPrivateDataUsageConsentSettingListener listener) {
        super(registry, listener);
        consentSetting.owner = this;
        registry.subscribe(consentSetting);
    }
}
