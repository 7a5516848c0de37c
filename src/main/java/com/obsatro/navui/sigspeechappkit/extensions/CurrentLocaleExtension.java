/*
 * Returns the voice locale override stored in system settings, converted to a Locale by the
 * language code utility, or an empty Locale when the setting is absent; the result is always
 * marked true.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.NuanceLanguageCodeUtil;
import com.obsatro.navui.util.Parameters;

import java.util.Locale;

/**
 * This extension returns the voice locale override setting, or an empty Locale when none is set.
 */
public class CurrentLocaleExtension implements Extension {
    private SystemSettings settings;

    public CurrentLocaleExtension(SystemSettings settings) {
        this.settings = settings;
    }

    @Override
    public DataObject execute(Parameters parameters) {
        DataObject result = new DataObject();
        Locale currentLocale;
        String override = settings.getString("com.obsatro.navui.setting.VoiceLocaleOverride", null);
        // The null default means an unset setting lands here and yields a Locale with an empty
        // language.
        if (override == null) {
            currentLocale = new Locale("");
        } else {
            currentLocale = NuanceLanguageCodeUtil.convertStringToLocale(override);
        }
        // Marked true even when no override exists, so callers tell the two cases apart by the
        // locale alone.
        result.setValue(true);
        result.setPropertyValue("result", currentLocale);

        return result;
    }

}
