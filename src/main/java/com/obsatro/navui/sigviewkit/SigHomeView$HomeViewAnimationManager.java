/*
 * Animates the home screen's overlay views in and out by pairing a fade with a slide toward a
 * screen edge, and tracks which set of views is shown. setVisibleViews is the entry point: ALL
 * slides back what was hidden, ADVANCED_LANE_GUIDANCE moves only the zoom control and control
 * center button, and INTERACTIVE_CONTROLS and NONE go through hideViews. Slide distances come from
 * updateStartPositions, which must run after layout and before a hide, because every offset stays
 * 0 until then. Hiding saves view visibilities into fields of the owning SigHomeView, and showing
 * reads them back to decide what returns and with which visibility.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Orientation;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Every view it moves is reached through homeView, and all animations it starts come from
 * android.view.animation, which move only how a view is drawn, so layout positions stay where they
 * are while the views slide.
 */
class SigHomeView$HomeViewAnimationManager
{
    /**
     * Passed to setDuration, which takes milliseconds, for every show set and every hide set.
     */
    private final long showDuration;
    private final long hideDuration;
    /**
     * Start and end alpha for the fade-in on show and the fade-out on hide; AlphaAnimation treats
     * 0 as transparent and 1 as opaque.
     */
    private final float showAlphaFrom;
    private final float showAlphaTo;
    private final float hideAlphaFrom;
    private final float hideAlphaTo;
    /**
     * Scratch buffer shared by every getLocationInWindow call, which writes x into index 0 and y
     * into index 1; each value must be read before the next call overwrites it.
     */
    private final int[] location;
    // Distances the views travel when sliding off screen, measured in updateStartPositions()
    private int straightOnInstructionOffset;
    private int bottomContainerOffset;
    private int speedBubbleOffset;
    private int routeBarOffset;
    private int etaPanelOffset;
    private int workSmartPanelOffset;
    private int zoomViewOffset;
    /**
     * Current state, starting at ALL. Each transition compares against it first, so asking for the
     * state already in effect starts no animation.
     */
    private SigHomeView$VisibleViews visibleViews;
    final SigHomeView homeView;

    /**
     * Reads the six timing and alpha values from theme attributes once; the values passed
     * alongside the alpha attributes describe a fade from 0 to 1 on show and from 1 to 0 on hide.
     */
    SigHomeView$HomeViewAnimationManager(SigHomeView homeView, Context context)
    {
        location = new int[2];
        visibleViews = SigHomeView$VisibleViews.ALL;
        this.homeView = homeView;
        showDuration = Theme.getInteger(context, R.attr.an, 0);
        hideDuration = Theme.getInteger(context, R.attr.aq, 0);
        showAlphaFrom = Theme.getFloat(context, R.attr.al, 0.0F);
        showAlphaTo = Theme.getFloat(context, R.attr.am, 1.0F);
        hideAlphaFrom = Theme.getFloat(context, R.attr.ao, 1.0F);
        hideAlphaTo = Theme.getFloat(context, R.attr.ap, 0.0F);
    }

