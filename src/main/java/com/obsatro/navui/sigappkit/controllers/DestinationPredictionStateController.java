/*
 * Controls the route-bar state that offers a predicted destination to the user. Results arrive
 * through predictionListener from the DestinationPredictionTask created in setUp; the listener
 * keeps a copy of the location, schedules its expiry, and calls requestState when the settings,
 * the mode and the route plan allow it and the prompt context (and, with ASR, the speech context)
 * is ready. showView fills the model, starts an ASR session or plays an alert, and starts the
 * countdown; accepting, rejecting, the timeout and a new state all end in finishState.
 * predictionState limits the offer to one until resetPredictionState, and it is saved with the
 * instance state.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.PromptContext$PromptContextStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.destinationprediction.DestinationPredictionTask;
import com.obsatro.navui.taskkit.destinationprediction.DestinationPredictionTask$DestinationPredictionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.DestinationPredictionLogger;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavDestinationPredictionMessageView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

public class DestinationPredictionStateController extends RouteBarStateBaseController implements PromptContext$PromptContextStateListener, SpeechAppContext.SpeechAppContextStateListener, NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener
{
    /**
     * Runs the spoken yes/no session when ASR proposals are enabled and usable; finishState and
     * tearDown stop it.
     */
    private final AsrDestinationProposalContext asrProposalContext;
    /**
     * Single countdown shared by every offer; its running flag stops showView from restarting it
     * and lets setUp request the state again while an offer is pending.
     */
    private final DestinationPredictionStateController$DestinationPredictionCountDownTimer countDownTimer;
    /**
     * Main-thread handler that runs checkPredictionRunnable and the prediction expiry.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The handler that expires the predicted destination; the same one as {@link #handler}. */
    private final Handler routeBarHandler = handler;

    /**
     * Local time from currentPositionTask when the current prediction arrived, or 0 when there is
     * none; a repeated result is treated as fresh while the difference stays below 3600.
     */
    long predictionTime;
    /**
     * Stays NOT_DONE until a prediction is offered or settled; while it is DONE, the listener,
     * checkDestinationPrediction and the context callbacks make no further offer.
     */
    DestinationPredictionStateController$PredictionState predictionState = DestinationPredictionStateController$PredictionState.NOT_DONE;
    /**
     * Value read back from saved instance state; setUp resets it to NOT_DONE, and it only decides
     * whether resetPredictionState may reopen offers.
     */
    private DestinationPredictionStateController$PredictionState restoredPredictionState = DestinationPredictionStateController$PredictionState.NOT_DONE;
    DestinationPredictionTask predictionTask = null;
    CurrentPositionTask currentPositionTask = null;
    /**
     * True when a prediction arrived while the view was in interactive mode; predictionState then
     * stays NOT_DONE so the prediction can be offered later.
     */
    boolean predictionIgnored = false;
    /**
     * Set once a prediction has been offered; a repeated, fresh result only counts as a duplicate
     * when this is true.
     */
    boolean predictionShown = false;
    /**
     * The controller's own copy of the latest prediction; each replacement and each expiry
     * releases the previous copy first.
     */
    Location2 predictedLocation = null;
    /**
     * Tracked from the prompt context callbacks; without it the listener holds back the offer.
     */
    private boolean promptContextReady;
    /**
     * Tracked from the speech context callbacks and read by shouldDelayForSpeech.
     */
    private boolean speechContextReady;
    private final SystemSettings settings;
    /**
     * Receives the computed visibility of the suggest-destinations option.
     */
    final SystemSettings publicSettings;

    private final DestinationPredictionTask$DestinationPredictionListener predictionListener = new DestinationPredictionTask$DestinationPredictionListener()
    {
        @Override
        public void onDestinationPredicted(Location2 location)
        {
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.DESTINATION_PREDICTION_COMPLETED);
            }
            final boolean hasDestinationPrediction = location != null;
            // A result with the same raw coordinate as the cached one, arriving within 3600 of it
            // while the earlier one was already shown, only marks the state DONE and keeps the
            // cached copy, time and expiry.
            if (hasDestinationPrediction && predictedLocation != null
                    && predictedLocation.getRawCoordinate().equals(location.getRawCoordinate())
                    && (currentPositionTask.getLocalTime() - predictionTime < 3600) && predictionShown)
            {
                predictionState = DestinationPredictionStateController$PredictionState.DONE;
            }
            else
            {
                // Any other result, null included, restarts the expiry at 3600000 ms, so the
                // cached prediction is dropped one hour after the latest change.
                routeBarHandler.removeCallbacks(expirePredictionRunnable);
                routeBarHandler.postDelayed(expirePredictionRunnable, 3600000);
                if (predictedLocation != null)
                {
                    predictedLocation.release();
                }
                // The listener stores a copy of the argument; the next result or the expiry
                // releases it.
                predictedLocation = hasDestinationPrediction ? location.copy() : null;
                predictionTime = hasDestinationPrediction ? currentPositionTask.getLocalTime() : 0L;

                predictionShown = false;
                if (Log.messageSequenceChartEnabled)
                {
                    if (predictionTask != null)
                    {
                        predictionTask.getMSCTag();
                    }

                    new StringBuilder("onDestinationPredicted(").append(hasDestinationPrediction ? location.getName() : "null").append(")");
                }
                // Offer only when a prediction exists, none has been handled yet,
                // shouldRequestPrediction holds and a prompt kit exists.
                if (hasDestinationPrediction && predictionState == DestinationPredictionStateController$PredictionState.NOT_DONE && shouldRequestPrediction() && appContext.getPromptKit() != null)
                {
                    // Returning early leaves predictionIgnored and predictionState unchanged, so
                    // onPromptContextReady or onSpeechAppContextReady can post
                    // checkPredictionRunnable later for the cached prediction.
                    if (!promptContextReady || shouldDelayForSpeech())
                    {
                        return;
                    }
                    requestState();
                    predictionShown = true;
                }
                // A null result is never ignored, and a real one counts as ignored only in
                // interactive mode; anything not ignored becomes DONE, so a null result or a
                // blocked offer also stops further requests until resetPredictionState.
                predictionIgnored = hasDestinationPrediction ? isInteractiveMode() : false;
                if (!predictionIgnored)
                {
                    predictionState = DestinationPredictionStateController$PredictionState.DONE;
                }
            }
        }
    };
    /**
     * Drops the cached prediction and its time; it is posted one hour after each new result and
     * run directly by release.
     */
    final Runnable expirePredictionRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (predictedLocation != null)
            {
                predictedLocation.release();
            }
            predictedLocation = null;
            predictionTime = 0L;
        }
    };

    /**
     * The key is not used: each call reads both features again, and the public visibility is true
     * only when track learning and destination prediction are both enabled.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener = new SystemSettings.OnSettingChangeListener()
    {

        @Override
        public void onSettingChanged(SystemSettings settings, String key)
        {
            boolean destinationPredictionEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.destination.prediction", false);
            boolean trackLearningEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.track.learning", false);
            boolean visibility = trackLearningEnabled && destinationPredictionEnabled;
            publicSettings.putBoolean("com.obsatro.navui.setting.RoutePlanningSuggestDestinations.VISIBILITY", visibility);
        }

    };

    /**
     * Posted once the prompt and speech contexts are ready; shouldRequestPrediction is checked
     * again when it runs, and only then is the prediction offered and marked DONE.
     */
    private final Runnable checkPredictionRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (shouldRequestPrediction())
            {
                requestState();
                predictionShown = true;
                predictionState = DestinationPredictionStateController$PredictionState.DONE;
            }
        }
    };

    public DestinationPredictionStateController(AppContext appContext)
    {
        super(appContext);
        this.asrProposalContext = new AsrDestinationProposalContext(appContext);
        this.countDownTimer = new DestinationPredictionStateController$DestinationPredictionCountDownTimer(this);

        // Private settings hold the feature switches, while the public store receives the derived
        // visibility.
        settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        publicSettings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.public.settings");

        // Listen for changes to track learning feature and for changes to destination prediction feature.
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.destination.prediction");
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.track.learning");

        // Calling the listener directly sets the public visibility at construction, before any
        // change is reported.
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.feature.destination.prediction");
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.feature.track.learning");
        // Listeners registered here are removed in release, which must be called to undo them.
        if (this.appContext.getSpeechAppKit() != null)
        {
            this.appContext.getSpeechAppKit().registerStateListener(this);
        }
        if (this.appContext.getPromptKit() != null)
        {
            this.appContext.getPromptKit().addPromptContextListener(this);
        }
    }

    @Override
    public void setUp(Context context, RouteController$RouteTaskInterface routeTask, Model<NavHomeView.Attributes> model)
    {
        super.setUp(context, routeTask, model);
        // Both tasks live until tearDown, which releases them and clears the fields.
        predictionTask = appContext.getTaskKit().newTask(DestinationPredictionTask.class);
        currentPositionTask = appContext.getTaskKit().newTask(CurrentPositionTask.class);

        predictionTask.enableMSCLogging(true, "DestinationPredictionTask");
        predictionTask.addDestinationPredictionListener(predictionListener);
        restoredPredictionState = DestinationPredictionStateController$PredictionState.NOT_DONE;

        // If a countdown started by an earlier showView is still running and a prediction is
        // cached, the state is requested again so the offer reappears after a new setUp.
        if (countDownTimer.running && predictedLocation != null)
        {
            requestState();
        }
    }

    /**
     * Starts a prediction on a short-lived task that is released right after predictDestination
     * returns; the method itself reads no result.
     */
    public void checkDestinationPrediction()
    {
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.DESTINATION_PREDICTION_CHECKED);
        }
        // Skipped while an offer is counting down, once the state is DONE, or when
        // shouldRequestPrediction fails.
        if (!countDownTimer.running && predictionState == DestinationPredictionStateController$PredictionState.NOT_DONE && shouldRequestPrediction())
        {
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.DESTINATION_PREDICTION_REQUESTED);
            }
            // Without a ready task kit nothing happens and no retry is scheduled here.
            if (appContext.getTaskKit() != null && appContext.getTaskKit().isReady())
            {
                DestinationPredictionTask task = appContext.getTaskKit().newTask(DestinationPredictionTask.class);
                if (task != null)
                {
                    if (Log.messageSequenceChartEnabled)
                    {
                        task.getMSCTag();
                    }
                    task.predictDestination();
                    task.release();
                }
            }
        }
    }

    /**
     * True only when the track-learning, destination-prediction and suggest-destinations settings
     * are all on, the view is not interactive and no valid route plan exists; a missing route task
     * or guidance task counts as no plan. For example, with all three settings on and a valid
     * plan, it returns false.
     */
    final boolean shouldRequestPrediction()
    {
        final boolean trackLearningEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.track.learning", false);
        final boolean destinationPredictionEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.destination.prediction", false);
        final boolean suggestDestinationsEnabled = settings.getBoolean("com.obsatro.navui.setting.RoutePlanningSuggestDestinations", false);
        final boolean interactiveMode = isInteractiveMode();
        boolean hasValidRoutePlan = false;
        if (routeTask != null)
        {
            RouteGuidanceTask rgt = routeTask.getRouteGuidanceTask();
            if (rgt != null)
            {
                hasValidRoutePlan = rgt.hasValidRoutePlan();
            }
        }
        if (Log.verboseEnabled)
        {
            new StringBuilder("trackLearningEnabled=").append(trackLearningEnabled).append("[true], destinationPredictionEnabled=")
                    .append(destinationPredictionEnabled).append("[true], suggestDestinationsEnabled=").append(suggestDestinationsEnabled)
                    .append("[true], isInteractiveMode=").append(interactiveMode).append("[false], hasValidRoutePlan=").append(hasValidRoutePlan)
                    .append("[false]");
        }
        return trackLearningEnabled && destinationPredictionEnabled && suggestDestinationsEnabled && !interactiveMode && !hasValidRoutePlan;
    }

    public boolean isPredictionIgnored()
    {
        return predictionIgnored;
    }

    @Override
    public NavRouteBarView$RouteBarState getState()
    {
        return NavRouteBarView$RouteBarState.DESTINATION_PREDICTION;
    }

    @Override
    public void showView()
    {
        // ASR is used only when the proposal setting is enabled and the ASR mode can be used right
        // now.
        final boolean asrEnabled = asrProposalContext.isAsrPredictedDestinationProposalEnabled() && asrProposalContext.canUseAsrMode();
        // Registers this controller as the message view's button listener; tearDown removes it.
        model.addModelCallback(NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_LISTENER, this);
        // Falls back to the favorite icon and an empty question when there is no task or no cached
        // prediction; home and work use fixed strings, and any other type puts the location name
        // into the generic string.
        final boolean noPrediction = predictionTask == null;
        Location2 prediction = predictedLocation;
        NavDestinationPredictionMessageView.ImageType icon =
                (noPrediction || prediction == null) ? NavDestinationPredictionMessageView.ImageType.FAVORITE : Location2$LocationType.HOME == prediction.getLocationType() ? NavDestinationPredictionMessageView.ImageType.HOME
                        : Location2$LocationType.WORK == prediction.getLocationType() ? NavDestinationPredictionMessageView.ImageType.WORK : NavDestinationPredictionMessageView.ImageType.FAVORITE;
        model.putEnum(NavHomeView.Attributes.DESTINATION_PREDICTION_ICON, icon);

        String question = "";
        if (!noPrediction && prediction != null)
        {
            final String name = prediction.getName();
            question =
                    Location2$LocationType.HOME == prediction.getLocationType() ? context.getString(R.string.navui_destination_prediction_going_to_home)
                            : Location2$LocationType.WORK == prediction.getLocationType() ? context.getString(R.string.navui_destination_prediction_going_to_work)
                                    : String.format(context.getString(R.string.navui_destination_prediction_going_to_generic), name);
        }
        model.putString(NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_QUESTION, question);
        model.putEnum(NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_RESPONSE_TYPE,
                asrEnabled ? NavDestinationPredictionMessageView.ResponseType.ASR : NavDestinationPredictionMessageView.ResponseType.STANDARD);

        model.putCharSequence(NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_ACCEPT_BUTTON_TEXT, context.getResources().getString(R.string.navui_yes));
        model.putCharSequence(NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_REJECT_BUTTON_TEXT, context.getResources().getString(R.string.navui_no));
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.DESTINATION_PREDICTION);
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.DESTINATION_PREDICTION_IN_ROUTEBAR);
        }
        // With ASR, the spoken answer comes back through AsrSessionResultRunnable, which accepts
        // or rejects; without it only an alert plays, and only if the prompt kit is ready.
        if (asrEnabled)
        {
            // Home and work send localized fixed names to the session, and any other type sends
            // the prediction's own name, or an empty one when nothing is cached.
            AsrDestinationProposalContext.AsrDestinationType destinationType =
                    predictedLocation == null ? AsrDestinationProposalContext.AsrDestinationType.OTHER : Location2$LocationType.HOME == predictedLocation.getLocationType() ? AsrDestinationProposalContext.AsrDestinationType.HOME
                            : Location2$LocationType.WORK == predictedLocation.getLocationType() ? AsrDestinationProposalContext.AsrDestinationType.WORK : AsrDestinationProposalContext.AsrDestinationType.OTHER;
            String destinationName;
            switch (destinationType)
            {
            case HOME:
                destinationName = context.getString(R.string.navui_home_location);
                break;
            case WORK:
                destinationName = context.getString(R.string.navui_work_location);
                break;
            default:
                destinationName = prediction == null ? "" : prediction.getName();
            }
            Pair<AsrDestinationProposalContext.AsrDestinationType, String> pair = new Pair<>(destinationType, destinationName);
            asrProposalContext.startAsrDestinationPredictionSession(pair.first, pair.second, new DestinationPredictionStateController$AsrSessionResultRunnable(this));
        }
        else
        {
            PromptContext promptKit = appContext.getPromptKit();
            if (promptKit != null && promptKit.isReady())
            {
                promptKit.playAlert(AudioAlerts$AlertType.ALTERNATIVE_ROUTE);
            }
        }
        // Starts the countdown once; further showView calls leave a running countdown alone, so
        // the timeout runs from the first show.
        if (!countDownTimer.running)
        {
            countDownTimer.countDown.start();
            countDownTimer.running = true;
        }
    }

    /**
     * Every way out (accept, reject, timeout, new state) reaches this method, which stops the ASR
     * session and cancels the countdown before the base class ends the state.
     */
    @Override
    protected final void finishState()
    {
        asrProposalContext.stopAsrDestinationPredictionSession();
        countDownTimer.countDown.cancel();
        countDownTimer.running = false;
        super.finishState();
    }

    /**
     * Removes the model callback, detaches the listener, and releases and clears both tasks so
     * that a repeated call skips them; the countdown and the handlers are left to release.
     */
    @Override
    public void tearDown()
    {
        if (model != null)
        {
            model.removeModelCallback(NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_LISTENER, this);
        }
        if (predictionTask != null)
        {
            predictionTask.removeDestinationPredictionListener(predictionListener);
            predictionTask.release();
            predictionTask = null;
        }
        if (currentPositionTask != null)
        {
            currentPositionTask.release();
            currentPositionTask = null;
        }
        asrProposalContext.stopAsrDestinationPredictionSession();
        super.tearDown();
    }

    /**
     * Ignored unless this state is active, so a late ASR result or button tap after the state
     * ended does nothing.
     */
    @Override
    public void onAcceptDestinationPrediction()
    {
        if (isInState())
        {
            logUserAction(DestinationPredictionLogger.UserAction.ACCEPTED);
            acceptPredictedDestination();
        }
    }

    @Override
    public void onRejectDestinationPrediction()
    {
        if (isInState())
        {
            logUserAction(DestinationPredictionLogger.UserAction.REJECTED);
            // Marks the rejection in the model before the state ends; acceptPredictedDestination
            // sets the same attribute back to false.
            if (model != null)
            {
                model.putBoolean(NavHomeView.Attributes.DESTINATION_PREDICTION_REJECTED, true);
            }
            finishState();
        }
    }

    @Override
    public void onPrepareNewState()
    {
        finishState();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle)
    {
        // Only predictionState is saved; the cached location and the countdown are not.
        bundle.putSerializable("saved-prediction-state", this.predictionState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle)
    {
        if (bundle != null)
        {
            // The restored value only affects resetPredictionState; it does not change
            // predictionState directly.
            restoredPredictionState = (DestinationPredictionStateController$PredictionState) bundle.getSerializable("saved-prediction-state");
        }
    }

    public void resetPredictionState()
    {
        // A prediction that was restored as already done is not offered again.
        if (restoredPredictionState != DestinationPredictionStateController$PredictionState.DONE)
        {
            predictionState = DestinationPredictionStateController$PredictionState.NOT_DONE;
        }
    }

    /**
     * A null model and a missing or false attribute both count as not interactive.
     */
    final boolean isInteractiveMode()
    {
        if (model != null)
        {
            final Boolean isInteractiveMode = model.getBoolean(NavHomeView.Attributes.INTERACTIVE_MODE);
            if (isInteractiveMode != null && isInteractiveMode)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a plan-route action that carries the persisted predicted location, clears the
     * rejected flag and ends the state; predictedLocation must be set, since it is dereferenced.
     */
    final void acceptPredictedDestination()
    {
        Action action = appContext.newAction(Uri.parse("action://PlanRouteToPredictedDestination"));
        action.addParameter(predictedLocation.persist());
        action.dispatchAction();
        if (model != null)
        {
            model.putBoolean(NavHomeView.Attributes.DESTINATION_PREDICTION_REJECTED, false);
        }
        finishState();
    }

    /**
     * Undoes the constructor's registrations and stops the countdown and the pending callbacks;
     * running the expiry directly frees the cached location at once instead of after the hour.
     */
    public void release()
    {
        if (countDownTimer != null)
        {
            if (countDownTimer.running)
            {
                countDownTimer.countDown.cancel();
                countDownTimer.running = false;
            }
        }
        handler.removeCallbacks(checkPredictionRunnable);
        routeBarHandler.removeCallbacks(expirePredictionRunnable);
        expirePredictionRunnable.run();
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.destination.prediction");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.track.learning");
        if (appContext.getSpeechAppKit() != null)
        {
            appContext.getSpeechAppKit().unregisterStateListener(this);
        }
        if (appContext.getPromptKit() != null)
        {
            appContext.getPromptKit().removePromptContextListener(this);
        }
    }

    /**
     * User actions are logged only when the separate prediction-logging setting is on.
     */
    private void logUserAction(final DestinationPredictionLogger.UserAction userAction)
    {
        if (settings.getBoolean("com.obsatro.navui.setting.feature.destination.prediction.logging", false))
        {
            DestinationPredictionLogger.logDestinationPredictionUserAction(userAction);
        }
    }

    /**
     * A ready prompt context lets a pending prediction be offered unless ASR is still waiting for
     * speech; the offer is posted to the handler rather than run here.
     */
    @Override
    public void onPromptContextReady()
    {
        promptContextReady = true;
        if (predictedLocation != null && predictionState == DestinationPredictionStateController$PredictionState.NOT_DONE && !shouldDelayForSpeech())
        {
            handler.post(checkPredictionRunnable);
        }
    }

    /**
     * Losing the prompt context cancels an offer that was posted but has not run yet.
     */
    @Override
    public void onPromptContextLost()
    {
        promptContextReady = false;
        handler.removeCallbacks(checkPredictionRunnable);
    }

    /**
     * Speech becoming ready posts the offer only if the prompt context is ready too, since the
     * listener needs both.
     */
    @Override
    public void onSpeechAppContextReady()
    {
        speechContextReady = true;
        if (predictedLocation != null && predictionState == DestinationPredictionStateController$PredictionState.NOT_DONE && promptContextReady)
        {
            handler.post(checkPredictionRunnable);
        }
    }

    @Override
    public void onSpeechAppContextLost()
    {
        // Cancels a posted offer, and shouldDelayForSpeech holds back new ones while ASR is
        // enabled.
        speechContextReady = false;
        handler.removeCallbacks(checkPredictionRunnable);
    }

    /**
     * True only when a speech kit exists, its context is not ready and ASR proposals are enabled;
     * without a speech kit or with ASR off, no offer waits for speech.
     */
    final boolean shouldDelayForSpeech()
    {
        return appContext.getSpeechAppKit() != null && !speechContextReady && asrProposalContext.isAsrPredictedDestinationProposalEnabled();
    }
}
