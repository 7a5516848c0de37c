/*
 * Plays timed subtitles from three parallel resource arrays: the texts, their start offsets and
 * their end offsets in milliseconds. startFrom anchors a base uptime and schedules a chain of
 * start and end runnables on a main-looper handler. Each end schedules the next start, and the
 * listener is told whenever a subtitle starts or ends.
 */
package com.obsatro.navui.mobileappkit.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

public class SubtitleController {
    /**
     * Uptime in ms that matches offset zero; every post adds an array offset to it.
     */
    long startTime;
    final Runnable startRunnable = new SubtitleController$1(this);
    int currentIndex;
    SubtitleController$HandlerWrapper handler = new SubtitleController$HandlerWrapper();
    final SubtitleController$SubtitleListener listener;
    private final int[] endTimes;
    private final String[] subtitles;
    private final Runnable endRunnable = new SubtitleController$2(this);
    final int[] startTimes;
    final int subtitleCount;

    public SubtitleController(Context context, int subtitlesResId, int startTimesResId, int endTimesResId, SubtitleController$SubtitleListener listener) {
        Resources resources = context.getResources();
        this.subtitles = resources.getStringArray(subtitlesResId);
        this.startTimes = resources.getIntArray(startTimesResId);
        this.endTimes = resources.getIntArray(endTimesResId);
        this.subtitleCount = this.subtitles.length;
        validateArrays();
        this.listener = listener;
    }

    private void validateArrays() {
        // Accepted example: starts {0, 1500} and ends {1000, 2000}; an end not after its own
        // start, or a start before the previous end, throws.
        if (this.subtitles.length != this.startTimes.length || this.startTimes.length != this.endTimes.length) {
            throw new IllegalStateException("Subtitle array lengths don't match");
        }
        int i = 0;
        while (i < this.subtitleCount) {
            if (this.endTimes[i] <= this.startTimes[i]) {
                throw new IllegalStateException("End times must come after their start times");
            } else if (i <= 0 || this.endTimes[i - 1] <= this.startTimes[i]) {
                i++;
            } else {
                throw new IllegalStateException("Start times must not come before previous end times");
            }
        }
    }

    public void startFrom(int fromMs) {
        stop();
        // Moving the base back by fromMs makes offset fromMs fall at now. For example, fromMs 1200
        // with subtitles at 0..1000 and 1500..2000 skips the first, reports an end, and posts the
        // second start 300 ms from now.
        this.startTime = SystemClock.uptimeMillis() - ((long)fromMs);
        for (int i = 0; i < this.subtitleCount; i++) {
            if (this.endTimes[i] > fromMs) {
                this.currentIndex = i;
                int currentStartTime = this.startTimes[this.currentIndex];
                if (currentStartTime <= fromMs) {
                    showSubtitle();
                    return;
                }
                this.listener.onSubtitleEnd();
                this.handler.postAtTime(this.startRunnable, ((long) currentStartTime) + this.startTime);
                return;
            }
        }
        // Past every end time, only an end is reported and nothing is scheduled.
        this.listener.onSubtitleEnd();
    }

    public void stop() {
        this.handler.removeCallbacksAndMessages(null);
    }

    final void showSubtitle() {
        this.listener.onSubtitleStart(this.subtitles[this.currentIndex]);
        this.handler.postAtTime(this.endRunnable, this.startTime + ((long) this.endTimes[this.currentIndex]));
    }
}
