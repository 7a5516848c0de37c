/*
 * Reports whether a brand slot file exists for a country and speech language. It takes the ASR
 * data directory from the settings and falls back to the system adaptation's data files directory
 * plus FilenameConstants.asrDirectory. The "currentLocale" parameter is converted to a speech
 * locale. The check is that brand_slots_<countryCode>_<speechLanguage>.fcf is an existing,
 * readable, regular file; its outcome goes into the "result" property, and the value is true
 * whenever the check could be made.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.speechkit.FilenameConstants;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.NuanceLanguageCodeUtil;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;

import java.io.File;
import java.util.Locale;

/**
 * This extension resolves whether BRAND_CHOICE search is possible.
 */
public class BrandSearchAvailabilityExtension implements Extension {
    
    private final AppContext appContext;
    private final SpeechSettings speechSettings;

    public BrandSearchAvailabilityExtension(AppContext p_AppContext, SpeechSettings speechSettings) {
        appContext = p_AppContext;
        this.speechSettings = speechSettings;
    }

    @Override
    public DataObject execute(Parameters p_Params) {
        
        DataObject _Result = new DataObject(false);

        String _AsrDirectory = speechSettings.getDefaultDataDirectory();

        // A null or empty setting selects the fallback directory.
        if (TextUtils.isEmpty(_AsrDirectory)) {
            // Default to application based directory.
            _AsrDirectory = appContext.getTaskKit().getSystemAdaptation().getDataFilesDir() + FilenameConstants.asrDirectory;
        }

        final Parameter _CountryCodeP = p_Params.get("countryCode");
        final String _CountryCode = _CountryCodeP != null ? (String)_CountryCodeP.getValue() : null;
        final Parameter _SpeechLanguageP = p_Params.get("currentLocale");
        // currentLocale must hold a Locale; its toString form, such as "en_US", is passed to
        // NuanceLanguageCodeUtil to get the speech locale.
        final String _SpeechLanguage = _SpeechLanguageP != null ? NuanceLanguageCodeUtil.getSpeechLocaleForGivenLocale(((Locale)_SpeechLanguageP.getValue()).toString()) : null;
        
        if (Log.verboseEnabled) {
            new StringBuilder("Country code: ").append(_CountryCode).append(" Speech language: ").append(_SpeechLanguage);
        }
            
        // the brand slot file is named brand_slots_<countryCode>_<speechLanguage>.fcf
        if (!TextUtils.isEmpty(_CountryCode) && !TextUtils.isEmpty(_SpeechLanguage)) {

            // The directory is joined without a separator, so it must end with one: "/data/asr/"
            // with country "DE" and language "xx" gives "/data/asr/brand_slots_DE_xx.fcf".
            String _FileName = _AsrDirectory + "brand_slots_" + _CountryCode + "_" + _SpeechLanguage + ".fcf";
            File _File = new File(_FileName);

            // False for a missing file, an unreadable file or a directory.
            boolean _Available = _File.exists() && _File.canRead() && _File.isFile();
            // The file check can be false while the value is true, which lets callers tell "no
            // brand file" apart from "could not check".
            _Result.setProperty("result", new DataObject(Boolean.valueOf(_Available)));
            _Result.setValue(true);
            
        } else {
            // With either value empty, the result stays false and has no "result" property.
            if (Log.errorEnabled) {
                new StringBuilder("Invalid countryCode (").append(_CountryCode).append(") or languageCode (")
                        .append(_SpeechLanguage).append("), so brands search not available");
            }
        }

        return _Result;
    }
}
