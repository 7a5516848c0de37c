/*
 * Manages the wake-up word: the active phrase is the custom one stored in SpeechSettings, falling
 * back to the default that WuwConfiguration reads from resources. Choosing a custom phrase first
 * builds its grammar file through WuwHelper and stores the phrase only if that succeeds. Returning
 * to the default clears both the stored phrase and the custom grammar file. Support checks and
 * phrase scoring are delegated to the settings, PhoneticUtilities and WuwHelper.
 */
package com.obsatro.navui.sigspeechappkit.wuw;

import android.text.TextUtils;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.speechkit.v2.speechappkit.PhoneticUtilities;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwDetails;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwManager;
import com.obsatro.navui.util.Log;

public class SigWuwManager implements WuwManager {

    private final WuwHelper wuwHelper;
    private final SpeechSettings settings;
    private final PhoneticUtilities phoneticUtilities;
    private final WuwConfiguration wuwConfiguration;

    public SigWuwManager(WuwHelper grammarFileHelper, SpeechSettings settings,
            PhoneticUtilities phoneticUtilities, WuwConfiguration wuwConfiguration) {
        // Only the helper is checked here; the other collaborators are stored as given.
        if (grammarFileHelper == null) {
            throw new IllegalArgumentException(
                    "Cannot create SigWuwController without WuwHelper valid instance.");
        }
        this.settings = settings;
        this.wuwHelper = grammarFileHelper;
        this.phoneticUtilities = phoneticUtilities;
        this.wuwConfiguration = wuwConfiguration;
    }

    @Override
    public String getWuwPhrase() {
        String wuwPhrase = getCustomWuwPhrase();
        // A null or empty custom phrase means the default phrase is returned.
        if (TextUtils.isEmpty(wuwPhrase)) {
            wuwPhrase = getDefaultWuwPhrase();
        }
        return wuwPhrase;
    }

    @Override
    public boolean useDefaultWuw() {
        // Always reports success; the stored phrase is cleared before the grammar file.
        this.settings.setCustomWuwPhrase(null);
        this.wuwHelper.clearCustomWuwGrammarFile();
        return true;
    }

    @Override
    public String getDefaultWuwPhrase() {
        return this.wuwConfiguration.getDefaultWuwPhrase();
    }

    @Override
    public boolean useCustomWuw(String phrase) {
        boolean success = false;
        if (Log.verboseEnabled) {
            new StringBuilder("useCustomWuw( ").append(phrase).append(" )");
        }

        // A null or empty phrase returns false without touching the grammar file or the settings.
        // A failed grammar build also returns false and leaves the previous stored phrase in
        // place.
        if (!TextUtils.isEmpty(phrase)) {
            if (this.wuwHelper.createCustomWuwGrammarFile(phrase)) {
                this.settings.setCustomWuwPhrase(phrase);
                if (Log.debugEnabled) {
                    new StringBuilder("Custom WUW phrase set to '").append(phrase).append("'.");
                }
                success = true;
            }
        }

        return success;
    }

    @Override
    public String getCustomWuwPhrase() {
        return this.settings.getCustomWuwPhrase();
    }

    @Override
    public boolean isCustomWuwSupported() {
        return this.phoneticUtilities.isPhoneticTranscriptionSupported();
    }

    @Override
    public boolean isWuwSupported() {
        return this.settings.getWuwEnabled();
    }

    @Override
    public WuwDetails evaluatePhrase(String phrase) {
        return this.wuwHelper.getWuwScore(phrase);
    }
}
