/*
 * Wraps a list handler and drives the screen model's LOADING and ERROR_NOTIFICATION_VISIBILITY
 * flags from request outcomes. Done and cancel clear LOADING before forwarding, and progress
 * forwards and records when it arrived. Errors are handled here rather than forwarded. A
 * deprecated-API error in the startup flow opens the app-outdated screen. Other errors show the
 * error notification, either at once or after a delay: DelayedUICallback calls back
 * onDelayedUICallback, whose Runnable shows it.
 */
package com.obsatro.navui.mobileappkit.content.list;
import com.obsatro.navui.viewkit.NavContentSelectionView;


import com.obsatro.navui.contentkit.ContentContext;
import android.content.Context;
import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppOutdatedScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.util.DelayedUICallback;
import com.obsatro.navui.mobileappkit.util.DelayedUICallback;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.List;

public class LoadingResultRequestListener extends BaseAdapterWrapper implements DelayedUICallback.DelayedUICallbackListener {

    private final Model<NavContentSelectionView.Attributes> screenModel;
    /**
     * Zero means no progress has been reported yet; otherwise holds the wall-clock time of the
     * latest progress callback.
     */
    private long lastProgressTime = 0;
    /**
     * Created on the first delayed error and reused for later ones.
     */
    private DelayedUICallback delayedUICallback;

    public LoadingResultRequestListener(final AppContext appContext,
            final Model<NavContentSelectionView.Attributes> screenModel, ListHandler handler) {
        super(appContext, handler);
        this.screenModel = screenModel;
    }

    @Override
    public void onDone(List<Content> contentList) {
        screenModel.putBoolean(NavContentSelectionView.Attributes.LOADING, false);
        handler.onDone(contentList);
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> errorType) {
        long currentTimeMillis = System.currentTimeMillis();
        Context applicationContext = appContext.getSystemPort().getApplicationContext();

        if (GenericRequestError.API_DEPRECATED.equals(errorType.getErrorType())) {
            FlowMode flowMode = screenModel
                    .getEnum(NavContentSelectionView.Attributes.FLOW_MODE);
            // A deprecated API during startup sends the user to the outdated-app screen, passing
            // the startup flow mode on.
            if (FlowMode.STARTUP_FLOW.equals(flowMode)) {
                getAppContext().getSystemPort().startScreen(
                        new Intent(AppOutdatedScreen.class.getSimpleName()).putExtra(
                                "flow-mode", FlowMode.STARTUP_FLOW));
            } else {
                // Outside the startup flow, a deprecated API is reported like any other error,
                // after the delay.
                scheduleDelayedUpdate(applicationContext);
            }
        } else {

            // Worked case, with a default delay D: progress at t=1000 and an error at t=1000+D
            // shows the error now, while an error at t=1000+D-1 is delayed. With no progress seen
            // (zero), every such error is delayed.
            if (lastProgressTime != 0
                    && (currentTimeMillis - lastProgressTime) >= DelayedUICallback
                            .getDefaultDelayInMillis(applicationContext)) {
                // Immediately because we already waited a little bit
                showErrorNotification();
            } else {
                scheduleDelayedUpdate(applicationContext);
            }
        }
    }

    private void scheduleDelayedUpdate(Context applicationContext) {
        if (delayedUICallback == null) {
            delayedUICallback = new DelayedUICallback(applicationContext, this);
        }
        // Start the delay
        delayedUICallback.scheduleAtOnce();
    }

    @Override
    public void onProgress(float progress) {

        handler.onProgress(progress);
        // Recorded after forwarding; onError uses it to decide whether enough time has passed to
        // skip the delay.
        lastProgressTime = System.currentTimeMillis();
    }

    @Override
    public void onCancel() {
        screenModel.putBoolean(NavContentSelectionView.Attributes.LOADING, false);
        handler.onCancel();
    }

    @Override
    public Runnable onDelayedUICallback(int pendingUIWorkId) {
        // The pending work id is ignored, so every delayed callback shows the same error
        // notification.
        return new Runnable() {
            @Override
            public void run() {
                showErrorNotification();
            }
        };
    }

    /**
     * Shared by the immediate and delayed error paths; it clears loading before making the
     * notification visible.
     */
    final void showErrorNotification() {
        screenModel.putBoolean(NavContentSelectionView.Attributes.LOADING, false);
        screenModel.putBoolean(NavContentSelectionView.Attributes.ERROR_NOTIFICATION_VISIBILITY,
                true);
    }
}
