/*
 * Answers whether the house number comes before the street for a given country, using
 * AddressFormattingUtil.isHouseNumberBeforeStreet. The country comes from the first of
 * "countryCode", "countryId" and "country" that holds a non-null value. A code string is first
 * mapped to a CountryId through ISO3166Map. The answer is stored in the "result" property and the
 * value is set to true; any exception during the lookup leaves the value false.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

/**
 * Implements an extension for retrieving information on address formatting.
 */
public class AddressFormatInfoExtension implements Extension {

    /*
     * (non-Javadoc)
     * 
     * @see com.obsatro.navui.speechkit.speechplatformkit.Extension#execute(com.obsatro.navui.util.Parameters)
     */
    @Override
    public DataObject execute(Parameters p_Params) {
        // Stays false when params are null or when none of the three keys holds a non-null value.
        DataObject _Result = new DataObject(false);

        if (p_Params != null) {

            try {

                // The keys are checked in a fixed order, so when both countryCode and countryId
                // are present only countryCode is used.
                if (p_Params.containsNotNull("countryCode")) {
                    String _CountryCode = p_Params.get("countryCode").getValue(String.class);
                    if (Log.verboseEnabled) {
                        formatParameterMessage("countryCode", _CountryCode);
                    }
                    
                    _Result.setPropertyValue("result",
                            AddressFormattingUtil.isHouseNumberBeforeStreet(ISO3166Map.getCountryId(_CountryCode)));
                    _Result.setValue(true);
                } else if (p_Params.containsNotNull("countryId")) {
                    ISO3166Map.CountryId _CountryId = p_Params.get("countryId").getValue(ISO3166Map.CountryId.class);
                    if (Log.verboseEnabled) {
                        formatParameterMessage("countryId", (_CountryId == null ? "null" : _CountryId.getIsoCode()));
                    }
                    
                    _Result.setPropertyValue("result", AddressFormattingUtil.isHouseNumberBeforeStreet(_CountryId));
                    _Result.setValue(true);
                } else if (p_Params.containsNotNull("country")) {
                    Country _Country = p_Params.get("country").getValue(Country.class);
                    if (Log.verboseEnabled) {
                        formatParameterMessage("country", (_Country == null ? "null" : _Country.getCountryName()));
                    }
                    
                    _Result.setPropertyValue("result", AddressFormattingUtil.isHouseNumberBeforeStreet(_Country));
                    _Result.setValue(true);
                }
            } catch (Exception e) {
                // Any exception thrown while a parameter is read or converted, or while the answer
                // is computed, makes the call report false.
                _Result.setValue(false);
            }
        }

        return _Result;
    }

    /**
     * Builds log text such as "Using parameter 'countryCode': DE" from a parameter name and its
     * value.
     */
    private static String formatParameterMessage(String p_ParamName, String p_Value) {
        return "Using parameter '" + p_ParamName + "': " + p_Value;
    }
}