    /**
     * Measures, for each view, how far it must move to leave the root view along the edge it
     * slides toward, and caches the result in the offset fields. Positions come from window
     * coordinates and sizes from the last measure pass, so calling it before layout gives zeros or
     * stale values. Hide animations read these cached values, while the ALL branch of
     * setVisibleViews recomputes most of its own start distances.
     */
    public void updateStartPositions()
    {
        // getRootView returns the top of the view hierarchy, and most offsets below are measured
        // against its edges.
        View rootView = homeView.rootView.getRootView();
        View bottomView = homeView.bottomContainer;
        bottomView.getLocationInWindow(location);
        // Distance from the root's top to the container's bottom edge, so sliding up by it clears
        // the top: at window y 40 with root top 0 and height 160, the offset is 200.
        bottomContainerOffset = (location[1] - rootView.getTop()) + bottomView.getMeasuredHeight();
        View straightOnView = homeView.straightOnInstruction.getView();
        straightOnView.getLocationInWindow(location);
        straightOnInstructionOffset = (location[1] - rootView.getTop()) + straightOnView.getMeasuredHeight();
        homeView.speedBubble.getView().getLocationInWindow(location);
        // The speed bubble's distance to the root's bottom edge; hideViews uses it to push the
        // info panel container down, not to move the speed bubble.
        speedBubbleOffset = rootView.getBottom() - location[1];
        homeView.routeBar.getView().getLocationInWindow(location);
        // Horizontal gap from the route bar's left edge to the root's right edge, so sliding right
        // by it carries the bar past the right side.
        routeBarOffset = rootView.getRight() - location[0];
        View workSmartView = homeView.workSmartPanel.getView();
        workSmartView.getLocationInWindow(location);
        // The work smart panel leaves to the left in portrait orientation and upward otherwise, so
        // its distance is measured along that axis.
        if ((NavWorkSmartPanelView$Orientation)homeView.model.getEnum(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION) == NavWorkSmartPanelView$Orientation.Portrait)
        {
            workSmartPanelOffset = (location[0] - rootView.getLeft()) + workSmartView.getMeasuredWidth();
        } else
        {
            workSmartPanelOffset = (location[1] - rootView.getTop()) + workSmartView.getMeasuredHeight();
        }
        View zoomControlView = homeView.zoomView.getView();
        zoomControlView.getLocationInWindow(location);
        // Unlike the other offsets, this uses the raw window x with no root edge subtracted: a
        // control at x 16 with width 104 gets 120. It is the shared distance for zoom, main menu
        // and, with them, a portrait work smart panel.
        zoomViewOffset = location[0] + zoomControlView.getMeasuredWidth();
        View etaView = homeView.etaPanel.getView();
        etaView.getLocationInWindow(location);
        // A condensed ETA panel leaves upward and any other mode leaves to the right; hideViews
        // picks its direction by the same test.
        if (homeView.etaPanelMode == NavEtaPanelView.EtaPanelMode.CONDENSED)
        {
            etaPanelOffset = (location[1] - rootView.getTop()) + etaView.getMeasuredHeight();
        } else
        {
            etaPanelOffset = rootView.getRight() - location[0];
        }
    }

    /**
     * Stops any running animation on the view. The listener is detached before clearAnimation so
     * that ending the animation this way does not run the hide or show listener's completion work;
     * a view with no animation is left untouched.
     */
    private static void cancelAnimation(View view)
    {
        Animation animation = view.getAnimation();
        if (animation != null)
        {
            animation.setAnimationListener(null);
            view.clearAnimation();
        }
    }

