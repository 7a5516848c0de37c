/*
 * Wraps a 12-second Android CountDownTimer that ticks every 120 ms, drives the destination
 * prediction progress value and accepts the predicted destination when it runs out. The running
 * flag is shared with the controller, which sets it when it starts the countdown and clears it
 * when it cancels it, while onFinish here clears it on timeout.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.os.CountDownTimer;

import com.obsatro.navui.viewkit.NavHomeView;

class DestinationPredictionStateController$DestinationPredictionCountDownTimer
{
    final CountDownTimer countDown;
    final DestinationPredictionStateController       controller;
    boolean               running;

    DestinationPredictionStateController$DestinationPredictionCountDownTimer(final DestinationPredictionStateController controller)
    {
        super();
        this.controller = controller;
        this.countDown = new CountDownTimer(12000L, 120L)
        {
            public void onTick(long millisUntilFinished)
            {
                // Progress is written only while the controller's state is active and it has a
                // model, so ticks after the state ends change nothing.
                if (DestinationPredictionStateController$DestinationPredictionCountDownTimer.this.controller.isInState() && DestinationPredictionStateController$DestinationPredictionCountDownTimer.this.controller.model != null)
                {
                    // Elapsed time as a percentage: with 3000 ms left, (12000 - 3000) / 12000.0 *
                    // 100 = 75.
                    DestinationPredictionStateController$DestinationPredictionCountDownTimer.this.controller.model.putInt(NavHomeView.Attributes.DESTINATION_PREDICTION_PROGRESS_VALUE, (int) ((12000L - millisUntilFinished) / 12000.0 * 100.0));
                }
            }
            
            public void onFinish()
            {
                DestinationPredictionStateController$DestinationPredictionCountDownTimer.this.running = false;
                DestinationPredictionStateController$DestinationPredictionCountDownTimer.this.controller.acceptPredictedDestination();
            }
        };
    }
}
