/*
 * Task for a GetLanguageSettingListener whose execute step only unsubscribes its iSetting2
 * listener from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.GetLanguageSettingListener;

public class Task_GetLanguageSetting extends BaseTask<GetLanguageSettingListener> {
    private Task_GetLanguageSetting$Setting2Male settingMale;

    @Override
    protected final void execute() {
        registry.unsubscribe(settingMale);
    }

    protected Task_GetLanguageSetting() {
        super(null, null);
    }
}
