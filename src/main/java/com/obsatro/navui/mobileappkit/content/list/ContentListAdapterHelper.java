package com.obsatro.navui.mobileappkit.content.list;
import com.obsatro.navui.controlport.NavListItem;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to retrieve some information from a content list adapter.
 *
 */
public class ContentListAdapterHelper {

    /**
     * Tells if any content is selected on the adapter of a content list.
     * @param listAdapter The content list adapter.
     * @return True if any content item is selected, false otherwise.
     */
    public static boolean isAnyContentSelected(ContentListAdapter listAdapter) {
        Preconditions.checkNotNull(listAdapter, "ContentListAdapter cannot be null");

        boolean isSelectedItem = false;
        int numberOfItems = listAdapter.getCount();
        // Stops at the first checked item; an empty adapter gives false.
        for(int i = 0; i < numberOfItems && !isSelectedItem; i++) {
            isSelectedItem = ((SigListAdapterItem) listAdapter.getItem(i)).getModel().getBoolean(NavListItem.Attributes.CHECKED);
        }

        return isSelectedItem;
    }

    /**
     * Returns all the selected contents from a list of content items.
     * @param listAdapter The content list adapter.
     * @return A list of all selected contents in the list.
     */
    public static List<Content> getSelectedContentFromAdapter(ContentListAdapter listAdapter) {
        // The adapter must not be null.
        Preconditions.checkNotNull(listAdapter, "ContentListAdapter cannot be null");

        // Empty when nothing is checked; never null.
        ArrayList<Content> listOfSelectedContent = new ArrayList<Content>();
        int numberOfItems = listAdapter.getCount();
        for(int i = 0; i < numberOfItems; i++) {
            SigListAdapterItem item = (SigListAdapterItem) listAdapter.getItem(i);
            if(item.getModel().getBoolean(NavListItem.Attributes.CHECKED)) {
                // Every checked item must have a Content tag, or the cast throws
                // ClassCastException.
                listOfSelectedContent.add((Content)item.getTag());
            }
        }

        return listOfSelectedContent;
    }
}
