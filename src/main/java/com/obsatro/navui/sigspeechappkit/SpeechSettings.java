package com.obsatro.navui.sigspeechappkit;

import android.text.TextUtils;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$Attributes;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavAsrDeviceConnectionView;

import java.io.File;
import java.util.HashSet;

/**
 * SpeechSettings contains all configuration data that is used (and can be changed) at runtime by the Speech Kit.
 */
public class SpeechSettings {

    /**
     * Called when the settings notify the change in the language to use for ASR and TTS.
     */
    public interface LocaleChangedListener {
        /**
         * Called when the settings notify the change in the language to use for ASR and TTS.
         */
        void onLocaleChanged(String newLocale);
    }

    /**
     * Called when the Primary Voice or Secondary Voice settings change.
     */
    public interface VoicesConfigurationChangedListener {
        void onVoicesConfigurationChanged();
    }

    /**
     * Used only to look up the ASR device connection observable in getPhoneAsrConnected.
     */
    private final SystemContext context;

    /**
     * May be null. Every read then returns the caller's default and every write is dropped, so the
     * class still works without a settings store.
     */
    private final SystemSettings settings;

    /**
     * One listener instance serves all three keys, so destroy() can unregister exactly what the
     * constructor registered.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener  =  new SettingChangeListener();
    /**
     * A HashSet ignores a second add of the same listener, so each listener is notified once per
     * change and one unregister removes it. Notification order is unspecified.
     */
    final HashSet<LocaleChangedListener> localeChangedListeners;
    final HashSet<VoicesConfigurationChangedListener> voicesConfigurationChangedListeners;

    /**
     * Create a new instance and register for changes of the voice locale and voice settings.
     *
     * @param settings
     *            The system settings interface.
     * @param context
     *            The system context.
     */
    public SpeechSettings(final SystemSettings settings, final SystemContext context) {
        this.settings = settings;
        this.context = context;
        localeChangedListeners = new HashSet<LocaleChangedListener>();
        voicesConfigurationChangedListeners = new HashSet<VoicesConfigurationChangedListener>();

        // These three keys must stay in step with destroy() and with SettingChangeListener. A key
        // added in only one place is either never observed or never unregistered.
        if (this.settings != null) {
            this.settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.VoiceLocaleOverride");
            this.settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.PrimaryVoice");
            this.settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.SecondaryVoice");
        }
    }

    /**
     * Unregister from setting changes.
     */
    public void destroy() {
        if (settings != null) {
            settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.VoiceLocaleOverride");
            settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.PrimaryVoice");
            settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.SecondaryVoice");
        }
    }

    /**
     * Register a locale listener.
     */
    public void registerLocaleChangedListener(final LocaleChangedListener localeChangedListener) {
        localeChangedListeners.add(localeChangedListener);
    }

    /**
     * Unregister a locale listener.
     */
    public void unregisterLocaleChangedListener(final LocaleChangedListener localeChangedListener) {
        localeChangedListeners.remove(localeChangedListener);
    }

    /**
     * Register a Voices Configuration listener.
     */
    public void registerVoicesConfigurationChangedListener(
            final VoicesConfigurationChangedListener listener) {
        voicesConfigurationChangedListeners.add(listener);
    }

    /**
     * Unregister a Voices Configuration listener.
     */
    public void unregisterVoicesConfigurationChangedListener(
            final VoicesConfigurationChangedListener listener) {
        voicesConfigurationChangedListeners.remove(listener);
    }

    /**
     * Returns <code>false</code> if ASR is not supposed to be used.
     * @return <code>true</code> if ASR is used, <code>false</code> otherwise.
     */
    public boolean getAsrUsed() {
        return getBooleanSetting("com.obsatro.navui.setting.AsrUsed", false);
    }

    /**
     * Returns whether branded search should be enabled or not.
     * @return <code>true</code> if branded search is enabled, <code>false</code> otherwise.
     */
    public boolean getSearchBrandEnabled() {
        return getBooleanSetting("com.obsatro.navui.setting.feature.Asr.BrandSearchFeatureProto", false);
    }

    /**
     * Returns whether VAE is available.
     *
     * @return <code>true</code> if VAE is available, <code>false</code> otherwise.
     */
    public boolean getVaeAvailable() {
        return getBooleanSetting("com.obsatro.navui.setting.AsrVaeAvailable", false);
    }

