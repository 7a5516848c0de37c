/*
 * Hosts the app's screen and turns its launch intent, or a later new intent, into actions through
 * an intent handler. When the app kit can report its state, handling waits until that state is
 * RUNNING. onResume decides whether to wait, onStateChanged does the deferred handling, and
 * onPause drops the state observer and pauses analytics. The activity also hides the map while the
 * rating or information-sharing flows run, and lets a pub-sub flag disable the back key.
 */
package com.obsatro.belgradeapp;

import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppStates$AppState;
import com.obsatro.navui.appkit.AppStates$AppStateObserver;
import com.obsatro.navui.appkit.AppStates$AppStateProvider;
import com.obsatro.navui.input.ActionHandler;
import com.obsatro.navui.input.intent.IntentActionHandler;
import com.obsatro.navui.mobilesystemport.MobileSystemActivity;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

public class BelgradeAppActivity extends MobileSystemActivity implements AppStates$AppStateObserver {

    /**
     * Built in onCreate from the app kit; it receives the current intent from either onResume or
     * onStateChanged.
     */
    private ActionHandler<Intent> intentHandler;
    /**
     * True while an intent is held back because the state was not RUNNING at the last onResume;
     * with no provider it stays false, so intents are handled at once.
     */
    private boolean waitingForAppState = false;
    /**
     * Present only when the app kit itself implements the provider interface, checked once in
     * onCreate.
     */
    private Optional<AppStates$AppStateProvider> appStateProvider = Optional.absent();
    private SystemSettings systemSettings;
    private AnalyticsContext analyticsContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        if (Log.debugEnabled) {
            new StringBuilder("onCreate ").append(this.getIntent()).append("  ").append(this);
        }

        super.onCreate(savedInstanceState);
        this.intentHandler = new IntentActionHandler(getAppKit());
        // The instanceof test guards the cast; otherwise the provider stays absent and onResume
        // never waits.
        if (getAppKit() instanceof AppStates$AppStateProvider) {
            this.appStateProvider = Optional.<AppStates$AppStateProvider>of((AppStates$AppStateProvider) getAppKit());
        }
        this.systemSettings = getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings");
        this.analyticsContext = (AnalyticsContext) getAppKit().getKit(AnalyticsContext.className);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Log.debugEnabled) {
            new StringBuilder("onResume").append(this.getIntent());
        }

        if (this.appStateProvider.isPresent()) {
            // Recomputed on every resume: any state other than RUNNING sets it true, RUNNING sets
            // it false.
            waitingForAppState = (this.appStateProvider.get().getCurrentState() != AppStates$AppState.RUNNING);
            // Registered here and unregistered in onPause, so state callbacks arrive only between
            // resume and pause.
            this.appStateProvider.get().registerObserver(this);
        }

        // When waiting, onStateChanged handles this same intent later instead.
        if (!waitingForAppState) {
            // handle only if we're not waiting
            this.intentHandler.handle(getIntent());
         }
        if (this.analyticsContext != null) {
            this.analyticsContext.resumeTracking();
        }
    }

    @Override
    public void setChromeState(final SystemContext.ChromeState chromeState) {
        // Both flags default to false when unset; if either is true, the map is hidden before the
        // base class applies the chrome state.
        boolean rateFlowRunning = this.systemSettings.getBoolean("com.obsatro.mobile.stats.RATE_APPLICATION_FLOW_RUNNING", false);
        boolean informationSharingFlowRunning = this.systemSettings.getBoolean("com.obsatro.mobile.stats.INFORMATION_SHARING_FLOW_RUNNING", false);
        if (rateFlowRunning || informationSharingFlowRunning) {
            // Shows no map
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        }
        super.setChromeState(chromeState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.appStateProvider.isPresent()) {
            // A RUNNING change that happens while paused is therefore not seen; the next onResume
            // recomputes the waiting flag instead.
            this.appStateProvider.get().unregisterObserver(this);
        }
        if (this.analyticsContext != null) {
            this.analyticsContext.pauseTracking();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        this.paused2 = true;
        super.onSaveInstanceState(outState);
    }
    /**
     * Stores the new {@code Intent} so that it is handled when the {@code Activity} resumes.
     *
     * @param data the new {@code Intent}
     */
    @Override
    protected void onNewIntent(final Intent data) {
        if (Log.debugEnabled) {
            new StringBuilder("onNewIntent ").append(data);
        }

        super.onNewIntent(data);

        // Replacing the stored intent makes getIntent in onResume or onStateChanged return this
        // one rather than the launch intent.
        setIntent(data);
    }

    @Override
    public void onStateChanged(final AppStates$AppState state) {
        // All three must hold: RUNNING arriving while waiting but with this.resumed false does
        // nothing. Clearing the flag afterwards keeps a repeated RUNNING notification from
        // handling the intent twice.
        if (state == AppStates$AppState.RUNNING && waitingForAppState && this.resumed) {
            this.intentHandler.handle(getIntent());
            waitingForAppState = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Defaults to true, so back works unless the flag is set false; when false, the press is
        // swallowed.
        boolean isBackButtonEnabled = getAppKit().getSystemPort().getPubSubManager()
                .getBoolean("com.obsatro.navui.stocknavapp.hardware_back_button_enabled", true);

        if (isBackButtonEnabled) {
            super.onBackPressed();
        }
    }
}
