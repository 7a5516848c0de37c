/*
 * Keeps the user's spoken-guidance choices in memory: whether to speak early warnings, signposts,
 * road numbers, street names and foreign street names, plus the locale and short name of the
 * primary voice. init registers a listener for each setting key on the settings port and then
 * reads the current values. From then on, each listener overwrites its field when its key changes,
 * until release unregisters them all. The boolean flags are volatile, so a value written from a
 * listener callback is visible to any thread calling the speak methods. The name-based queries
 * combine a flag with a check that the name's language is supported by the voice's locale.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.NuanceLanguageCodeUtil;
import com.obsatro.navui.util.VoiceEncoderUtil;

import java.util.Locale;

public class VoiceInstructionPreferences {
    /**
     * Non-null only between an init that found the settings port and a later release; release uses
     * it to find the port to unregister from.
     */
    private PromptContext promptContext;
    /**
     * locale and voiceShortName stay null until a non-null primary voice setting is read, and a
     * later null value leaves them unchanged. Both are derived from the same voice string.
     */
    Locale locale;
    String voiceShortName;
    /**
     * Each listener's default matches the default that init reads for the same key, so a missing
     * setting gives the same value on both paths.
     */
    private VoiceInstructionPreferenceListener earlyWarningListener = new VoiceInstructionPreferenceListener("com.obsatro.navui.setting.SpeakEarlyWarnings", true) {
        @Override
        protected final void onPreferenceChanged(boolean value) {
            VoiceInstructionPreferences.this.earlyWarningsEnabled = value;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_INSTRUCTION_WITH_EARLY_WARNING);
            }
        }
    };
    /**
     * These initial values apply until init reads the stored settings. Foreign street names are
     * the only flag that starts out false.
     */
    volatile boolean earlyWarningsEnabled = true;
    volatile boolean foreignStreetNamesEnabled = false;
    private VoiceInstructionPreferenceListener foreignStreetNamesListener = new VoiceInstructionPreferenceListener("com.obsatro.navui.setting.SpeakForeignStreetNames", false) {
        @Override
        protected final void onPreferenceChanged(boolean value) {
            VoiceInstructionPreferences.this.foreignStreetNamesEnabled = value;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_INSTRUCTION_WITH_FOREIGN_STREET_NAMES);
            }
        }
    };
    /**
     * Primary voice is a string setting, so it has its own listener rather than the boolean base
     * class. It ignores other keys and keeps the old voice when the new value is null.
     */
    private SystemSettings.OnSettingChangeListener primaryVoiceListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings settings, String key) {
            if (key.equals("com.obsatro.navui.setting.PrimaryVoice")) {
                String primaryVoice = settings.getString("com.obsatro.navui.setting.PrimaryVoice", null);
                if (primaryVoice != null) {
                    VoiceInstructionPreferences.this.locale = VoiceEncoderUtil.getLocale(primaryVoice);
                    VoiceInstructionPreferences.this.voiceShortName = VoiceEncoderUtil.getVoiceShortName(primaryVoice);
                }
            }
        }
    };
    volatile boolean roadNumbersEnabled = true;
    private VoiceInstructionPreferenceListener roadNumbersListener = new VoiceInstructionPreferenceListener("com.obsatro.navui.setting.SpeakRoadNumbers", true) {
        @Override
        protected final void onPreferenceChanged(boolean value) {
            VoiceInstructionPreferences.this.roadNumbersEnabled = value;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_INSTRUCTION_WITH_ROAD_NUMBERS);
            }
        }
    };
    volatile boolean signPostsEnabled = true;
    private VoiceInstructionPreferenceListener signPostsListener = new VoiceInstructionPreferenceListener("com.obsatro.navui.setting.SpeakSignPosts", true) {
        @Override
        protected final void onPreferenceChanged(boolean value) {
            VoiceInstructionPreferences.this.signPostsEnabled = value;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_INSTRUCTION_WITH_SIGNPOSTS);
            }
        }
    };
    volatile boolean streetNamesEnabled = true;
    private VoiceInstructionPreferenceListener streetNamesListener = new VoiceInstructionPreferenceListener("com.obsatro.navui.setting.SpeakStreetNames", true) {
        @Override
        protected final void onPreferenceChanged(boolean value) {
            VoiceInstructionPreferences.this.streetNamesEnabled = value;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_INSTRUCTION_WITH_STREET_NAMES);
            }
        }
    };

    /**
     * Base class for the boolean settings. It filters callbacks by key, reads the current value
     * with the key's default, and passes that value to the subclass hook.
     */
    static abstract class VoiceInstructionPreferenceListener implements SystemSettings.OnSettingChangeListener {
        private boolean defaultValue;
        private String settingKey;

        protected abstract void onPreferenceChanged(boolean value);

        public VoiceInstructionPreferenceListener(String preferenceKey, boolean defaultVal) {
            this.settingKey = preferenceKey;
            this.defaultValue = defaultVal;
        }

        @Override
        public void onSettingChanged(SystemSettings settings, String key) {
            // Callbacks for any key other than the one given at construction are ignored.
            if (key.equals(this.settingKey)) {
                boolean value = settings.getBoolean(this.settingKey, this.defaultValue);
                if (Log.verboseEnabled) {
                    new StringBuilder("Preference ").append(this.settingKey).append(" changed. New value: ").append(value);
                }
                onPreferenceChanged(value);
            }
        }
    }

    /**
     * A null context leaves everything untouched. Listeners are registered before the current
     * values are read, so a change made after the read still reaches the fields through a
     * callback.
     */
    public void init(PromptContext promptContext) {
        if (promptContext != null) {
            this.promptContext = promptContext;
            SystemSettings settingsPort = this.promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
            if (settingsPort != null) {
                settingsPort.registerOnSettingChangeListener(this.earlyWarningListener, "com.obsatro.navui.setting.SpeakEarlyWarnings");
                settingsPort.registerOnSettingChangeListener(this.signPostsListener, "com.obsatro.navui.setting.SpeakSignPosts");
                settingsPort.registerOnSettingChangeListener(this.roadNumbersListener, "com.obsatro.navui.setting.SpeakRoadNumbers");
                settingsPort.registerOnSettingChangeListener(this.streetNamesListener, "com.obsatro.navui.setting.SpeakStreetNames");
                settingsPort.registerOnSettingChangeListener(this.foreignStreetNamesListener, "com.obsatro.navui.setting.SpeakForeignStreetNames");
                settingsPort.registerOnSettingChangeListener(this.primaryVoiceListener, "com.obsatro.navui.setting.PrimaryVoice");
                this.earlyWarningsEnabled = settingsPort.getBoolean("com.obsatro.navui.setting.SpeakEarlyWarnings", true);
                this.signPostsEnabled = settingsPort.getBoolean("com.obsatro.navui.setting.SpeakSignPosts", true);
                this.roadNumbersEnabled = settingsPort.getBoolean("com.obsatro.navui.setting.SpeakRoadNumbers", true);
                this.streetNamesEnabled = settingsPort.getBoolean("com.obsatro.navui.setting.SpeakStreetNames", true);
                this.foreignStreetNamesEnabled = settingsPort.getBoolean("com.obsatro.navui.setting.SpeakForeignStreetNames", false);
                String primaryVoice = settingsPort.getString("com.obsatro.navui.setting.PrimaryVoice", null);
                if (primaryVoice != null) {
                    this.locale = VoiceEncoderUtil.getLocale(primaryVoice);
                    this.voiceShortName = VoiceEncoderUtil.getVoiceShortName(primaryVoice);
                    // Both exits leave the flags loaded; with no primary voice stored, locale
                    // keeps its earlier value.
                    return;
                }
                return;
            }
            // No settings port means nothing was registered, so the context is cleared to make
            // release skip unregistering.
            this.promptContext = null;
        }
    }

    /**
     * Unregisters the same six listener and key pairs that init registered. A second call does
     * nothing, because the context has already been cleared.
     */
    public void release() {
        if (this.promptContext != null) {
            SystemSettings settings = this.promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
            if (settings != null) {
                settings.unregisterOnSettingChangeListener(this.earlyWarningListener, "com.obsatro.navui.setting.SpeakEarlyWarnings");
                settings.unregisterOnSettingChangeListener(this.signPostsListener, "com.obsatro.navui.setting.SpeakSignPosts");
                settings.unregisterOnSettingChangeListener(this.roadNumbersListener, "com.obsatro.navui.setting.SpeakRoadNumbers");
                settings.unregisterOnSettingChangeListener(this.streetNamesListener, "com.obsatro.navui.setting.SpeakStreetNames");
                settings.unregisterOnSettingChangeListener(this.foreignStreetNamesListener, "com.obsatro.navui.setting.SpeakForeignStreetNames");
                settings.unregisterOnSettingChangeListener(this.primaryVoiceListener, "com.obsatro.navui.setting.PrimaryVoice");
            }
            this.promptContext = null;
        }
    }

    public boolean speakStreetNames(String roadName) {
        // Foreign names enabled allows any name, even when street names are off. Otherwise street
        // names must be on, and the name must be null or in a language the voice's locale
        // supports. For example, with foreign off, street names on and an unsupported name, the
        // result is false.
        return this.foreignStreetNamesEnabled || (this.streetNamesEnabled && (roadName == null || NuanceLanguageCodeUtil.isLanguageSupportedByVoice(roadName, this.locale)));
    }

    public boolean speakStreetNames() {
        // Without a name there is no language check, so either flag alone is enough.
        return this.streetNamesEnabled || this.foreignStreetNamesEnabled;
    }

    public boolean speakRoadNumbers() {
        return this.roadNumbersEnabled;
    }

    public boolean speakEarlyWarnings() {
        return this.earlyWarningsEnabled;
    }

    public boolean speakSignPosts(String signpostName) {
        // A null signpost name passes the language check, so only the flag decides the result.
        return this.signPostsEnabled && (signpostName == null || NuanceLanguageCodeUtil.isLanguageSupportedByVoice(signpostName, this.locale));
    }

    /**
     * Returns the short name taken from the last non-null primary voice, or null if none has been
     * read.
     */
    public String getCurrentVoiceName_WORKAROUND() {
        return this.voiceShortName;
    }
}