    /**
     * Sets VAE availability.
     * @param available Whether vae is available.
     */
    public void setVaeAvailable(final boolean available) {
        setBooleanSetting("com.obsatro.navui.setting.AsrVaeAvailable", available);
    }

    /**
     * Returns whether VAE is enabled.
     * @return vaeEnabled setting.
     */
    public boolean getVaeEnabled() {
        // Defaults to true, unlike getVaeAvailable which defaults to false. The two are separate
        // keys and neither implies the other.
        return getBooleanSetting("com.obsatro.navui.speech.isVaeEnabled", true);
    }

    /**
     * Returns whether Avoid Blocked Road is available.
     *
     *  @return <code>true</code> if avoid blocked roads is available, <code>false</code> otherwise.
     */
    public boolean getAvoidBlockedRoadAvailable() {
        return getBooleanSetting("com.obsatro.navui.setting.AsrAvoidBlockedRoadAvailable", true);
    }

    /**
     * Returns whether find alternative route is available.
     *
     *  @return <code>true</code> if find alternative route are available, <code>false</code> otherwise.
     */
    public boolean getFindAlternativeRouteAvailable() {
        return getBooleanSetting("com.obsatro.navui.setting.AsrFindAlternativeRouteAvailable", true);
    }

    /**
     * Checks if the WUW is enabled, defaulting to the product's default override.
     * @return <code>true</code> if the WUW is enabled, <code>false</code> otherwise.
     */
    public boolean getWuwEnabled() {
        // Two-level default: the product override (true when absent) becomes the default of the
        // user setting, so a stored user value always wins. For example, no user value with
        // override false gives false, and a user value of true gives true whatever the override
        // says.
        final boolean wuwProductEnabledDefaultOverride =
                getBooleanSetting("com.obsatro.navui.setting.WuwProductEnabledDefaultOverride", true);
        return getBooleanSetting("com.obsatro.navui.setting.WuwEnabled", wuwProductEnabledDefaultOverride);
    }

    /**
     * Returns whether to use voice to accept when the alternative route is shown.
     * @return <code>true</code> if voice to accept is enabled, <code>false</code> otherwise.
     */
    public boolean getAlternativeRouteAvailable() {
        return getBooleanSetting("com.obsatro.navui.setting.UseVoiceToAcceptAlternativeRoute", true);
    }

    /**
     * Returns whether wuw will override audio focus.
     *
     * @return <code>true</code> if wuw ignores audio focus, <code>false</code> otherwise.
     */
    public boolean getWuwIgnoresAudioFocus() {
        return getBooleanSetting("com.obsatro.navui.setting.WuwIgnoreFocus", false);
    }

    /**
     * Returns the user-defined wake-up-word phrase for the current voice locale, empty string if not set.
     * @return wuw phrase.
     */
    public String getCustomWuwPhrase() {
        // The phrase is stored per voice locale by appending the locale to the key, so each
        // language keeps its own phrase. With no locale set, all languages share the unsuffixed
        // key.
        final String language = getStringSetting("com.obsatro.navui.setting.VoiceLocaleOverride", "");
        final String customPhraseKey = "com.obsatro.navui.setting.CustomWuwPhrase" + language;
        final String customPhrase = getStringSetting(customPhraseKey, "");
        return customPhrase;
    }

    /**
     * Sets the user-defined wake-up-word phrase for the current voice locale.
     * @param phrase user-defined wake-up-word phrase.
     */
    public void setCustomWuwPhrase(final String phrase) {
        // Must build the key exactly as getCustomWuwPhrase does. After a locale change the phrase
        // saved under the old locale is no longer returned, but it is still stored.
        final String language = getStringSetting("com.obsatro.navui.setting.VoiceLocaleOverride", "");
        final String customPhraseKey = "com.obsatro.navui.setting.CustomWuwPhrase" + language;
        if (settings != null) {
            settings.putString(customPhraseKey, phrase);
        }
    }

    /**
     * Returns whether N-best name filtering is enabled.
     * @return true if filtering is enabled.
     */
    public boolean getNbestFiltering() {
        return getBooleanSetting("com.obsatro.navui.setting.AsrNBestFilteringEnabled", false);
    }

    /**
     * Returns whether this is a high-powered device.
     * @return true if the device is high-powered.
     */
    public boolean getHighPoweredDevice() {
        return getBooleanSetting("com.obsatro.navui.setting.AsrHighPoweredDevice", false);
    }

