/*
 * Builds a SigSearchListItemFactory with one MockItemAttrHandler per mock key. When the factory
 * fills a model, the handler turns each attribute into a result-view attribute: the name becomes
 * the primary text, the phone number the secondary text, the score the tertiary text as a decimal
 * string, and the image URI an image URI string.
 */
package com.obsatro.navui.sigappkit.search;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.viewkit.NavSearchResultView;
import com.obsatro.navui.core.Model$Attributes;

public final class SigMockSearchListItemFactoryHandler {

    public final SearchListItemFactory createListItemFactory() {
        final SearchListItemFactory searchListItemFactory = new SigSearchListItemFactory();

        // add one handler to create the SearchResultView primary text.
        searchListItemFactory.registerSearchItemAttributeHandler(SigMockAddressSearchItem.MOCK_NAME_KEY,
                new MockItemAttrHandler());
        // Each key gets its own handler instance, and SigSearchListItemFactory throws
        // IllegalStateException if the same key is registered twice.
        searchListItemFactory.registerSearchItemAttributeHandler(SigMockAddressSearchItem.MOCK_PHONE_NUMBER_KEY,
                new MockItemAttrHandler());
        searchListItemFactory.registerSearchItemAttributeHandler(SigMockAddressSearchItem.MOCK_SEARCH_SCORE_KEY,
                new MockItemAttrHandler());
        searchListItemFactory.registerSearchItemAttributeHandler(SigMockAddressSearchItem.MOCK_SOURCE_IMAGE_URI_KEY,
                new MockItemAttrHandler());

        return searchListItemFactory;
    }

    /**
     * A single class serves all four keys and branches on the key it is given.
     */
    static final class MockItemAttrHandler implements SearchItemAttributeHandler
    {
        /**
         * A private constructor limits creation to the enclosing class.
         */
        private MockItemAttrHandler()
        {

        }

        @Override
        public final void mapAttribute(Model<? extends Model$Attributes> p_model, String p_key, Object p_value,
                SearchItem p_searchItem)
        {

            // Items of any other type and a null model are ignored, so this handler writes only
            // for mock items.
            if (!(p_searchItem instanceof SigMockAddressSearchItem) || p_model == null)
            {
                return;
            }

            final SigMockAddressSearchItem item = (SigMockAddressSearchItem) p_searchItem;

            // The four checks are independent ifs, but the keys are distinct strings, so at most
            // one branch runs per call.
            if (p_key.contentEquals(SigMockAddressSearchItem.MOCK_NAME_KEY))
            {
                ((Model)p_model).putCharSequence(NavSearchResultView.Attributes.PRIMARY_TEXT,
                        item.getString(p_key));
            }
            if (p_key.contentEquals(SigMockAddressSearchItem.MOCK_SOURCE_IMAGE_URI_KEY))
            {
                Object imageAttr = item.getObject(p_key);
                // A null image URI leaves IMAGE_URI unset; otherwise the URI is stored through its
                // toString form.
                if (imageAttr != null)
                {
                    ((Model)p_model).putString(NavSearchResultView.Attributes.IMAGE_URI, imageAttr.toString());
                }
            }

            if (p_key.contentEquals(SigMockAddressSearchItem.MOCK_PHONE_NUMBER_KEY))
            {
                ((Model)p_model).putCharSequence(NavSearchResultView.Attributes.SECONDARY_TEXT,
                        item.getString(p_key));
            }

            // The stored int is converted to text, so a score of 42 shows as "42".
            if (p_key.contentEquals(SigMockAddressSearchItem.MOCK_SEARCH_SCORE_KEY))
            {
                ((Model)p_model).putCharSequence(NavSearchResultView.Attributes.TERTIARY_TEXT,
                        Integer.toString(item.getInt(p_key)));
            }
        }
    }
}
