/*
 * Handler task that shows the controller's current subtitle at its scheduled start time.
 */
package com.obsatro.navui.mobileappkit.controllers;

class SubtitleController$1 implements Runnable {
    final SubtitleController controller;

    SubtitleController$1(SubtitleController subtitleController) {
        this.controller = subtitleController;
    }

    @Override
    public void run() {
        this.controller.showSubtitle();
    }
}
