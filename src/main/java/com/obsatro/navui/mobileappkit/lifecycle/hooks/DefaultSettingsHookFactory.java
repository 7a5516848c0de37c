/*
 * Writes the app's default values into the navigation settings store each time the hook runs, then
 * lets the lifecycle continue. A one-time block sets the voice display selection screen flag to
 * false and records a run marker, so later runs leave that flag to the user. The feature sync
 * flags and the two voice selection rule ids from the current theme are rewritten on every run,
 * and a stored consent value is moved to the live services key. All work happens synchronously
 * inside run, before the state is set to continue.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

/**
 * Sets up the default settings for a mobile app. Settings that should only be set once are guarded by a setting
 * that indicates that the hook was executed before.
 */
public class DefaultSettingsHookFactory extends AbstractHookFactory {

    public DefaultSettingsHookFactory(AppContext context) {
        super(context);
    }

    @Override
    public Hook createHook() {
        return new DefaultSettingsHook(getAppContext().getSystemPort());
    }

    class DefaultSettingsHook extends AbstractHook implements Timeoutable {

        private final SystemContext systemContext;
        /**
         * Settings store opened once from the system context; every read and write in run goes
         * through it.
         */
        private final SystemSettings settings;

        DefaultSettingsHook(SystemContext systemContext) {
            this.systemContext = systemContext;
            settings = systemContext.getSettings("com.obsatro.navui.settings");
        }

        @Override
        public void run(HookCallback modelCallback) {
            super.run(modelCallback);
            
            // The marker is written in the same block as the value it guards, so the first run
            // sets VoiceDisplaySelectionScreen to false and every later run skips it; a missing
            // marker reads as false.
            if (!settings.getBoolean("com.obsatro.navui.setting.MOBILE_DEFAULT_SETTINGS_HOOK_RUN", false)) {
                settings.putBoolean("com.obsatro.navui.setting.VoiceDisplaySelectionScreen", false);
                settings.putBoolean("com.obsatro.navui.setting.MOBILE_DEFAULT_SETTINGS_HOOK_RUN", true);
            }

            settings.putBoolean("com.obsatro.navui.setting.feature.ActiveDestinationSync", true);
            settings.putBoolean("com.obsatro.navui.setting.feature.FavoriteSync", true);
            settings.putBoolean("com.obsatro.navui.setting.feature.CommunityPoiSync2", true);
            
            // The voice selection rules are taken from the current theme
            AttributeResolver themeAttributeResolver = ThemeAttributeResolver.create(systemContext.getApplicationContext());
            settings.putInt("com.obsatro.navui.setting.voice.NAVUI_VOICE_SELECTION_RULES_ID",
                    themeAttributeResolver.resolve(R.attr.voiceSelectionRules));
            settings.putInt("com.obsatro.navui.setting.voice.NAVUI_VOICE_SELECTION_LOCALE_RULES_ID",
                    themeAttributeResolver.resolve(R.attr.voiceSelectionLocaleRules));

            // Migrate existing settings from "ServicesUsageConsent" to "LiveServicesEnabled"
            if (settings.contains("com.obsatro.navui.setting.ServicesUsageConsent")) {
                settings.putBoolean("com.obsatro.navui.setting.LiveServicesEnabled", 
                        settings.getBoolean("com.obsatro.navui.setting.ServicesUsageConsent", false));
                settings.remove("com.obsatro.navui.setting.ServicesUsageConsent");
            }

            setState(HookState.CONTINUE);
        }

        @Override
        public long timeoutInSeconds() {
            return 20;
        }
    }
}
