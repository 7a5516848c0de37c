/*
 * Tracks which TTS voice the navigation settings select, reading the primary voice setting first
 * and the secondary one as a fallback. It exposes whether TTS is enabled, along with the voice's
 * ISO3 language, country and name. The service handler calls updateFromSettings once, registers
 * this object for changes to both keys, and reads the fields when it selects a voice for a prompt.
 * Updates and isTtsEnabled share this object's lock.
 */
package com.obsatro.navui.sigpromptkit;

import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.util.VoiceEncoderUtil;

import java.util.Locale;

class VoiceChangeListener implements OnSettingChangeListener {

    private boolean ttsEnabled;
    String primaryLanguage;
    String primaryCountry;
    String voiceName;

    final synchronized boolean isTtsEnabled() {
        return ttsEnabled;
    }

    private static Voice$VoiceType readVoiceType(final SystemSettings settings, String key) {
        Voice$VoiceType voiceType = null;
        String strVoiceType;
        strVoiceType = settings.getString(key, null);
        if (strVoiceType != null) {
            voiceType = VoiceEncoderUtil.getVoiceType(strVoiceType);
        }
        return voiceType;
    }

    private void loadVoice(final SystemSettings settings, String key) {
        String strVoice;
        Locale voice;
        strVoice = settings.getString(key, null);
        // When no locale can be decoded, language and country are cleared but voiceName keeps its
        // earlier value.
        if (strVoice != null) {
            voice = VoiceEncoderUtil.getLocale(strVoice);
            if (voice != null) {
                primaryLanguage = voice.getISO3Language();
                primaryCountry = voice.getISO3Country();
                voiceName = VoiceEncoderUtil.getVoiceName(strVoice);
            } else {
                primaryLanguage = null;
                primaryCountry = null;
            }
            // The caller sets ttsEnabled true before calling this method, so this check can only
            // turn it off; for example, a string with a locale but no voice name leaves TTS
            // disabled.
            if ((primaryLanguage == null) || (primaryCountry == null) || (voiceName == null)) {
                // If we can't read the Language or Country, or voice name keep tts disabled
                ttsEnabled = false;
            }
        }
    }

    /**
     * Reads the TTS voice from the primary voice setting, or else from the secondary one.
     */
    synchronized final void updateFromSettings(SystemSettings settings) {
        // Null settings leave the state unchanged. Example: a non-TTS primary voice and a TTS
        // secondary voice load the secondary; if neither is TTS, ttsEnabled becomes false and the
        // old language fields stay as they were.
        if (settings != null) {
            if (readVoiceType(settings, "com.obsatro.navui.setting.PrimaryVoice") == Voice$VoiceType.TTS) {
                ttsEnabled = true;
                loadVoice(settings, "com.obsatro.navui.setting.PrimaryVoice");
            } else {
                if (readVoiceType(settings, "com.obsatro.navui.setting.SecondaryVoice") == Voice$VoiceType.TTS) {
                    ttsEnabled = true;
                    loadVoice(settings, "com.obsatro.navui.setting.SecondaryVoice");
                } else {
                    ttsEnabled = false;
                }
            }
        }
    }

    @Override
    public synchronized void onSettingChanged(SystemSettings settings, String key) {
        // Keys are compared ignoring case, and a change to either key re-runs the whole
        // primary-then-secondary choice.
        if (key.equalsIgnoreCase("com.obsatro.navui.setting.PrimaryVoice") || key.equalsIgnoreCase("com.obsatro.navui.setting.SecondaryVoice")) {
            updateFromSettings(settings);
        }
    }
}
