package com.obsatro.navui.mobileappkit.content.list;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;

/**
 * Supplies the extra last row's label resource id and its click Action, both chosen from the
 * screen request.
 */
public interface LastItemAdapterWrapper$LastItemModel {
    public int getResText(ScreenRequest screenRequest);
    Action getAction(ScreenRequest screenRequest);
}