    /**
     * Returns whether User defined wakeup word is enabled. Feature flag.
     * @return <code>true</code> if User defined wakeup word is enabled, <code>false</code> otherwise.
     */
    public boolean getCustomWuwPhraseEnabled() {
        return getBooleanSetting("com.obsatro.navui.setting.feature.CustomWuwPhrase", true);
    }

    /**
     * Returns the language for Speech
     *
     * @return locale
     */
    public String getVoiceLocale() {
        return getStringSetting("com.obsatro.navui.setting.VoiceLocaleOverride", "");
    }

    /**
     * Returns the Asr default data directory with a trailing separator.
     * @return The directory, or an empty string when it is not set.
     */
    public String getDefaultDataDirectory() {

        // Normalises the path so callers can append file names directly. For example, "/data/asr"
        // becomes "/data/asr/" and "/data/asr/" is unchanged. An unset value stays empty rather
        // than becoming a lone separator.
        final String dataDirectory = getStringSetting("com.obsatro.navui.setting.AsrDefaultDataDirectory", "");

        final String trailingSeparator;
        if (TextUtils.isEmpty(dataDirectory)  ||  dataDirectory.endsWith(File.separator)) {
            trailingSeparator  =  dataDirectory;
        } else {
            trailingSeparator  =  dataDirectory + File.separator;
        }

        return trailingSeparator;
    }

    /**
     * Gets the Asr dynamic data directory.
     * @return With trailing separator.
     * @see #getDefaultDataDirectory() for details on naming.
     */
    public String getDynamicDataDirectory() {

        // Same normalisation as getDefaultDataDirectory; keep the two in step.
        final String dataDirectory = getStringSetting("com.obsatro.navui.setting.AsrDynamicDataDirectory", "");

        final String trailingSeparator;
        if (TextUtils.isEmpty(dataDirectory)  ||  dataDirectory.endsWith(File.separator)) {
            trailingSeparator  =  dataDirectory;
        } else {
            trailingSeparator  =  dataDirectory + File.separator;
        }

        return trailingSeparator;
    }

    /**
     * Returns the audio sample rate specified in settings.
     *
     * @return sample rate in Hz.
     */
    public int getAudioInputSampleRate() {
        // 16000 Hz is used both when the key is absent and when there is no settings store.
        int sampleRate;
        if (settings != null) {
            sampleRate = settings.getInt("com.obsatro.navui.setting.AsrInputAudioSampleRate", 16000);
        } else {
            sampleRate = 16000;
        }
        return sampleRate;
    }

    /**
     * Whether to enable predicted destination proposal or not.
     *
     * @return Whether to enable predicted destination proposal or not.
     */
    public boolean getPredictedDestinationProposalEnabled() {
        return getBooleanSetting("com.obsatro.navui.setting.feature.Asr.PredictedDestinationProposal", true);
    }

    /**
     * Returns the primary voice settings value for this device.
     *
     * @return the primary voice settings identifier.
     */
    public String getTtsPrimaryVoice() {
        return getStringSetting("com.obsatro.navui.setting.PrimaryVoice", "");
    }

    /**
     * Returns the secondary voice settings value.
     *
     * @return the secondary voice settings identifier.
     */
    public String getTtsSecondaryVoice() {
        return getStringSetting("com.obsatro.navui.setting.SecondaryVoice", "");
    }

    /**
     * Gets the interactive priority boost.
     * @return {@code true} if the interactive priority boost is enabled, {@code false} otherwise.
     */
    public boolean getInteractivePriorityBoost() {
        return getBooleanSetting("com.obsatro.navui.setting.AsrInteractivePriorityBoost", true);
    }

    /**
     * Gets the wuw priority boost.
     * @return {@code true} if the wuw priority boost is enabled, {@code false} otherwise.
     */
    public boolean getWuwPriorityBoost() {
        return getBooleanSetting("com.obsatro.navui.setting.AsrWakeUpWordPriorityBoost", false);
    }

    /**
     * Sets the priority boost status.
     * @param status {@code true} if the priority boost will be enabled, {@code false} otherwise.
     */
    public void setPriorityBoostStatus(final boolean status) {
        setBooleanSetting("com.obsatro.navui.setting.AsrPriorityBoostEnabled", status);
    }

