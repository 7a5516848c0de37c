package com.obsatro.navui.mobileappkit;


import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.mobileappkit.action.MobileUpdateSearchItemAction;

class MobileLocationSelectionScreen$UpdateAddressActionListener implements ObservableAction$ActionCompleteListener {
    final MobileLocationSelectionScreen screen;

    MobileLocationSelectionScreen$UpdateAddressActionListener(MobileLocationSelectionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onActionComplete(Action action) {
        // The cast assumes the completed action is a MobileUpdateSearchItemAction. The field is updated
        // first so the screen holds the new item when it finishes.
        this.screen.searchItem = ((MobileUpdateSearchItemAction) action).getUpdatedSearchItem();
        this.screen.finishWithSearchItem(this.screen.searchItem);
    }
}
