/*
 * Single-method contract that turns one content entry into a list adapter row.
 */
package com.obsatro.navui.mobileappkit.content.list.item;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

public interface ListItemFactory {

    public SigListAdapterItem createListItem(final Content content);

}