    /**
     * Private, so only setVisibleViews calls it, for INTERACTIVE_CONTROLS and NONE. Each view
     * slides only if its saved visibility is 0 (View.VISIBLE), and each HideAnimationListener is
     * handed a visibility value: 8 (View.GONE) for most views, 4 (View.INVISIBLE) for the control
     * center, and 0 for zoom and main menu when they ride along with a portrait work smart panel.
     */
    private void hideViews(SigHomeView$VisibleViews views)
    {
        if (visibleViews != views)
        {
            View straightOnView = homeView.straightOnInstruction.getView();
            View infoPanelView = homeView.infoPanelContainer;
            View bottomView = homeView.bottomContainer;
            View routeBarView = homeView.routeBar.getView();
            View etaView = homeView.etaPanel.getView();
            View workSmartView = homeView.workSmartPanel.getView();
            View zoomControlView = homeView.zoomView.getView();
            View mainMenuView = homeView.mainMenuButton.getView();
            View recordView = homeView.recordIndicator.getView();
            View controlCenterView = homeView.controlCenterButton.getView();
            // Clearing every animation first drops the transforms of any unfinished show, so the
            // new sets start from the views' layout positions rather than mid-slide.
            cancelAnimation(straightOnView);
            cancelAnimation(infoPanelView);
            cancelAnimation(bottomView);
            cancelAnimation(routeBarView);
            cancelAnimation(etaView);
            cancelAnimation(workSmartView);
            cancelAnimation(zoomControlView);
            cancelAnimation(mainMenuView);
            cancelAnimation(recordView);
            cancelAnimation(controlCenterView);
            // Each saved field is read from the view shown here, not from the view its name
            // suggests, and setVisibleViews(ALL) writes it back to that same view. Keep both ends
            // of every pair matched, or a view comes back with another view's visibility.
            // Saved only when leaving a state that shows these views, so a second hide keeps the
            // values from the first.
            if (visibleViews != SigHomeView$VisibleViews.INTERACTIVE_CONTROLS && visibleViews != SigHomeView$VisibleViews.NONE)
            {
                homeView.nextInstructionVisibility = straightOnView.getVisibility();
                homeView.routeBarVisibility = bottomView.getVisibility();
                homeView.etaPanelVisibility = infoPanelView.getVisibility();
                homeView.speedBubbleVisibility = routeBarView.getVisibility();
                homeView.currentTimeVisibility = etaView.getVisibility();
                homeView.recordIndicatorVisibility = workSmartView.getVisibility();
            }
            // Moves the bottom container, whose visibility this field holds, with a fade and a
            // slide up by bottomContainerOffset.
            if (homeView.routeBarVisibility == 0)
            {
                // The fourth TranslateAnimation argument is the end y delta, so a negative value
                // moves the view up.
                TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, -bottomContainerOffset);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                set.addAnimation(translate);
                set.setDuration(hideDuration);
                // The listener gets the view, 8 (View.GONE) and false; the zoom, main menu and
                // control center hide sets pass true instead.
                set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, bottomView, 8, false));
                bottomView.startAnimation(set);
            }
            if (homeView.nextInstructionVisibility == 0)
            {
                TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, -straightOnInstructionOffset);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                set.addAnimation(translate);
                set.setDuration(hideDuration);
                set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, straightOnView, 8, false));
                straightOnView.startAnimation(set);
            }
            // Moves the info panel container down by speedBubbleOffset, the speed bubble's
            // distance to the bottom edge.
            if (homeView.etaPanelVisibility == 0)
            {
                TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, speedBubbleOffset);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                set.addAnimation(translate);
                set.setDuration(hideDuration);
                set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, infoPanelView, 8, false));
                infoPanelView.startAnimation(set);
            }
            // Moves the route bar, whose visibility this field holds, to the right by
            // routeBarOffset.
            if (homeView.speedBubbleVisibility == 0)
            {
                routeBarView.getLocationInWindow(location);
                if (routeBarView.getMeasuredWidth() == 0)
                {
                    routeBarView.measure(0, 0);
                    routeBarView.getMeasuredWidth();
                }
                TranslateAnimation translate = new TranslateAnimation(0.0F, routeBarOffset, 0.0F, 0.0F);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                set.addAnimation(translate);
                set.setDuration(hideDuration);
                set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, routeBarView, 8, false));
                routeBarView.startAnimation(set);
                // A visible record indicator moves with the route bar as a bare translate with no
                // fill and no listener, so when it ends the indicator is drawn back at its layout
                // position and its visibility is unchanged.
                if (recordView.getVisibility() == 0)
                {
                    TranslateAnimation recordTranslate = new TranslateAnimation(0.0F, routeBarOffset, 0.0F, 0.0F);
                    recordTranslate.setDuration(hideDuration);
                    recordView.startAnimation(recordTranslate);
                }
            }
            // Picks which left-side controls move: zoom for NONE and ADVANCED_LANE_GUIDANCE, main
            // menu only for NONE, control center only in glove friendly mode. offset stays 0
            // unless zoom and main menu both leave, in which case they travel zoomViewOffset.
            int offset = 0;
            boolean hideZoom;
            if (views != SigHomeView$VisibleViews.NONE && views != SigHomeView$VisibleViews.ADVANCED_LANE_GUIDANCE)
            {
                hideZoom = false;
            } else
            {
                hideZoom = true;
            }
            boolean hideMainMenu = views == SigHomeView$VisibleViews.NONE;
            boolean hideControlCenter = homeView.gloveFriendlyMode
                    && (views == SigHomeView$VisibleViews.NONE || views == SigHomeView$VisibleViews.INTERACTIVE_CONTROLS
                            || views == SigHomeView$VisibleViews.ADVANCED_LANE_GUIDANCE);
            if (hideZoom && hideMainMenu)
            {
                offset = zoomViewOffset;
            }
            int hiddenVisibility;
            boolean slideControlCenter;
            // Applies when the work smart panel was visible. In portrait it leaves to the left
            // with zoom and main menu over one shared distance: for NONE with zoomViewOffset 120
            // and workSmartPanelOffset 300, all three slide 420 to the left.
            if (homeView.recordIndicatorVisibility == 0)
            {
                if ((NavWorkSmartPanelView$Orientation)homeView.model.getEnum(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION) == NavWorkSmartPanelView$Orientation.Portrait)
                {
                    // A portrait work smart panel slides out together with the zoom and main menu controls
                    offset += workSmartPanelOffset;
                    TranslateAnimation translate = new TranslateAnimation(0.0F, -offset, 0.0F, 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                    set.addAnimation(translate);
                    set.setDuration(hideDuration);
                    set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, workSmartView, 8, false));
                    workSmartView.startAnimation(set);
                    // Forcing these on makes a portrait panel drag zoom and main menu along even
                    // for INTERACTIVE_CONTROLS, where offset was 0 and they would otherwise stay;
                    // they then slide by workSmartPanelOffset only, e.g. 300.
                    hideZoom = true;
                    hideMainMenu = true;
                    // In this shared slide, zoom and main menu skip the fade and their listeners
                    // get 0 (View.VISIBLE) instead of 8; slideControlCenter lets the control
                    // center follow the same path.
                    hiddenVisibility = 0;
                    slideControlCenter = true;
                } else
                {
                    // A non-portrait panel slides up by its own offset and leaves the zoom and
                    // main menu controls to the checks below.
                    TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, -workSmartPanelOffset);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                    set.addAnimation(translate);
                    set.setDuration(hideDuration);
                    set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, workSmartView, 8, false));
                    workSmartView.startAnimation(set);
                    slideControlCenter = false;
                    hiddenVisibility = 8;
                }
            } else
            {
                // Without a visible work smart panel, zoom and main menu, when leaving, fade and
                // slide by offset and hand 8 to their listeners.
                slideControlCenter = false;
                hiddenVisibility = 8;
            }
            if (hideZoom)
            {
                TranslateAnimation translate = new TranslateAnimation(0.0F, -offset, 0.0F, 0.0F);
                AnimationSet set = new AnimationSet(true);
                // The fade is added only when the control is really being removed; with
                // hiddenVisibility 0 it stays opaque while it shifts.
                if (hiddenVisibility != 0)
                {
                    set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                }
                set.addAnimation(translate);
                set.setDuration(hideDuration);
                set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, zoomControlView, hiddenVisibility, true));
                zoomControlView.startAnimation(set);
            }
            if (hideMainMenu)
            {
                TranslateAnimation translate = new TranslateAnimation(0.0F, -offset, 0.0F, 0.0F);
                AnimationSet set = new AnimationSet(true);
                if (hiddenVisibility != 0)
                {
                    set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                }
                set.addAnimation(translate);
                set.setDuration(hideDuration);
                set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, mainMenuView, hiddenVisibility, true));
                mainMenuView.startAnimation(set);
            }
            // The control center always fades and hands 4 (View.INVISIBLE) to its listener; it
            // also slides only when moving with a portrait work smart panel.
            if (hideControlCenter)
            {
                AlphaAnimation alpha = new AlphaAnimation(hideAlphaFrom, hideAlphaTo);
                AnimationSet set = new AnimationSet(true);
                if (slideControlCenter)
                {
                    set.addAnimation(new TranslateAnimation(0.0F, -offset, 0.0F, 0.0F));
                }
                set.addAnimation(alpha);
                set.setDuration(hideDuration);
                set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, controlCenterView, 4, true));
                controlCenterView.startAnimation(set);
            }
            // The ETA panel, whose visibility this field holds, leaves upward when condensed and
            // to the right otherwise, matching how etaPanelOffset was measured.
            if (homeView.currentTimeVisibility == 0)
            {
                if (homeView.etaPanelMode == NavEtaPanelView.EtaPanelMode.CONDENSED)
                {
                    TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, -etaPanelOffset);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                    set.addAnimation(translate);
                    set.setDuration(hideDuration);
                    set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, etaView, 8, false));
                    etaView.startAnimation(set);
                } else
                {
                    TranslateAnimation translate = new TranslateAnimation(0.0F, etaPanelOffset, 0.0F, 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                    set.addAnimation(translate);
                    set.setDuration(hideDuration);
                    set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, etaView, 8, false));
                    etaView.startAnimation(set);
                }
            }
            // With child clipping off, views translated past their parent's bounds keep drawing
            // during the slide instead of being cut at the edge.
            homeView.rootView.setClipChildren(false);
        }
        // Recorded on every call, including a repeat of the current state, which otherwise changes
        // nothing.
        visibleViews = views;
    }

    /**
     * ALL restores hidden views, ADVANCED_LANE_GUIDANCE moves only the zoom control and control
     * center button, INTERACTIVE_CONTROLS and NONE delegate to hideViews, and any other value is
     * ignored. Each branch starts animations only when the requested state differs from
     * visibleViews.
     */
    final void setVisibleViews(SigHomeView$VisibleViews views)
    {
        switch (views)
        {
        case ALL:
            if (visibleViews != SigHomeView$VisibleViews.ALL)
            {
                // The state is switched before any animation starts, so a call made while these
                // sets run compares against ALL.
                visibleViews = SigHomeView$VisibleViews.ALL;
                View straightOnView = homeView.straightOnInstruction.getView();
                View bottomView = homeView.bottomContainer;
                View infoPanelView = homeView.infoPanelContainer;
                View routeBarView = homeView.routeBar.getView();
                View etaView = homeView.etaPanel.getView();
                View workSmartView = homeView.workSmartPanel.getView();
                View zoomControlView = homeView.zoomView.getView();
                View mainMenuView = homeView.mainMenuButton.getView();
                View recordView = homeView.recordIndicator.getView();
                View controlCenterView = homeView.controlCenterButton.getView();
                cancelAnimation(straightOnView);
                cancelAnimation(bottomView);
                cancelAnimation(infoPanelView);
                cancelAnimation(routeBarView);
                cancelAnimation(etaView);
                cancelAnimation(workSmartView);
                cancelAnimation(zoomControlView);
                cancelAnimation(mainMenuView);
                cancelAnimation(recordView);
                cancelAnimation(controlCenterView);
                View rootView = homeView.rootView.getRootView();
                // A view returns only when it is not already visible and, where a model setting
                // exists, that setting allows it; a null setting counts as visible for the route
                // bar, work smart panel and ETA panel.
                Visibility routeBarSetting = (Visibility)homeView.model.getEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY);
                // Equivalent to: the setting is null or VISIBLE, and the route bar is not
                // currently visible.
                boolean showRouteBar = !(routeBarSetting != null && routeBarSetting != Visibility.VISIBLE || routeBarView.getVisibility() == 0);
                Visibility workSmartSetting = (Visibility)homeView.model.getEnum(NavHomeView.Attributes.WORK_SMART_PANEL_VISIBILITY);
                boolean showWorkSmart;
                // The work smart panel also needs its saved visibility, held in
                // recordIndicatorVisibility, to have been 0 when it was hidden.
                if (homeView.recordIndicatorVisibility == 0 && (workSmartSetting == null || workSmartSetting == Visibility.VISIBLE)
                        && workSmartView.getVisibility() != 0)
                {
                    showWorkSmart = true;
                } else
                {
                    showWorkSmart = false;
                }
                Animation zoomAnimation = zoomControlView.getAnimation();
                if (zoomAnimation != null)
                {
                    zoomAnimation.setAnimationListener(null);
                    zoomAnimation.cancel();
                }
                boolean showZoom;
                if (zoomControlView.getVisibility() != 0)
                {
                    showZoom = true;
                } else
                {
                    showZoom = false;
                }
                // Zoom and main menu come back whenever they are not visible, with no model
                // setting involved; the control center does so only in glove friendly mode.
                boolean showMainMenu = mainMenuView.getVisibility() != 0;
                boolean showControlCenter = homeView.gloveFriendlyMode && controlCenterView.getVisibility() != 0;
                Visibility etaSetting = (Visibility)homeView.model.getEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY);
                boolean showEta = !(etaSetting != null && etaSetting != Visibility.VISIBLE || etaView.getVisibility() == 0);
                Visibility straightOnSetting = (Visibility)homeView.model.getEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY);
                // Unlike the other settings, null keeps the straight-on instruction hidden:
                // Visibility.VISIBLE.equals(null) is false, so the setting must be exactly
                // VISIBLE.
                boolean showStraightOn = Visibility.VISIBLE.equals(straightOnSetting) && straightOnView.getVisibility() != 0;
                // The bottom container and info panel depend only on their saved visibilities and
                // current state, with no model setting.
                boolean showBottom = homeView.routeBarVisibility == 0 && bottomView.getVisibility() != 0;
                boolean showInfoPanel = homeView.etaPanelVisibility == 0 && infoPanelView.getVisibility() != 0;
                // Show distances are recomputed from the current position and size instead of the
                // cached offsets; the straight-on instruction starts as far above as its bottom
                // edge lies below the root top.
                if (showStraightOn)
                {
                    straightOnView.getLocationInWindow(location);
                    int measuredHeight = straightOnView.getMeasuredHeight();
                    // A zero height would make the slide cover no distance, so the view is
                    // measured with a spec of 0, which is MeasureSpec.UNSPECIFIED with size 0, to
                    // get its natural height; the same fallback is used for each size measured
                    // below.
                    if (measuredHeight == 0)
                    {
                        straightOnView.measure(0, 0);
                        measuredHeight = straightOnView.getMeasuredHeight();
                    }
                    TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F,
                            -(measuredHeight + (location[1] - rootView.getTop())), 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                    set.addAnimation(translate);
                    set.setDuration(showDuration);
                    set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, straightOnView));
                    // The saved visibility is restored before startAnimation, so the value the
                    // view shows during and after the slide is the one recorded when it was
                    // hidden.
                    straightOnView.setVisibility(homeView.nextInstructionVisibility);
                    straightOnView.startAnimation(set);
                }
                if (showBottom)
                {
                    bottomView.getLocationInWindow(location);
                    // The start distance uses only the height of bottomContainerPanel, not the
                    // container's position, so a 160 pixel panel makes the container start 160
                    // above its place.
                    int measuredHeight = homeView.bottomContainerPanel.getView().getMeasuredHeight();
                    if (measuredHeight == 0)
                    {
                        homeView.bottomContainerPanel.getView().measure(0, 0);
                        measuredHeight = homeView.bottomContainerPanel.getView().getMeasuredHeight();
                    }
                    TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, -measuredHeight, 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                    set.addAnimation(translate);
                    set.setDuration(showDuration);
                    set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, bottomView));
                    bottomView.setVisibility(homeView.routeBarVisibility);
                    bottomView.startAnimation(set);
                }
                if (showInfoPanel)
                {
                    infoPanelView.getLocationInWindow(location);
                    int measuredHeight = infoPanelView.getMeasuredHeight();
                    if (measuredHeight == 0)
                    {
                        infoPanelView.measure(0, 0);
                        measuredHeight = infoPanelView.getMeasuredHeight();
                    }
                    // The info panel starts below by its height plus the gap from its top to the
                    // root bottom: height 200 at y 1500 in a root ending at 1920 starts 620 down.
                    TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F,
                            measuredHeight + (rootView.getBottom() - location[1]), 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                    set.addAnimation(translate);
                    set.setDuration(showDuration);
                    set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, infoPanelView));
                    infoPanelView.setVisibility(homeView.etaPanelVisibility);
                    // The container is made visible before these two homeView updates run, and
                    // both run before its slide starts.
                    homeView.updateViewOffsets();
                    homeView.updateInfoPanelLayout();
                    infoPanelView.startAnimation(set);
                }
                // The route bar starts its own width to the right of its place, not routeBarOffset
                // away; a visible record indicator slides in alongside with a plain translate.
                if (showRouteBar && routeBarView.getVisibility() != 0)
                {
                    routeBarView.getLocationInWindow(location);
                    int measuredWidth = routeBarView.getMeasuredWidth();
                    if (measuredWidth == 0)
                    {
                        routeBarView.measure(0, 0);
                        measuredWidth = routeBarView.getMeasuredWidth();
                    }
                    TranslateAnimation translate = new TranslateAnimation(measuredWidth, 0.0F, 0.0F, 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                    set.reset();
                    set.addAnimation(translate);
                    set.setDuration(showDuration);
                    set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, routeBarView));
                    routeBarView.setVisibility(homeView.speedBubbleVisibility);
                    routeBarView.startAnimation(set);
                    if (recordView.getVisibility() == 0)
                    {
                        TranslateAnimation recordTranslate = new TranslateAnimation(measuredWidth, 0.0F, 0.0F, 0.0F);
                        recordTranslate.setDuration(showDuration);
                        recordView.startAnimation(recordTranslate);
                    }
                }
                // zoomViewOffset is the shared start distance only when the zoom control is coming
                // back; otherwise offset begins at 0.
                int offset = 0;
                if (showZoom)
                {
                    offset = zoomViewOffset;
                }
                boolean slideControlCenter;
                // A portrait panel widens the shared distance: with zoom hidden, 120 + 300 = 420,
                // and panel, zoom and main menu all start 420 to the left. If zoom is already
                // visible, offset is 300 and showZoom is forced on anyway, so the visible zoom
                // control also slides in from 300 to the left.
                if (showWorkSmart)
                {
                    NavWorkSmartPanelView$Orientation orientation = (NavWorkSmartPanelView$Orientation)homeView.model.getEnum(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION);
                    workSmartView.getLocationInWindow(location);
                    if (orientation == NavWorkSmartPanelView$Orientation.Portrait)
                    {
                        // A portrait work smart panel slides in together with the zoom and main menu controls
                        offset = workSmartPanelOffset + offset;
                        TranslateAnimation translate = new TranslateAnimation(-offset, 0.0F, 0.0F, 0.0F);
                        AnimationSet set = new AnimationSet(true);
                        set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                        set.reset();
                        set.addAnimation(translate);
                        set.setDuration(showDuration);
                        set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, workSmartView));
                        workSmartView.setVisibility(homeView.recordIndicatorVisibility);
                        workSmartView.startAnimation(set);
                        // Forcing zoom and main menu on keeps the three controls moving as one
                        // group; slideControlCenter lets the control center join.
                        showZoom = true;
                        showMainMenu = true;
                        slideControlCenter = true;
                    } else
                    {
                        // A non-portrait panel drops in from workSmartPanelOffset above and leaves
                        // zoom and main menu to their own checks.
                        TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, -workSmartPanelOffset, 0.0F);
                        AnimationSet set = new AnimationSet(true);
                        set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                        set.reset();
                        set.addAnimation(translate);
                        set.setDuration(showDuration);
                        set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, workSmartView));
                        workSmartView.setVisibility(homeView.recordIndicatorVisibility);
                        workSmartView.startAnimation(set);
                        slideControlCenter = false;
                    }
                } else
                {
                    slideControlCenter = false;
                }
                if (showZoom)
                {
                    TranslateAnimation translate = new TranslateAnimation(-offset, 0.0F, 0.0F, 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    // When any work smart panel returns, zoom and main menu slide in without
                    // fading; otherwise they fade in as well. Both are set straight to 0
                    // (View.VISIBLE) rather than to a saved value.
                    if (!showWorkSmart)
                    {
                        set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                    }
                    set.reset();
                    set.addAnimation(translate);
                    set.setDuration(showDuration);
                    set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, zoomControlView));
                    zoomControlView.setVisibility(0);
                    zoomControlView.startAnimation(set);
                }
                if (showMainMenu)
                {
                    TranslateAnimation translate = new TranslateAnimation(-offset, 0.0F, 0.0F, 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    if (!showWorkSmart)
                    {
                        set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                    }
                    set.reset();
                    set.addAnimation(translate);
                    set.setDuration(showDuration);
                    set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, mainMenuView));
                    mainMenuView.setVisibility(0);
                    // homeView.updateViewOffsets runs once the main menu is visible again and
                    // before its slide starts.
                    homeView.updateViewOffsets();
                    mainMenuView.startAnimation(set);
                }
                // The control center is made visible in either case; it is animated only when it
                // travels with a portrait work smart panel, and then without a fade.
                if (showControlCenter)
                {
                    if (slideControlCenter)
                    {
                        TranslateAnimation translate = new TranslateAnimation(-offset, 0.0F, 0.0F, 0.0F);
                        AnimationSet set = new AnimationSet(true);
                        set.reset();
                        set.addAnimation(translate);
                        set.setDuration(showDuration);
                        set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, controlCenterView));
                        controlCenterView.startAnimation(set);
                    }
                    controlCenterView.setVisibility(0);
                }
                // The ETA panel returns with its saved currentTimeVisibility; condensed, it drops
                // from above by its height plus its top's distance to the root top, otherwise it
                // enters from the right by its own width.
                if (showEta)
                {
                    if (homeView.etaPanelMode == NavEtaPanelView.EtaPanelMode.CONDENSED)
                    {
                        etaView.getLocationInWindow(location);
                        int measuredHeight = etaView.getMeasuredHeight();
                        if (measuredHeight == 0)
                        {
                            etaView.measure(0, 0);
                            measuredHeight = etaView.getMeasuredHeight();
                        }
                        TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F,
                                -(measuredHeight + (location[1] - rootView.getTop())), 0.0F);
                        AnimationSet set = new AnimationSet(true);
                        set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                        set.addAnimation(translate);
                        set.setDuration(showDuration);
                        set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, etaView));
                        etaView.setVisibility(homeView.currentTimeVisibility);
                        etaView.startAnimation(set);
                    } else
                    {
                        etaView.getLocationInWindow(location);
                        int measuredWidth = etaView.getMeasuredWidth();
                        if (measuredWidth == 0)
                        {
                            etaView.measure(0, 0);
                            measuredWidth = etaView.getMeasuredWidth();
                        }
                        TranslateAnimation translate = new TranslateAnimation(measuredWidth, 0.0F, 0.0F, 0.0F);
                        AnimationSet set = new AnimationSet(true);
                        set.addAnimation(new AlphaAnimation(showAlphaFrom, showAlphaTo));
                        set.reset();
                        set.addAnimation(translate);
                        set.setDuration(showDuration);
                        set.setAnimationListener(new SigHomeView$ShowAnimationListener(homeView, etaView));
                        etaView.setVisibility(homeView.currentTimeVisibility);
                        etaView.startAnimation(set);
                    }
                }
                // Clipping is turned off for the incoming slides too, which start outside the
                // views' bounds.
                homeView.rootView.setClipChildren(false);
            }
            break;

        // Hides the zoom control and, if it was visible, the control center button, leaving every
        // other view as it is and saving no other visibility.
        case ADVANCED_LANE_GUIDANCE:
            {
                SigHomeView$VisibleViews laneGuidance = SigHomeView$VisibleViews.ADVANCED_LANE_GUIDANCE;
                if (visibleViews != laneGuidance)
                {
                    View zoomControlView = homeView.zoomView.getView();
                    View controlCenterView = homeView.controlCenterButton.getView();
                    // zoomVisibility is filled from the control center's visibility, and the
                    // control center fade below depends on it, so both ends refer to the control
                    // center.
                    homeView.zoomVisibility = controlCenterView.getVisibility();
                    cancelAnimation(zoomControlView);
                    cancelAnimation(controlCenterView);
                    // The zoom control slides left by zoomViewOffset, widened by
                    // workSmartPanelOffset when the work smart panel's last saved visibility was 0
                    // and it is portrait, e.g. 120 + 300 = 420. Only the distance grows; the work
                    // smart panel itself is not moved here.
                    int offset = zoomViewOffset;
                    boolean slideControlCenter;
                    if (homeView.recordIndicatorVisibility == 0 && (NavWorkSmartPanelView$Orientation)homeView.model.getEnum(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION) == NavWorkSmartPanelView$Orientation.Portrait)
                    {
                        offset = workSmartPanelOffset + offset;
                        slideControlCenter = true;
                    } else
                    {
                        slideControlCenter = false;
                    }
                    TranslateAnimation translate = new TranslateAnimation(0.0F, -offset, 0.0F, 0.0F);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(hideAlphaFrom, hideAlphaTo));
                    set.addAnimation(translate);
                    set.setDuration(hideDuration);
                    // Unlike the NONE path, the zoom control fades here even in the portrait case,
                    // and its listener gets 8 (View.GONE).
                    set.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, zoomControlView, 8, true));
                    zoomControlView.startAnimation(set);
                    if (homeView.zoomVisibility == 0)
                    {
                        // The control center fades, hands 4 (View.INVISIBLE) to its listener, and
                        // slides by the same offset only in the portrait case.
                        AlphaAnimation alpha = new AlphaAnimation(hideAlphaFrom, hideAlphaTo);
                        AnimationSet controlCenterSet = new AnimationSet(true);
                        if (slideControlCenter)
                        {
                            controlCenterSet.addAnimation(new TranslateAnimation(0.0F, -offset, 0.0F, 0.0F));
                        }
                        controlCenterSet.addAnimation(alpha);
                        controlCenterSet.setDuration(hideDuration);
                        controlCenterSet.setAnimationListener(new SigHomeView$HideAnimationListener(homeView, controlCenterView, 4, true));
                        controlCenterView.startAnimation(controlCenterSet);
                    }
                    homeView.rootView.setClipChildren(false);
                }
                // Set even when already in this state.
                visibleViews = laneGuidance;
                break;
            }

        // Both hiding states share hideViews, which compares against visibleViews itself.
        case INTERACTIVE_CONTROLS:
        case NONE:
            hideViews(views);
            break;

        // Any other state is ignored and leaves visibleViews unchanged.
        default:
            break;
        }
    }
}
