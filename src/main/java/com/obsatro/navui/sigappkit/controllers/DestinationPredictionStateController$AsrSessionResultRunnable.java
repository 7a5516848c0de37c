/*
 * Turns the outcome of an ASR destination proposal session into a decision on the controller.
 * setSessionResult stores the result, and run accepts the prediction only when that result is
 * Boolean.TRUE and rejects it for anything else, including a result that was never set.
 */
package com.obsatro.navui.sigappkit.controllers;

class DestinationPredictionStateController$AsrSessionResultRunnable implements AsrDestinationProposalContext.SessionResultReporter
{
    final DestinationPredictionStateController controller;
    private Object         sessionResult;

    DestinationPredictionStateController$AsrSessionResultRunnable(final DestinationPredictionStateController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void setSessionResult(Object object)
    {
        this.sessionResult = object;
    }

    @Override
    public void run()
    {
        if (Boolean.TRUE.equals(this.sessionResult))
        {
            controller.onAcceptDestinationPrediction();
            return;
        }
        controller.onRejectDestinationPrediction();
    }
}
