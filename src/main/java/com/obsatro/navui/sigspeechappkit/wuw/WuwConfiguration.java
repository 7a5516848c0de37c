/*
 * Supplies wake-up-word settings: fixed grammar file names and extension, the default phrase and
 * recognition tuning values from Android resources, and the user phrase state from SpeechSettings.
 * Resources and settings are fetched once in the constructor, while each getter reads its value
 * anew on every call.
 */
package com.obsatro.navui.sigspeechappkit.wuw;

import android.content.res.Resources;
import android.text.TextUtils;

import com.obsatro.navui.library.R;
import com.obsatro.navui.library.R;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigspeechappkit.SpeechAppInternalContext;
import com.obsatro.navui.sigspeechappkit.SpeechSettings;

public class WuwConfiguration {

    private final SpeechAppInternalContext appContext;
    private final SpeechSettings settings;
    private final Resources resources;

    public WuwConfiguration(SpeechAppInternalContext appContext) {
        this.appContext = appContext;
        this.resources = this.appContext.getContext().getResources();
        this.settings = this.appContext.getSpeechSettings();
    }

    public String getGrammarFileExtension() {
        return ".fcf";
    }

    public String getDefaultWuwFileName() {
        return "wakeUpWord";
    }

    public boolean isUserWuwEnabled() {
        return this.settings.getCustomWuwPhraseEnabled();
    }

    public boolean isUserWuwSet() {
        String wuw = this.settings.getCustomWuwPhrase();
        // True only for a non-empty custom phrase that differs from the default, so a stored
        // phrase equal to the default string counts as not set.
        return !TextUtils.isEmpty(wuw) && !wuw.equals(this.getDefaultWuwPhrase());
    }

    public String getUserWuwFileName() {
        return "userWakeUpWord";
    }

    public String getDefaultWuwPhrase() {
        return this.resources.getString(R.string._wake_up_word);
    }

    /**
     * These integer and boolean tuning values are returned exactly as the resources define them.
     */
    public int getLeadingSilence() {
        return this.resources.getInteger(R.integer.c);
    }

    public int getTrailingSilence() {
        return this.resources.getInteger(R.integer.e);
    }

    public int getTimeout() {
        return this.resources.getInteger(R.integer.d);
    }

    public boolean isSpeechRequired() {
        return this.resources.getBoolean(R.bool.a);
    }

    public int getMinHypothesisConfidence() {
        return this.resources.getInteger(R.integer.a);
    }

    public int getMinWordConfidence() {
        return this.resources.getInteger(R.integer.b);
    }

}
