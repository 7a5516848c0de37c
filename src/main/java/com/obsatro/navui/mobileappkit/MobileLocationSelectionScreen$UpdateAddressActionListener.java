package com.obsatro.navui.mobileappkit;


import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.appkit.action.UpdateSearchItemAction;

class MobileLocationSelectionScreen$UpdateAddressActionListener implements ObservableAction$ActionCompleteListener {
    final MobileLocationSelectionScreen screen;

    MobileLocationSelectionScreen$UpdateAddressActionListener(MobileLocationSelectionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onActionComplete(Action action) {
        // The cast assumes the completed action is an UpdateSearchItemAction. The field is updated
        // first so the screen holds the new item when it finishes.
        this.screen.searchItem = ((UpdateSearchItemAction) action).getUpdatedSearchItem();
        this.screen.finishWithSearchItem(this.screen.searchItem);
    }
}
