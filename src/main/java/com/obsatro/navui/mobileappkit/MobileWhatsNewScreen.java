/*
 * Shows What's New panels in a swipe view built from resource arrays, and records the completed
 * What's New version when the user finishes. The flow mode comes from the screen arguments and
 * defaults to the settings flow; only the startup flow gets next and skip buttons wired to the
 * same finish listener, hidden back and map chrome, and an exit dialog on back. onCreateView reads
 * the flow mode before calling populatePanels, which subclasses may override and extend. Finishing
 * stores the current version from config in the settings, closes the screen and then calls
 * cancelPendingTasks, which posts the flow-finished event.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavSwipeView$Attributes;
import com.obsatro.navui.appkit.events.ScreenEvents$WhatsNewFlowFinished;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.WhatsNewScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.WhatsNewApplicabilityChecker;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.viewkit.NavSwipeView;
import com.obsatro.navui.viewkit.NavWhatsNewTopViewContentView;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.util.PanelContent;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the mobile application's implementation of the Whats New Screen defined in the application
 * kit.
 */
public class MobileWhatsNewScreen extends MobileAppScreen implements WhatsNewScreen {

    /**
     * Shared by the next and skip buttons, so both end the flow the same way.
     */
    private class FinishScreenListener implements NavOnClickListener {

        @Override
        public void onClick(final View view) {
            // remember the What's New version that has been completed
            WhatsNewApplicabilityChecker checker;
            checker = new WhatsNewApplicabilityChecker(appContext);
            final int currentVersion = checker.getCurrentVersionFromConfig();
            
            appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                    .putInt("com.obsatro.mobile.settings.MOBILE_WHATS_NEW_COMPLETED_VERSION", currentVersion);

            // finish runs before cancelPendingTasks, so the event is posted after the screen is
            // asked to close.
            MobileWhatsNewScreen.this.finish();
            MobileWhatsNewScreen.this.cancelPendingTasks();
        }
    }

    final SigAppContext appContext;
    /**
     * Used when the arguments carry no flow-mode entry.
     */
    private FlowMode flowMode = FlowMode.SETTINGS_FLOW;
    private final NavOnClickListener finishListener = new FinishScreenListener();
    /**
     * Context of the container the view is created in; used for every resource and view lookup in
     * populatePanels.
     */
    private Context viewContext;
    private Model<NavSwipeView$Attributes> model;
    private NavSwipeView swipeView;

    /**
     * Instantiates a new What's New screen.
     * 
     * @param appContext
     *            the app context
     */
    public MobileWhatsNewScreen(final SigAppContext appContext) {
        super(appContext);
        this.appContext = appContext;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Read before populatePanels, which chooses the buttons by flow mode.
            if (arguments.containsKey("flow-mode")) {
                flowMode = (FlowMode) arguments.getSerializable("flow-mode");
            }
        }
        // The container must be non-null here, since its context supplies the views and resources.
        viewContext = container.getContext();
        swipeView = getContext().getViewKit().newView(NavSwipeView.class, viewContext, null);
        model = swipeView.getModel();
        populatePanels(model);

