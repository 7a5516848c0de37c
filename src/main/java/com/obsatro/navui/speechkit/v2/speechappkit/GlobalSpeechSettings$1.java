/*
 * Setting-change listener that calls loadResourceValues on its GlobalSpeechSettings only when the
 * changed setting is the voice locale override; other setting names are ignored.
 */
package com.obsatro.navui.speechkit.v2.speechappkit;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;

class GlobalSpeechSettings$1 implements SystemSettings.OnSettingChangeListener {

    final GlobalSpeechSettings outerSettings;

    GlobalSpeechSettings$1(final GlobalSpeechSettings settings) {
        super();
        this.outerSettings = settings;
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String name) {
        if ("com.obsatro.navui.setting.VoiceLocaleOverride".equals(name)) {
            outerSettings.loadResourceValues();
        }
    }
}
