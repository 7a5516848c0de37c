/*
 * Drives the JUNCTIONS_VIEW route bar state from the map renderer's junction view events. The
 * state is requested when the realistic view, or the synthetic view with split screen enabled, is
 * shown in landscape, and it is finished once neither counts as shown. setUp registers this
 * controller with the model and the renderer and turns off auto-hide for the realistic view;
 * tearDown undoes this. showView saves the ETA panel mode and clock visibility, and finishState
 * restores them. hideRequested carries a hide request from a state change or click to
 * onJunctionsViewReadyToHide, which then clears the view.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavOnJunctionsViewInteractionListener;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

/**
 * This controller controls the route bar state for both synthetic
 * and realistic junction views.
 */
public class JunctionsViewStateController extends RouteBarStateBaseController
        implements MapJunctionsViewControl.JunctionsViewListener, NavOnJunctionsViewInteractionListener {

    /**
     * Obtained in setUp from the default map's renderer and used until tearDown.
     */
    private MapJunctionsViewControl junctionsViewControl;
    /**
     * Saved in showView before the panel is forced to WIDE, and written back in finishState.
     */
    private NavEtaPanelView.EtaPanelMode etaPanelModeBefore;
    /**
     * Set by a SHOULD_HIDE event or a click; onJunctionsViewReadyToHide clears the junctions view
     * only while it is true.
     */
    private boolean hideRequested;
    /**
     * Captured only when showView finds the synthetic view shown; otherwise it keeps its earlier
     * value.
     */
    private boolean clockWasVisible;

    /**
     * Creates a new junctions view state controller.
     *
     * @param appContext
     *            The {@link AppContext} object belonging to the current instance of the application.
     */
    protected JunctionsViewStateController(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public NavRouteBarView$RouteBarState getState() {
        return NavRouteBarView$RouteBarState.JUNCTIONS_VIEW;
    }

    @Override
    public void setUp(final Context context, final RouteController$RouteTaskInterface routeTaskInterface,
            final Model<NavHomeView.Attributes> model) {
        super.setUp(context, routeTaskInterface, model);

        // Reset so that a hide request from an earlier session does not clear the next junctions
        // view.
        hideRequested = false;

        this.model.addModelCallback(NavHomeView.Attributes.JUNCTIONS_VIEW_INTERACTION_LISTENER, this);

        junctionsViewControl = appContext.getDefaultMap().getMapRenderer().getMapJunctionsViewControl();
        // Auto-hide for the realistic view stays off while this controller is set up and is turned
        // back on in tearDown.
        junctionsViewControl.setJunctionsViewAutoHide(MapJunctionsViewControl.JunctionsViewType.REALISTIC_VIEW, false);
        junctionsViewControl.addJunctionsViewListener(this);
    }

    @Override
    public void tearDown() {
        // Finishing first restores the ETA panel mode and clock before the callbacks are removed.
        if (isInState()) {
            finishState();
        }

        model.removeModelCallback(NavHomeView.Attributes.JUNCTIONS_VIEW_INTERACTION_LISTENER, this);

        // Listener removal and restoring auto-hide happen only when routeTask is non-null.
        if (routeTask != null) {
            junctionsViewControl.removeJunctionsViewListener(this);
            junctionsViewControl.setJunctionsViewAutoHide(MapJunctionsViewControl.JunctionsViewType.REALISTIC_VIEW, true);

            // Auto-hide for the synthetic view is turned back on only when the model's
            // split-screen attribute is true.
            if (Boolean.TRUE.equals(model.getBoolean(NavHomeView.Attributes.SPLIT_SCREEN_FOR_SYNTHETIC_JUNCTIONS_VIEW))) {
                junctionsViewControl.setJunctionsViewAutoHide(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW, true);
            }
        }

        super.tearDown();
    }

    @Override
    public void showView() {
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.JUNCTIONS_VIEW);
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);

        final MapJunctionsViewControl.JunctionsViewState syntheticViewState = junctionsViewControl
                .getJunctionsViewState(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW);
        // When the synthetic view is shown, the ETA panel and the clock are hidden, and the
        // clock's earlier visibility is stored for finishState.
        if (syntheticViewState.equals(MapJunctionsViewControl.JunctionsViewState.SHOWN)) {
            model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.GONE);
            clockWasVisible = model.getBoolean(NavHomeView.Attributes.CURRENT_TIME_VISIBILITY);
            model.putBoolean(NavHomeView.Attributes.CURRENT_TIME_VISIBILITY, false);
        } else {
            model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.VISIBLE);
        }
        etaPanelModeBefore = (NavEtaPanelView.EtaPanelMode) model.getEnum(NavHomeView.Attributes.ETA_PANEL_MODE);
        model.putEnum(NavHomeView.Attributes.ETA_PANEL_MODE, NavEtaPanelView.EtaPanelMode.WIDE);
    }

    // JunctionViewListener implementation

    @Override
    public void onJunctionsViewStateChange(final MapJunctionsViewControl.JunctionsViewType type,
            final MapJunctionsViewControl.JunctionsViewState state) {
        if (Log.entryEnabled) {
            new StringBuilder().append("onJunctionsViewStateChange(").append(type).append(" , ").append(state)
                    .append(")");
        }
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        final int orientation = configuration.orientation;

        // react to the realistic view, or to the synthetic view when split screen is enabled
        if (MapJunctionsViewControl.JunctionsViewType.REALISTIC_VIEW.equals(type)
                || (MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW.equals(type) && isSplitScreenEnabled())) {
            // For example, SHOULD_HIDE on the realistic view sets the flag, and a later SHOWN
            // event sets it back to false.
            hideRequested = MapJunctionsViewControl.JunctionsViewState.SHOULD_HIDE.equals(state);

            // The state is requested only in landscape. A SHOWN event in portrait falls to the
            // else branch, which can finish the state.
            if (MapJunctionsViewControl.JunctionsViewState.SHOWN.equals(state)
                    && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestState();
            } else if (isInState()) {
                final MapJunctionsViewControl.JunctionsViewState realisticViewState = junctionsViewControl
                        .getJunctionsViewState(MapJunctionsViewControl.JunctionsViewType.REALISTIC_VIEW);

                final MapJunctionsViewControl.JunctionsViewState syntheticViewState = junctionsViewControl
                        .getJunctionsViewState(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW);

                // The state ends only when the realistic view is not shown and the synthetic view
                // does not count as shown. Without split screen the synthetic view never counts,
                // so realistic HIDDEN with synthetic SHOWN still finishes.
                final boolean bothNotShown = !MapJunctionsViewControl.JunctionsViewState.SHOWN.equals(realisticViewState)
                        && (!MapJunctionsViewControl.JunctionsViewState.SHOWN.equals(syntheticViewState)
                        || !isSplitScreenEnabled());
                if (bothNotShown) {
                    finishState();
                }
            }
        }
    }

    private boolean isSplitScreenEnabled() {
        return appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.feature.configure.alg.split.screen", false);
    }

    // NavOnJunctionsViewInteractionListener - callback

    @Override
    public void onJunctionsViewClick() {
        // A click outside the state does nothing. Inside it, the state is finished and the later
        // ready-to-hide callback clears the view.
        if (isInState()) {
            hideRequested = true;
            finishState();
        }
    }

    // NavOnJunctionsViewInteractionListener - callback

    @Override
    public void onJunctionsViewReadyToHide() {
        if (hideRequested) {
            // The junctions view is supposed to be hidden. Hence we need to clear it.
            appContext.getDefaultMap().getMapRenderer().getMapJunctionsViewControl().clearJunctionsView();
        }
    }

    @Override
    protected final void finishState() {
        // The clock is made visible again only when the clock setting is on and the clock was
        // visible when showView hid it.
        model.putEnum(NavHomeView.Attributes.ETA_PANEL_MODE, etaPanelModeBefore);
        if (appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.clock", false) && clockWasVisible) {
            model.putBoolean(NavHomeView.Attributes.CURRENT_TIME_VISIBILITY, true);
        }
        super.finishState();
    }
}
