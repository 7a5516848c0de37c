/*
 * Notifies an ActiveRouteMonitor's listeners; RouteUpdater posts it through the task kit's system
 * adaptation.
 */
package com.obsatro.navui.mobilepowersavingkit;

class NotifyRunnable implements Runnable {

    final RouteUpdater updater;

    NotifyRunnable(final RouteUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.monitor.notifyListeners();
    }

}
