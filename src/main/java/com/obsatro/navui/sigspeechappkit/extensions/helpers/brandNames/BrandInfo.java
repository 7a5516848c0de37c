/*
 * Holds one brand's spelling, phonetic transcription and POI category codes; all three are set
 * once in the constructor.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames;

import java.util.ArrayList;

/**
 * A brand with its spelling, its phonetic transcription and the POI category codes it is found
 * under.
 */
public class BrandInfo {

    private final String brandOrthography;
    private final String brandPhonetics;
    private final ArrayList<Long> categories;

    public BrandInfo(final String brandOrthography, final String brandPhonetics, final ArrayList<Long> categories) {
        this.brandOrthography = brandOrthography;
        this.brandPhonetics = brandPhonetics;
        // The list is kept as passed in, not copied, so getCategories returns that same list and
        // changes made to it show here.
        this.categories = categories;
    }

    public String getBrandOrthography() {
        return brandOrthography;
    }

    public String getBrandPhonetics() {
        return brandPhonetics;
    }

    public ArrayList<Long> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        return brandOrthography + " [" + brandPhonetics + "] " + categories;
    }
}
