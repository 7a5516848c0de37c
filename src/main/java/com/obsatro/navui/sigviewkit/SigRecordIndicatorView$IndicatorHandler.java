/*
 * Drives the record image's blink by posting messages to itself on this handler's looper. A
 * message with what 1 shows the image and schedules a 2 after the interval, and a 2 hides it and
 * schedules a 1. A 3 hides it and resets the count without rescheduling. Each show or hide counts
 * as one step, and once the step limit is reached the queue is cleared and the image left visible.
 */
package com.obsatro.navui.sigviewkit;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Implements the blinking logic for the record indicator.
 * If the indicator is supposed to be visible, the image
 * will blink on/off with a specified interval and for a
 * specified number of times.
 */

@SuppressLint("HandlerLeak")
final class IndicatorHandler extends Handler {
    private final long blinkIntervalMs;
    private final int blinkLimit;
    private final Visibility visibility;
    private int blinkCount;
    final SigRecordIndicatorView recordView;

    public IndicatorHandler(SigRecordIndicatorView recordView, long blinkIntervalMs, int blinkLimit,
            Visibility defaultVisibility) {
        this.recordView = recordView;
        this.blinkIntervalMs = blinkIntervalMs;
        // Doubled because each show and each hide is counted: a limit of 3 allows 6 steps. A limit
        // of 0 never matches the count, which is at least 1 after a step, so blinking then
        // continues until stopped.
        this.blinkLimit = blinkLimit * 2; // for in/out blinks
        this.visibility = defaultVisibility;
    }

    public final void startBlinking() {
        blinkCount = 0;
        if (recordView.viewContext.isAnimationEnabled()) {
            // Starting visible begins the cycle with a show step, otherwise with a hide step;
            // messages already queued are not removed here.
            sendMessage(obtainMessage(visibility == Visibility.VISIBLE ? 1 : 2));
        } else {
            // Without animation any pending blink is dropped and the image simply stays visible.
            removeCallbacksAndMessages(null);
            recordView.recordImage.getView().setVisibility(View.VISIBLE);
        }
    }

    public final void stopBlinking() {
        removeCallbacksAndMessages(null);
        sendMessage(obtainMessage(3));
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                recordView.recordImage.getView().setVisibility(View.VISIBLE);
                sendMessageDelayed(obtainMessage(2), blinkIntervalMs);
                blinkCount++;
                break;
            }
            case 2: {
                recordView.recordImage.getView().setVisibility(View.INVISIBLE);
                sendMessageDelayed(obtainMessage(1), blinkIntervalMs);
                blinkCount++;
                break;
            }
            case 3: {
                recordView.recordImage.getView().setVisibility(View.INVISIBLE);
                blinkCount = 0;
                return;
            }
            default: {
                if (Log.errorEnabled) {
                    new StringBuilder("Bad message [").append(msg.what).append("]");
                }
                break;
            }
        }

        // blink limit reached: stop and leave the image visible
        if (blinkCount == blinkLimit) {
            removeCallbacksAndMessages(null);
            recordView.recordImage.getView().setVisibility(View.VISIBLE);
        }
    }
}
