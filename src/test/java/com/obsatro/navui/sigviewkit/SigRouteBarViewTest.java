/*
 * Two tests drive a route bar built by the Sig view factory only through its model. The first
 * binds a fresh model that already carries a preview-interaction callback, switches the bar to
 * PREVIEW and clicks the cancel button inside the animator's shown child, expecting exactly one
 * callback. The second uses the bar's own model to show the current-time panel in FULL mode, then
 * switches the mode to CONDENSED and expects the panel GONE while its visibility flag is still
 * true. Neither test idles the looper, so both need model changes to reach the views
 * synchronously.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewAnimator;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavOnRoutePreviewInteractionListener;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigRouteBarViewTest {

    @Test
    public void previewStateInflatesThePreviewPanelWhoseCancelReachesTheRouteBarListener() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavRouteBarView routeBar = viewContext.newView(NavRouteBarView.class, context, null);
        final Model<NavRouteBarView.Attributes> model = Model.getModel(NavRouteBarView.Attributes.class);
        // A one-element array lets the anonymous listener count calls while the captured local
        // stays final.
        final int[] cancelled = new int[1];
        model.addModelCallback(NavRouteBarView.Attributes.ROUTE_PREVIEW_INTERACTION_LISTENER,
                new NavOnRoutePreviewInteractionListener() {
                    @Override
                    public void onCancelRoutePreview() {
                        cancelled[0]++;
                    }
                });
        // The model is bound only after the callback is registered; the test covers that order.
        routeBar.setModel(model);

        model.putEnum(NavRouteBarView.Attributes.STATE, NavRouteBarView$RouteBarState.PREVIEW);

        // The animator's displayed child marks the active state: PREVIEW must show the child with
        // id routeBarPreview.
        final ViewAnimator animator = (ViewAnimator) routeBar.getView().findViewById(R.id.routeBarAnimator);
        assertEquals(R.id.routeBarPreview, animator.getCurrentView().getId());
        final View cancel = animator.getCurrentView().findViewById(R.id.routePreviewCancelButton);
        // performClick returns true only when a click listener is attached, so this also checks
        // that the cancel button is wired before the count is read.
        assertTrue(cancel.performClick());
        assertEquals(1, cancelled[0]);
    }

    @Test
    public void switchingToCondensedModeHidesTheShownCurrentTime() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final SigRouteBarView routeBar = (SigRouteBarView) viewContext.newView(NavRouteBarView.class, context, null);
        final Model<NavRouteBarView.Attributes> model = routeBar.getModel();
        model.putEnum(NavRouteBarView.Attributes.CURRENT_TIME_PANEL_MODE, NavEtaPanelView.EtaPanelMode.FULL);
        model.putBoolean(NavRouteBarView.Attributes.CURRENT_TIME_VISIBILITY, true);
        // Both attributes are set first so the panel is visible before the mode change; without
        // that baseline the later GONE check would prove nothing.
        assertEquals(View.VISIBLE, routeBar.currentTimePanelView.getView().getVisibility());

        model.putEnum(NavRouteBarView.Attributes.CURRENT_TIME_PANEL_MODE, NavEtaPanelView.EtaPanelMode.CONDENSED);

        // CURRENT_TIME_VISIBILITY is still true here, so only the switch to CONDENSED can account
        // for the panel being GONE.
        assertEquals(View.GONE, routeBar.currentTimePanelView.getView().getVisibility());
    }
}
