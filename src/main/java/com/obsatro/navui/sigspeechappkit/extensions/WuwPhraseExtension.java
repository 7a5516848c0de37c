/*
 * Returns the current wake-up-word phrase from the speech app kit's wake-up-word manager under
 * "result", always with a true value. The parameters are ignored, so even a null argument works.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/** Returns the phrase which should be used as the wake-up-word*/
public class WuwPhraseExtension implements Extension {

    private AppContext appContext;

    public WuwPhraseExtension(AppContext appContext_) {
        appContext = appContext_;
    }

    @Override
    public DataObject execute(Parameters parameters_) {
        DataObject returnedProperties = new DataObject(Boolean.valueOf(true));
        String wuwPhrase = this.appContext.getSpeechAppKit().getWuwManager().getWuwPhrase();
        returnedProperties.setPropertyValue("result", wuwPhrase);
        return returnedProperties;
    }
}
