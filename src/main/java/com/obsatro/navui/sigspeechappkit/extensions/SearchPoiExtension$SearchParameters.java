package com.obsatro.navui.sigspeechappkit.extensions;

import java.util.ArrayList;

/**
 * Filled step by step in execute. The enum fields stay null until their string matches an
 * argument, and categoryCodes stays null except for brand searches.
 */
public class SearchPoiExtension$SearchParameters {
    /** The category. */
    public String category = "";

    /** The name. */
    public String name = "";

    /** The search vicinity. */
    public String vicinity = "";

    /** Category enum. */
    public SearchPoiExtension$PoiCategoryArgument categoryArgument = null;

    /** Vicinity enum. */
    public SearchPoiExtension$PoiSearchVicinityArgument vicinityArgument = null;

    /** List of category codes for the search. */
    public ArrayList<Long> categoryCodes = null;

    protected SearchPoiExtension$SearchParameters() {
    }
}
