/*
 * Click listener for the edit list. Each click toggles the clicked row's checked flag in its model
 * and asks the edit controller's screen to refresh its directives.
 */
package com.obsatro.navui.mobileappkit.content.controller;
import com.obsatro.navui.controlport.NavListItem;

import android.view.View;

import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.mobileappkit.content.list.BaseOnListListener;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

class EditContentController$SelectedItemListener extends BaseOnListListener {

    EditContentController$SelectedItemListener(final EditContentController controller) {
        this.controller = controller;
    }

    private final EditContentController controller;

    @Override
    public final void onItemClick(View view, Object el, int index) {

        // Anything that is not a ListAdapterItem fails here with IllegalArgumentException. The
        // cast below further requires a SigListAdapterItem.
        Preconditions.checkArgument(el instanceof ListAdapterItem, "");
        final SigListAdapterItem adapterItem = (SigListAdapterItem) el;
        Boolean currentSelectionState = adapterItem.getModel().getBoolean(NavListItem.Attributes.CHECKED);
        // Flips the flag: an unchecked row becomes checked, and a checked one becomes unchecked.
        adapterItem.getModel().putBoolean(NavListItem.Attributes.CHECKED, !currentSelectionState);
        controller.mobileAppScreen.invalidateDirectives();
    }

}
