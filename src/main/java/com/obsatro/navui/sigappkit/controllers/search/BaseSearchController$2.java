/*
 * Runnable behind scheduleSearch's 300 ms delay. It searches with the view's text as read when it
 * runs, not when it was posted.
 */
package com.obsatro.navui.sigappkit.controllers.search;

class BaseSearchController$2 implements Runnable {
    final BaseSearchController controller;

    BaseSearchController$2(BaseSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.search(this.controller.getSearchText());
    }
}
