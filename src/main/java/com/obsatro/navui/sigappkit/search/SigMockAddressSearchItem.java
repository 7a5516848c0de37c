/*
 * Wraps a mock search result as a SigSearchItem holding four values under the public keys, which
 * SigMockSearchListItemFactoryHandler reads back by those same keys.
 */
package com.obsatro.navui.sigappkit.search;

import com.obsatro.navui.sigappkit.search.providers.SigSearchItem;

import java.net.URI;

/**
 * An implementation of a search item for a Mock Address.
 */
public class SigMockAddressSearchItem extends SigSearchItem {

    /**
     * The keys are full package-qualified strings. MockItemAttrHandler matches them with
     * contentEquals, so changing a value here changes which handler branch fires.
     */
    public static final String MOCK_NAME_KEY = "com.obsatro.navui.sigappkit.search.MOCK_NAME_KEY";
    public static final String MOCK_PHONE_NUMBER_KEY = "com.obsatro.navui.sigappkit.search.MOCK_PHONE_NUMBER_KEY";
    public static final String MOCK_SEARCH_SCORE_KEY = "com.obsatro.navui.sigappkit.search.MOCK_SEARCH_SCORE_KEY";
    public static final String MOCK_SOURCE_IMAGE_URI_KEY = "com.obsatro.navui.sigappkit.search.MOCK_SOURCE_IMAGE_URI_KEY";

    /**
     * Create a search item for the given Mock Address.
     */
    public SigMockAddressSearchItem(String p_name, URI p_imageUri, String p_phone, int p_score) {
        putString(MOCK_NAME_KEY, p_name);
        putObject(MOCK_SOURCE_IMAGE_URI_KEY, p_imageUri);
        putString(MOCK_PHONE_NUMBER_KEY, p_phone);
        putInt(MOCK_SEARCH_SCORE_KEY, p_score);
    }
}
