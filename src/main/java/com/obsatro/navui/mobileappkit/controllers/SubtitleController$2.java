/*
 * Handler task run at a subtitle's end time: it reports the end, advances currentIndex, and
 * schedules the next subtitle's start at startTime plus that subtitle's offset, stopping after the
 * last one.
 */
package com.obsatro.navui.mobileappkit.controllers;

class SubtitleController$2 implements Runnable {
    final SubtitleController controller;

    SubtitleController$2(SubtitleController subtitleController) {
        this.controller = subtitleController;
    }

    @Override
    public void run() {
        this.controller.listener.onSubtitleEnd();
        SubtitleController subtitleController = this.controller;
        subtitleController.currentIndex = subtitleController.currentIndex + 1;
        if (this.controller.currentIndex < this.controller.subtitleCount) {
            this.controller.handler.postAtTime(this.controller.startRunnable, this.controller.startTime + ((long) this.controller.startTimes[this.controller.currentIndex]));
        }
    }
}
