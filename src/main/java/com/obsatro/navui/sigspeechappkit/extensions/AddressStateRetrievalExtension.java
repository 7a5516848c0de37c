/*
 * Adds state names and their phonetics to each address in the "addresses" parameter, but only when
 * the active map is of type NDS. For each address, a "state_grammar_id" property is looked up by
 * id through the SpeechMapExtension in the current speech language. Otherwise a "state_id" is
 * resolved through MetaCountryLookup against the update region metadata and then looked up by
 * name. A state that is found is written into the address's "state" and "state_phonetic"
 * properties, so the passed DataObject is changed in place.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.sigspeechappkit.LocaleManager;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.MetaCountryLookup;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.MetaCountryLookup$MetaSubCountry;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.SpeechMapExtension;
import com.obsatro.navui.speechkit.SpeechMapExtension;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

public class AddressStateRetrievalExtension implements Extension {
    /**
     * Supplies both the active map details that gate the lookup and the update region metadata
     * used to resolve state ids.
     */
    private final SpeechConfiguration speechConfiguration;
    private final LocaleManager localeManager;
    private final SpeechMapExtension mapExtension;

    public AddressStateRetrievalExtension(SpeechConfiguration speechConfiguration, LocaleManager localeManager, SpeechMapExtension mapExtension) {
        this.speechConfiguration = speechConfiguration;
        this.localeManager = localeManager;
        this.mapExtension = mapExtension;
    }
    
    @Override
    public DataObject execute(Parameters p_Params) {
        // Stays false for null params, for no active map, or for a map type other than NDS; in
        // those cases the addresses are not touched.
        DataObject _Result = new DataObject(false);

        if (p_Params == null) {
            if (Log.errorEnabled) {}
        } else {

            MapDetails _ActiveMapDetails = speechConfiguration.getActiveMapDetails();
            
            if (_ActiveMapDetails != null) {

                MapDetails$MapType _MapType = _ActiveMapDetails.getMapType();
                if (Log.verboseEnabled) {
                    new StringBuilder("map type = ").append(_MapType);
                }
                
                if (MapDetails$MapType.NDS == _MapType) {
                    DataObject _Addresses = (DataObject) p_Params.get("addresses").getValue();
                    addStateProperties(mapExtension, localeManager.getSpeechLanguage(), _Addresses);
                    // Set to true once the addresses have been processed, even when no state was
                    // found for any of them.
                    _Result.setValue(true);
                }

            }
        }

        return _Result;
    }

    /**
     * Check all the addresses if "state_grammar_id" or "state_id" is present and look up state. If a state is found, store its
     * orthography and phonetics in the "state" and "state_phonetic" properties.
     * 
     * @param p_Extension
     *        The extension to look up the states in.
     * @param p_Language
     *        The language to retrieve the states in.
     * @param p_Addresses
     *        The addresses to retrieve state properties for.
     */
    private void addStateProperties(SpeechMapExtension p_Extension, String p_Language, DataObject p_Addresses) {
        // Goes over every element; an empty list leaves the addresses unchanged.
        int _NumberOfElements = p_Addresses.getNumberOfElements();
        for (int _Index = 0; _Index < _NumberOfElements; _Index++) {
            DataObject _Address = p_Addresses.getElementAt(_Index);

            SpeechMapExtension.SubCountry _State = null;

            // The grammar id takes precedence: "state_id" is only read when the address has no
            // "state_grammar_id" property.
            DataObject _StateGrammarId = _Address.getProperty("state_grammar_id");
            if (_StateGrammarId != null) {

                // The id is parsed from the value's string form, so an Integer 12 and a string
                // "12" both give 12. A non-numeric value throws NumberFormatException out of
                // execute.
                int _Id = Integer.parseInt(_StateGrammarId.getValue().toString());
                _State = p_Extension.find(p_Language, _Id);
                if (_State == null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("State not defined for state_grammar_id [").append(p_Language).append(", ")
                                .append(_Id).append(" ].");
                    }
                }

            } else {

                DataObject _StateId = _Address.getProperty("state_id");
                if (_StateId != null) {

                    int _Id = Integer.parseInt(_StateId.getValue().toString());
                    // The state_id is matched as a country handle in the region metadata; the
                    // result is null when no entry matches.
                    MetaCountryLookup$MetaSubCountry _MetaState = MetaCountryLookup.findByCountryHandle(speechConfiguration.getUpdateRegionMetaData(),_Id);
                    // This path looks the state up by the metadata entry's name, not by the
                    // numeric id used in the grammar-id branch.
                    _State = (_MetaState != null) ? p_Extension.find(p_Language, _MetaState.getName()) : null;
                    if (_State == null) {
                        if (Log.errorEnabled) {
                            new StringBuilder("State not defined for state_id [").append(p_Language).append(", ")
                                    .append(_Id).append("].");
                        }
                    }
                }
            }

            // When no state is found, the address keeps whatever "state" properties it already
            // had.
            if (_State != null) {
                _Address.setProperty("state", new DataObject(_State.getName()));
                _Address.setProperty("state_phonetic", new DataObject(_State.getPhonetics()));
            }
        }
    }

}
