package com.obsatro.navui.speechkit;

import java.util.Collection;

/**
 * Map-side lookups needed by speech: sub-countries by name, abbreviation or grammar id, and the
 * grammar languages the map supports. Both find overloads return null rather than a value when
 * nothing matches, so callers must check the result.
 */
public interface SpeechMapExtension {

    /**
     * Represents a single sub-country (region) of a country in the map.
     */
    public interface SubCountry {

        /**
         * Returns the name of the sub-country.
         *
         * @return the name of the sub-country
         */
        String getName();

        /**
         * Returns the phonetic of the sub-country.
         *
         * @return the phonetic of the sub-country
         */
        String getPhonetics();

        /**
         * Returns the abbreviation of the sub-country.
         *
         * @return the abbreviation of the sub-country
         */
        String getAbbreviation();

        /**
         * Returns the correct grammar id for the subcountry
         *
         * @return grammar_id
         */
        int getGrammarId();
    }

    /**
     * Looks up the sub-country belonging to the specified country and sub-country.
     *
     * @param country the name of the country whose sub-country is requested
     * @param subcountry the name (or abbreviation) of the sub-country to look-up
     * @return an instance of {@link SubCountry} or null if not found
     */
    SubCountry find(String country, String subcountry);

    /**
     * Looks up the sub-country belonging to the specified multimap and grammar id.
     *
     * @param multimap the multimap identifier of the country whose sub-country is requested
     * @param grammar_id the grammar id of the sub-country to look-up
     * @return an instance of {@link SubCountry} or null if not found
     */
    SubCountry find(String multimap, int grammar_id);

    /**
     * Retrieves the supported set of grammar languages from the map.
     *
     * @return the language codes which are supported by the grammars and
     * the map.
     */
    public Collection<String> getSupportedGrammarLanguages();
}
