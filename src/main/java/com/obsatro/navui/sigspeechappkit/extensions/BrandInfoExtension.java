/*
 * Looks up brand details by id for a country in the current speech language. execute loads
 * BrandNamesLookup data for "countryCode" and the speech language, then fetches the BrandInfo for
 * "brandId". It returns the orthography, the phonetics wrapped in a phoneme tag and the category
 * codes under "result". Whenever the lookup exists, it is cleared at the end of the call, whether
 * or not the parameters were usable; a missing lookup, parameter or brand leaves the value false.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.sigspeechappkit.SpeechAppInternalContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames.BrandInfo;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames.BrandNamesLookup;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;

/**
 * Extension returning brand information (orthography, phonetics, categories) for the brand (given by its id) in the specified part of the world and
 * with current default speech language.
 */
public class BrandInfoExtension implements Extension {

    private final BrandNamesLookup brandNamesLookup;
    private final SpeechAppInternalContext speechAppContext;

    /**
     * Constructor. Creates BrandInfoExtension instance.
     * 
     * @param p_BrandNamesLookup The utility for looking up information for brands.
     * @param p_Context The {@link SpeechAppInternalContext} holding the runtime information.
     */
    public BrandInfoExtension(BrandNamesLookup p_BrandNamesLookup, SpeechAppInternalContext p_Context) {
        this.brandNamesLookup = p_BrandNamesLookup;
        this.speechAppContext = p_Context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obsatro.navui.speechkit.speechplatformkit.Extension#execute(com.obsatro.navui.util.Parameters)
     */
    @Override
    public DataObject execute(Parameters p_Params) {

        // Recorded only to report the total execution time in the exit log.
        long _ExecuteA_StartTime = System.currentTimeMillis();

        DataObject _Result = new DataObject(false);

        if (brandNamesLookup != null) {

            Parameter _CountryCode = p_Params.get("countryCode");
            Parameter _BrandId = p_Params.get("brandId");

            // Both parameters and their values must be non-null; otherwise no data is loaded,
            // though the lookup is still cleared below.
            if (_CountryCode != null && _BrandId != null && _BrandId.getValue() != null && _CountryCode.getValue() != null) {

                // load brand names
                brandNamesLookup.loadData((String) _CountryCode.getValue(), speechAppContext.getSpeechLanguage());

                // brandId must hold an Integer, which is widened to long for getBrandInfo; any
                // other type throws ClassCastException.
                Long _BrandIdLong = ((Integer) _BrandId.getValue()).longValue();
                BrandInfo _BrandInfo = brandNamesLookup.getBrandInfo(_BrandIdLong);

                if (Log.infoEnabled) {
                    new StringBuilder("brand info: ").append(_BrandInfo);
                }
                if (_BrandInfo != null) {

                    DataObject _Brand = new DataObject();
                    _Brand.setProperty("orthography", new DataObject(_BrandInfo.getBrandOrthography()));

                    String _Phonetics = _BrandInfo.getBrandPhonetics();
                    String _Orthography = _BrandInfo.getBrandOrthography();

                    // wrap the phonetics into phoneme tags
                    String _PhonemeContent = "<phoneme alphabet=\"x-L&H\" language=\"" + speechAppContext.getSpeechLanguage() + "\" ph=\""
                            + _Phonetics + "\">" + _Orthography + "</phoneme>";
                    // For example, language "xx", phonetics "ab" and orthography "Abc" give
                    // <phoneme alphabet="x-L&H" language="xx" ph="ab">Abc</phoneme>.
                    _Brand.setProperty("phonetics", new DataObject(_PhonemeContent));
                    _Brand.setProperty("categoryCodes", new DataObject(_BrandInfo.getCategories()));

                    // True only when a brand was found for the id; otherwise the result carries no
                    // "result" property.
                    _Result.setValue(true);
                    _Result.setProperty("result", _Brand);
                }

            }

            // do cleanup
            brandNamesLookup.clear();
        }

        if (Log.exitEnabled) {
            new StringBuilder("Leaving BrandInfoExtension, total execution time (ms): ")
                    .append(System.currentTimeMillis() - _ExecuteA_StartTime);
        }

        return _Result;
    }
}
