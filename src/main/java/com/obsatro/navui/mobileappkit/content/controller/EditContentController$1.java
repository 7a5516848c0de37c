/*
 * Listener passed to the delete action by the edit controller: when that action completes, it
 * finishes the controller's screen if one is set.
 */
package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;

final class EditContentController$1 implements ObservableAction$ActionCompleteListener {

    EditContentController$1(final EditContentController controller) {
        this.controller = controller;
    }

    private final EditContentController controller;

    @Override
    public void onActionComplete(final Action action) {
        // With no screen set, completion is ignored.
        if (controller.mobileAppScreen != null) {
            controller.mobileAppScreen.finish();
        }
    }

}
