/*
 * Clears the view's childFocusRequested flag; the view posts it 2500 ms after each child focus
 * request.
 */
package com.obsatro.navui.sigviewkit;

class ClearFocusRequestRunnable implements Runnable {

    final SigHorizontalScrollView view;
    
    ClearFocusRequestRunnable(SigHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.childFocusRequested = false;
    }

}
