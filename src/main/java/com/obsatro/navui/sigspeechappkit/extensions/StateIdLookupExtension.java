/*
 * Maps a recognized state's grammar id to its map id in two lookups. First the speech map
 * extension finds the sub country for the grammar id in the current speech language. Then that sub
 * country's name is matched, case ignored, against the update region metadata to get its country
 * handle. The result starts false and becomes true with a state_id only when both lookups succeed.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.sigspeechappkit.LocaleManager;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.MetaCountryLookup;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.MetaCountryLookup$MetaSubCountry;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.SpeechMapExtension;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * Turns the grammar id of a recognized state ("state_grammar_id") into the state's id in the map
 * ("state_id"), the reverse of what {@link AddressStateRetrievalExtension} does.
 */
public class StateIdLookupExtension implements Extension {
    private final SpeechConfiguration speechConfiguration;
    private final LocaleManager localeManager;
    private final SpeechMapExtension mapExtension;

    public StateIdLookupExtension(SpeechConfiguration speechConfiguration, LocaleManager localeManager,
            SpeechMapExtension mapExtension) {
        this.speechConfiguration = speechConfiguration;
        this.localeManager = localeManager;
        this.mapExtension = mapExtension;
    }

    /**
     * The result's value is true when the state was found; its "state_id" property then holds the
     * id.
     */
    @Override
    public DataObject execute(Parameters parameters) {
        final DataObject result = new DataObject(false);
        if (parameters != null && parameters.containsNotNull("state_grammar_id")) {
            // The parameter's value is read through its string form, so a value that is not a
            // decimal int makes parseInt throw NumberFormatException out of execute.
            final int grammarId = Integer.parseInt(parameters.get("state_grammar_id").getValue().toString());
            // getSpeechLanguage falls back to the plain language code when the locale has no
            // speech support, so a lookup is still made.
            final SpeechMapExtension.SubCountry state = mapExtension.find(localeManager.getSpeechLanguage(), grammarId);
            if (state != null) {
                final MetaCountryLookup$MetaSubCountry metaState = MetaCountryLookup.findByName(
                        speechConfiguration.getUpdateRegionMetaData(), state.getName());
                if (metaState != null) {
                    result.setValue(true);
                    result.setPropertyValue("state_id", Long.valueOf(metaState.getCountryHandle()));
                }
            }
        }
        return result;
    }
}
