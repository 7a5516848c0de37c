package com.obsatro.navui.viewkit;

/**
 * An interface you use to access and control a view that shows a scrollable list.
 * 
 */
public interface NavCommunityPoiItemView extends NavView<NavCommunityPoiItemView$Attributes> {

    /**
     * Set the selection state of one item of the list.
     * 
     * @param index
     *            The index of the item in the list, whose selection state should change.
     * @param selected
     *            The selection state: <code>true</code> to set the item as selected, <code>false</code>
     *            to deselect.
     */
    void setItemSelected(int index, boolean selected);

}
