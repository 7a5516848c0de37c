/*
 * Task holding the consent flag that the setting male sends; its only constructor passes null
 * registry and listener, and execute unsubscribes settingMale.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.SetListener;

public class Task_SetPrivateDataUsageConsentSetting extends BaseTask<SetListener> {

    boolean consent;
    private Task_SetPrivateDataUsageConsentSetting$Setting2Male settingMale;

    protected Task_SetPrivateDataUsageConsentSetting() {
        super(null, null);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(settingMale);
    }
}
