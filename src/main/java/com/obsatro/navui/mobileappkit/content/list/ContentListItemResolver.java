package com.obsatro.navui.mobileappkit.content.list;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

/**
 * Content item resolver that gets the content object from an adapter list item.
 */
public class ContentListItemResolver {

    private ContentListItemResolver() {
    }

    /**
     * Tries to obtain the content object that references the given adapter list item.
     * @param object The list item representing a content item.
     * @return The content object referenced by the list item.
     * @throws IllegalStateException in case the given object is not resolvable.
     */
    public static Content getContentFromListItem(Object object) {
        // A null object fails this test and ends in the exception below.
        if (object instanceof ListAdapterItem) {
            // The object must be a SigListAdapterItem, or this cast throws ClassCastException.
            SigListAdapterItem adapterItem = (SigListAdapterItem) object;
            if (adapterItem.getTag() instanceof Content) {
                return (Content) adapterItem.getTag();
            }
        }
        // Also thrown when the item's tag is not a Content.
        throw new IllegalStateException("We need object to pass them to ContentPreviewScreen screen");
    }
}
