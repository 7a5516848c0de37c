/*
 * Click listener for the error view's try-again button that reissues the owning controller's last
 * content request.
 */
package com.obsatro.navui.mobileappkit.content.controller;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;

class DownloadContentController$TryAgainOnClickListener implements NavOnClickListener {

    private final BaseContentController controller;

    /**
     * @param controller
     *            Controller that request new content.
     */
    public DownloadContentController$TryAgainOnClickListener(final BaseContentController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the controller has not made any request yet.
        controller.requestContentAgain();
    }
}