        return swipeView.getView();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }

    @Override
    public void onChromeState(final SystemContext.ChromeState state) {
        // In startup flow back and map chrome are hidden; other flows keep the superclass chrome.
        if (flowMode == FlowMode.STARTUP_FLOW) {
            state.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
            state.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        } else {
            super.onChromeState(state);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result;
        // In startup flow back opens the exit confirmation dialog and is always consumed;
        // otherwise the superclass decides.
        if (flowMode == FlowMode.STARTUP_FLOW) {
            final Intent intent = new Intent(AppExitDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            intent.putExtra("background style", R.attr.exitDialogBackground);
            getContext().getSystemPort().startScreen(intent);
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    /**
     * Posts the event signalling that this flow has finished.
     */
    protected void cancelPendingTasks() {
        // Called by the finish listener after finish; subclasses may replace the event that is
        // posted.
        EventBus.getInstance().post(new ScreenEvents$WhatsNewFlowFinished());
    }

    /**
     * Populates the panels of the What's New swipe view from typed arrays. Each panel array holds
     * the title, the body text, an image and an optional overlay image to which the accent colour
     * is applied. Also sets up the next and skip buttons for the current flow mode.
     * 
     * @param model the swipe view model
     */
    protected void populatePanels(final Model<NavSwipeView$Attributes> model) {
        final List<PanelContent> panels = new ArrayList<>();
        final Resources resources = viewContext.getResources();

        final TypedArray panelCollection = viewContext.getResources().obtainTypedArray(
                R.array.whats_new_panels);
        final int panelCount = panelCollection.length();
        // Each entry of whats_new_panels is the id of a per-panel array; entries resolving to 0
        // are skipped, so the panel list can be shorter than the outer array.
        for (int i = 0; i < panelCount; i++) {
            final int panelArrayId = panelCollection.getResourceId(i, 0);
            if (panelArrayId != 0) {
                final TypedArray panelArray = resources.obtainTypedArray(panelArrayId);
                final String title = panelArray.getString(0);
                final String body = panelArray.getString(1);
                // A missing or non-reference image entry yields 0, meaning no image.
                final int image1ResourceId = panelArray.getResourceId(2, 0);
                final int image2ResourceId = panelArray.getResourceId(3, 0);

                final NavWhatsNewTopViewContentView contentView = getContext().getViewKit()
                        .newView(NavWhatsNewTopViewContentView.class, viewContext, null);

                final Model<NavWhatsNewTopViewContentView.Attributes> contentModel = contentView
                        .getModel();

                Drawable image1 = null;
                Drawable image2 = null;
                Drawable image = null;

                if (image1ResourceId != 0) {
                    image1 = viewContext.getResources().getDrawable(image1ResourceId);
                }
                if (image2ResourceId != 0) {
                    image2 = viewContext.getResources().getDrawable(image2ResourceId);
                }
                // With both images, the overlay is tinted with the accent colour and stacked on
                // top of the main one; with only the main image it is used alone; an overlay
                // without a main image is dropped and no image attribute is set.
                if (image1 != null) {
                    if (image2 != null) {
                        AccentColorUtils.applyAccentToDrawable(viewContext, image2);
                        image = new LayerDrawable(new Drawable[] { image1, image2 });
                    } else {
                        image = image1;
                    }
                }
                if (image != null) {
                    contentModel.putObject(NavWhatsNewTopViewContentView.Attributes.IMAGE, image);
                }

                final PanelContent panel = new PanelContent(title, body, contentView);
                // Each per-panel array is recycled once its values are read; the outer array is
                // recycled after the loop.
                panelArray.recycle();
                panels.add(panel);
            }
        }
        panelCollection.recycle();

        // All panels are handed over at once, in the order of the outer array.
        model.putObject(NavSwipeView$Attributes.SWIPING_PANELS, panels);

        // In startup flow next and skip are both visible and enabled and both call the finish
        // listener; in other flows neither is shown and no listener is added.
        if (flowMode == FlowMode.STARTUP_FLOW) {
            model.putString(NavSwipeView$Attributes.NEXT_BUTTON_TEXT,
                    viewContext.getString(R.string.whats_new_next));
            model.addModelCallback(NavSwipeView$Attributes.NEXT_BUTTON_CLICK_LISTENER,
                    finishListener);
            model.putObject(NavSwipeView$Attributes.NEXT_BUTTON_VISIBLE, true);
            model.putBoolean(NavSwipeView$Attributes.NEXT_BUTTON_ENABLED, true);
            model.putString(NavSwipeView$Attributes.SKIP_BUTTON_TEXT,
                    viewContext.getString(R.string.whats_new_skip));
            model.putObject(NavSwipeView$Attributes.SKIP_BUTTON_VISIBILITY, Visibility.VISIBLE);
            model.addModelCallback(NavSwipeView$Attributes.SKIP_BUTTON_CLICK_LISTENER,
                    finishListener);
        } else {
            model.putObject(NavSwipeView$Attributes.NEXT_BUTTON_VISIBLE, false);
            model.putObject(NavSwipeView$Attributes.SKIP_BUTTON_VISIBILITY, Visibility.GONE);
        }
    }
}
