package com.obsatro.navui.stockspeechengineport;

import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.NuanceLanguageCodeUtil;

import java.util.Locale;

/**
 * Responsible for controlling the language of the asr engine.
 */
public class LocaleController {
    private String language = "";
    private VoconEngineController voconEngineController;

    /**
     * @return the current language code in upper case.
     */
    public String getLanguageCode() {
        // Locale.US keeps the upper-casing independent of the device locale, so a code such as
        // "tr-tr" becomes "TR-TR" everywhere.
        return language.toUpperCase(Locale.US);
    }

    /**
     * Changes the language of the Vocon recognition engine.
     * @param languageCode the language of the Vocon engine. A null language is treated as an empty one. If the
     *                     language is not a valid Nuance language code, this method will not have effect.
     * @return true if the engine accepted the language, false otherwise
     */
    public boolean setLanguage(String languageCode) {
        String newLanguage = languageCode != null ? languageCode : "";
        boolean result = false;
        if (NuanceLanguageCodeUtil.isValidNuanceLanguageCode(newLanguage)) {
            // The code is stored before the engine is asked. A valid code is kept even when no
            // controller is set or the engine rejects it, so setLocaleAfterRestart can apply it
            // again.
            language = newLanguage;
            if (voconEngineController != null) {
                int ret = voconEngineController.setLanguage(newLanguage);
                // Only a return value of 0 from the engine counts as accepted.
                result = ret == 0;
                if (result) {
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.ASR_LANGUAGE_CHANGE_COMPLETE);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets the language again to what was stored in language.
     */
    public void setLocaleAfterRestart() {
        // Applies the last valid code again. Nothing reaches the engine while no controller is
        // set.
        setLanguage(language);
    }

    /**
     * Set the VoconEngineController used by the setLanguage method.
     * @param voconEngineController the engine controller
     */
    public void setVoconEngineController(VoconEngineController voconEngineController) {
        this.voconEngineController = voconEngineController;
    }

}
