package com.obsatro.navui.mobileappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SearchScreen$Verb;
import com.obsatro.navui.mobileappkit.R;

/**
 * Updates an address of a search item that has no location, such as a contact's address that
 * could not be found: the parameters are the item, the address and the provider's id. The
 * location the user picks in the location selection screen becomes the item's new address and the
 * unknown one is hidden, which the provider then stores, as {@link MobileStartAddAddressAction} does.
 */
public class MobileStartUpdateAddressAction extends MobileStartAddAddressAction {

    public MobileStartUpdateAddressAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        return startLocationSelection(R.string.navui_update_address, SearchScreen$Verb.UPDATE);
    }
}
