package com.obsatro.navui.mobileappkit.content.list;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.util.locale.LanguageCountryLocaleFormatter;

import java.util.Locale;

/**
 * This class is responsible for translating the internal data of the VoiceContent into a human
 * readable format.
 *
 * @see VoiceContent
 *
 */
public class VoiceDataResolver {

    /**
     * This method will resolve the information of the voice type of a VoiceContent object.
     *
     * @param voiceContent
     *            the voice object which to get the information from.
     * @param appContext
     *            The application context
     * @return the voice type description.
     */
    public static String getVoiceTypeInformation(VoiceContent voiceContent, AppContext appContext) {

        // Text-to-speech voices get the voice_type_tts string, and all others get
        // voice_type_recorded. The string is read from the application resources.
        String voiceTypeInformation = appContext.getSystemPort().getApplicationContext()
                .getResources()
                .getString(voiceContent.isTts() ? R.string.voice_type_tts : R.string.voice_type_recorded);
        return voiceTypeInformation;
    }

    /**
     * This method will resolve the information of the language voice object is comprised of.
     *
     * @param voiceContent
     *            the voice object which to get the information from.
     * @return the language describing string.
     */
    public static String getVoiceLanguageInformation(VoiceContent voiceContent) {

        Locale voiceLocale = voiceContent.getLocale();
        // A new formatter is made per call. The display text comes entirely from formatLocale
        // applied to the voice's locale.
        LanguageCountryLocaleFormatter formatter = new LanguageCountryLocaleFormatter();
        String voiceLanguageInformation = formatter.formatLocale(voiceLocale);
        return voiceLanguageInformation;
    }
}