    /**
     * @return True if phone asr is enabled in the settings AND it is connected
     */
    public boolean getPhoneAsrConnected(final boolean checkOverriddenPhoneAsrSetting) {
        // Always false when the phone ASR feature flag is off. If an override state is stored and
        // checkOverriddenPhoneAsrSetting is true, the override alone decides. Otherwise the live
        // device connection state decides.
        boolean result;
        if (getPhoneAsrFeatureEnabled()) {
            final String override = settings.getString("com.obsatro.navui.setting.feature.AsrDeviceConnectionIconOverrideState", null);
            if (override != null && checkOverriddenPhoneAsrSetting) {
                if (Log.verboseEnabled) {
                    new StringBuilder("checkOverriddenPhoneAsrSetting(").append(override).append(")");
                }
                // Compared against the enum constant name with equals, so the stored override must
                // match that name exactly, including case.
                result = NavAsrDeviceConnectionView.ViewState.CONNECTED.name().equals(override);
            } else {
                /* no override, or checking is disabled */
                result = true;
                // result starts true and every branch except CONNECTED clears it. CONNECTING,
                // DISCONNECTED, any other state, a missing observable or a missing model all count
                // as not connected.
                SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState connectionState;
                final SystemAsrDeviceConnectionObservable asrDeviceConnectionObservable =
                        context.getSystemObservable(SystemAsrDeviceConnectionObservable.class);
                if (asrDeviceConnectionObservable != null) {
                    final Model model = asrDeviceConnectionObservable.getModel();
                    if (model != null) {
                        connectionState =  (SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState)
                                model.getEnum(SystemAsrDeviceConnectionObservable$Attributes.STATE);
                        switch (connectionState) {
                            case CONNECTED:
                                /* result stays true */
                                break;
                            case CONNECTING:
                            case DISCONNECTED:
                                result = false;
                                break;
                            default:
                                result = false;
                            }
                        } else {
                        result = false;
                    }
                } else {
                    result = false;
                    }
            }
        } else {
            /* feature not enabled, so not connected */
            result = false;
        }
        return result;
    }

    /**
     * @return True if phone asr is enabled in the settings
     */
    public boolean getPhoneAsrFeatureEnabled() {
        // This flag also gates getPhoneAsrConnected; it is false when unset.
        final boolean enabled = getBooleanSetting("com.obsatro.navui.setting.feature.AsrDeviceConnectionIconVisible", false);
        return enabled;
    }

    /**
     * @param key the key to store the setting under
     * @param value the boolean value to store
     */
    private void setBooleanSetting(final String key, final boolean value) {
        // Without a settings store the write is dropped, so a later get returns the default rather
        // than the value just set.
        if (settings != null) {
            settings.putBoolean(key, value);
        }
    }

    /**
     * @param key the key to find the setting under
     * @param defaultValue the value to return when the key is not found
     * @return The current boolean value of the given setting.
     */
    private boolean getBooleanSetting(final String key, final boolean defaultValue) {

        // This is the single null guard for boolean reads. The default applies both when the key
        // is absent and when there is no settings store.
        return (settings != null) ? settings.getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * @return The current string value of the given setting.
     */
    private String getStringSetting(final String key, final String defaultValue) {
        return (settings != null) ? settings.getString(key, defaultValue) : defaultValue;
    }


    private class SettingChangeListener implements SystemSettings.OnSettingChangeListener {
        @Override
        public void onSettingChanged(final SystemSettings setting, final String key) {
            // The locale key and the voice keys are checked independently; any other key triggers
            // no notification.
            if (key.equals("com.obsatro.navui.setting.VoiceLocaleOverride")) {
                // The locale is read once, so every listener receives the same value for this
                // change.
                final String newLocale = getVoiceLocale();
                if (Log.verboseEnabled) {
                    new StringBuilder("notifyLocaleChanged( ").append(newLocale).append(" )");
                }
                // Listeners must not register or unregister from inside the callback, because this
                // set is being iterated.
                for (final LocaleChangedListener l : localeChangedListeners) {
                    l.onLocaleChanged(newLocale);
                }
            }
            if (key.equals("com.obsatro.navui.setting.PrimaryVoice")
                    || key.equals("com.obsatro.navui.setting.SecondaryVoice")) {
                for (final VoicesConfigurationChangedListener l :
                    voicesConfigurationChangedListeners) {
                    // No value is passed; listeners re-read getTtsPrimaryVoice or
                    // getTtsSecondaryVoice themselves.
                    l.onVoicesConfigurationChanged();
                }
            }
        }
    }
}
