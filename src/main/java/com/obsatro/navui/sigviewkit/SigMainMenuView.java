/*
 * Builds the main menu screen from an action menu, a status bar, a bottom bar, a title label, an
 * editing-done button and a custom panel that is inflated lazily from a ViewStub, reusing a cached
 * root view from a SigViewContext when one is offered. setModel gives each child a filtered slice
 * of this view's model and then registers listeners on six keys, which reshape the layout when
 * those keys change. Showing the custom panel waits for a global layout pass to measure it, then
 * posts to the main-thread handler, which slides the panel in and animates the bottom bar's
 * margins to make room; hiding runs the same moves in reverse. The customPanelMode and pendingShow
 * fields are shared by these steps: the mode picks a bottom strip or a left-side panel, and
 * pendingShow lets a hide cancel a show still waiting in the handler.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavMainMenuView$Attributes;
import com.obsatro.navui.viewkit.NavMainMenuBottomBarView$Attributes;
import com.obsatro.navui.viewkit.NavStatusBarView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NextFocusInfo;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavCustomPanelView;
import com.obsatro.navui.viewkit.NavMainMenuBottomBarView;
import com.obsatro.navui.viewkit.NavMainMenuView;
import com.obsatro.navui.viewkit.NavStatusBarView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

/**
 * The model, rootView, context and defStyleAttr used throughout are not declared here and come
 * from the SigView hierarchy; attribute keys are those of NavMainMenuView$Attributes.
 */
public class SigMainMenuView
extends SigView<NavMainMenuView$Attributes>
implements NavMainMenuView
{
    /**
     * Set once in the constructor by id lookup and never reassigned afterwards; setModel and the
     * listeners dereference these children without null checks, so the layout must contain them.
     */
    NavActionMenuView      actionMenuView = null;
    NavMainMenuBottomBarView               bottomBarView = null;
    NavStatusBarView                       statusBarView = null;
    private NavLabel                       titleLabel = null;
    /**
     * Stays null until ensureCustomPanel inflates the stub and looks the panel up on the first
     * VISIBLE change; code that can run before that point checks it for null.
     */
    NavCustomPanelView                     customPanel = null;
    NavButton                              editingDoneButton = null;
    /**
     * Cached copy of CUSTOM_PANEL_MODE, written only by customPanelModeListener. False selects the
     * bottom strip layout built from the collapsed values, true the left-side layout built from
     * the expanded values. It is read at the moment a show or hide runs, so a hide follows the
     * mode current at hide time, not the one used when the panel was shown.
     */
    boolean                                customPanelMode = false;
    /**
     * Sizes and colours read once in the constructor from two theme styles sharing one styleable,
     * 0 when an entry is missing. The expanded height sizes the left-side panel; the collapsed
     * height sizes the bottom strip and is also the distance the strip slides and the bottom
     * margins grow or shrink by.
     */
    final int                              expandedPanelHeight;
    final int                              expandedPanelColor;
    final int                              collapsedPanelHeight;
    final int                              collapsedPanelColor;
    final int                              defaultBottomMargin;

    /**
     * Written at the layout pass after the panel is added and again when INVISIBLE arrives, then
     * used as the slide distance and the bottom bar's left-margin offset in the left-side mode; it
     * stays 0 until the first measurement.
     */
    int                                    panelWidth;                                   // Measured
                                                                                         // width of
                                                                                         // the custom
                                                                                         // panel
    final Handler handler                                        = new Handler(
                                                                         Looper.getMainLooper());
    /**
     * Set when a show has been scheduled and cleared when that show runs or when hideCustomPanel
     * starts, so a hide arriving between the layout callback and the posted runnable stops the
     * slide-in from running afterwards.
     */
    boolean                                pendingShow         = false;

    /**
     * Reacts to CUSTOM_PANEL_VISIBILITY. VISIBLE ensures and attaches the panel, then defers its
     * animation until layout has measured it; INVISIBLE records the current width and hides the
     * panel if it exists; GONE and any other value leave the panel as it is.
     */
    private final Model.ModelChangedListener customPanelVisibilityListener = new Model.ModelChangedListener()
                                                                         {

                                                                             @Override
                                                                             public void onModelChanged()
                                                                             {
                                                                                 // handle change in
                                                                                 // visibility of
                                                                                 // custom panel
                                                                                 final Visibility visibility = (Visibility) model
                                                                                         .getEnum(NavMainMenuView$Attributes.CUSTOM_PANEL_VISIBILITY);
                                                                                 // The value must be non-null here, because a Java
                                                                                 // switch on a null enum throws NullPointerException.
                                                                                 switch (visibility)
                                                                                 {
                                                                                 case VISIBLE:
                                                                                     // The first VISIBLE creates the panel from the stub;
                                                                                     // later ones reuse the existing instance.
                                                                                     if (customPanel  == null)
                                                                                      {
                                                                                          ensureCustomPanel();
                                                                                      }
                                                                                      // Paired with removeView, which hideCustomPanel
                                                                                      // calls only once its slide-out animation has ended.
                                                                                      customPanel.addView();
                                                                                     // The root's observer tells when layout has
                                                                                     // finished. If it is no longer alive nothing is
                                                                                     // scheduled, so the panel is attached but neither
                                                                                     // measured nor animated in.
                                                                                     final ViewTreeObserver observer = rootView
                                                                                             .getViewTreeObserver();
                                                                                     if (observer
                                                                                             .isAlive())
                                                                                     {
                                                                                         // Marked before the listener is added, so a
                                                                                         // hideCustomPanel call that runs before the posted
                                                                                         // step can still cancel this show.
                                                                                         pendingShow = true;
                                                                                         // Fires after the next global layout, when the panel
                                                                                         // has been measured and has a real width.
                                                                                         observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                                                                                         {

                                                                                             @Override
                                                                                             public void onGlobalLayout()
                                                                                             {
                                                                                                 // Removed on its first call so that the measurement
                                                                                                 // and the animation run once per VISIBLE change and
                                                                                                 // not on every later layout pass.
                                                                                                 customPanel
                                                                                                         .getView()
                                                                                                         .getViewTreeObserver()
                                                                                                         .removeGlobalOnLayoutListener(
                                                                                                                 this);
                                                                                                 // Taken only now, after layout, because
                                                                                                 // getMeasuredWidth is 0 for a view that has not been
                                                                                                 // measured yet; the left-side slide and margin shift
                                                                                                 // depend on this number.
                                                                                                 panelWidth = customPanel
                                                                                                         .getView()
                                                                                                         .getMeasuredWidth();
                                                                                                 // The animation is posted to the main looper instead
                                                                                                 // of being started inside onGlobalLayout, so it
                                                                                                 // begins after the current layout pass has
                                                                                                 // completed.
                                                                                                 handler.post(new Runnable()
                                                                                                 {

                                                                                                     @Override
                                                                                                     public void run()
                                                                                                     {
                                                                                                         // Skips the whole show when hideCustomPanel cleared
                                                                                                         // pendingShow in the meantime.
                                                                                                         if (pendingShow)
                                                                                                         {
                                                                                                             // ensureCustomPanel does nothing when the panel
                                                                                                             // already exists, so this guard only matters if the
                                                                                                             // earlier lookup left it unset.
                                                                                                             if(customPanel == null)
                                                                                                             {
                                                                                                                 ensureCustomPanel();
                                                                                                             }
                                                                                                             // Cleared before animating, so another run for the
                                                                                                             // same request finds nothing pending.
                                                                                                             pendingShow = false;
                                                                                                             // Only a panel that is not already VISIBLE is
                                                                                                             // animated; a repeated VISIBLE while it is showing
                                                                                                             // leaves it still.
                                                                                                             if (customPanel
                                                                                                                     .getView()
                                                                                                                     .getVisibility() != View.VISIBLE)
                                                                                                             {
                                                                                                                 // Slide-in duration comes from the theme through
                                                                                                                 // Theme.getInteger with default 0; the hide path
                                                                                                                 // reads its own theme entry for its duration.
                                                                                                                 final int duration = Theme
                                                                                                                         .getInteger(
                                                                                                                                 context,
                                                                                                                                 R.attr.fk,
                                                                                                                                 0);
                                                                                                                 Animation slideAnimation;
                                                                                                                 Animation marginAnimation;
                                                                                                                 // The bottom bar's current margins are the start
                                                                                                                 // values of its margin animation, so a show begins
                                                                                                                 // from whatever margins the last hide left behind.
                                                                                                                 final ViewGroup.MarginLayoutParams bottomBarLayoutParams = (ViewGroup.MarginLayoutParams) bottomBarView
                                                                                                                         .getView()
                                                                                                                         .getLayoutParams();
                                                                                                                 final ViewGroup.MarginLayoutParams panelLayoutParams = (ViewGroup.MarginLayoutParams) customPanel
                                                                                                                         .getView()
                                                                                                                         .getLayoutParams();
                                                                                                                 // The same layout params object is read both as
                                                                                                                 // MarginLayoutParams and as
                                                                                                                 // FrameLayout.LayoutParams, so the panel must sit in
                                                                                                                 // a FrameLayout for this cast to succeed.
                                                                                                                 final FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) customPanel
                                                                                                                         .getView()
                                                                                                                         .getLayoutParams();
                                                                                                                 // Bottom strip layout: the panel spans the full
                                                                                                                 // width at the bottom, collapsedPanelHeight tall, in
                                                                                                                 // the collapsed colour.
                                                                                                                 if (!customPanelMode)
                                                                                                                 {
                                                                                                                     frameLayoutParams.gravity = Gravity.BOTTOM;
                                                                                                                     frameLayoutParams.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
                                                                                                                     frameLayoutParams.height = collapsedPanelHeight;
                                                                                                                     customPanel
                                                                                                                             .getView()
                                                                                                                             .setLayoutParams(frameLayoutParams);
                                                                                                                     customPanel
                                                                                                                             .getView()
                                                                                                                             .setBackgroundColor(collapsedPanelColor);
                                                                                                                     // Slides vertically from collapsedPanelHeight below
                                                                                                                     // its place up into it; with a height of 80 px the
                                                                                                                     // panel starts 80 px lower and ends at offset 0,
                                                                                                                     // with no horizontal move.
                                                                                                                     slideAnimation = new TranslateAnimation(
                                                                                                                             0,
                                                                                                                             0,
                                                                                                                             collapsedPanelHeight,
                                                                                                                             0);
                                                                                                                     slideAnimation
                                                                                                                             .setDuration(duration);
                                                                                                                     // Left, top and right margin pairs are equal, and
                                                                                                                     // the bottom margin's end value is larger by
                                                                                                                     // collapsedPanelHeight: a bottom margin of 10 with a
                                                                                                                     // height of 80 goes from 10 to 90, lifting the bar
                                                                                                                     // above the strip.
                                                                                                                     marginAnimation = new LayoutMarginAnimation(
                                                                                                                             bottomBarView
                                                                                                                                     .getView(),
                                                                                                                             bottomBarLayoutParams.leftMargin,
                                                                                                                             bottomBarLayoutParams.leftMargin,
                                                                                                                             bottomBarLayoutParams.topMargin,
                                                                                                                             bottomBarLayoutParams.topMargin,
                                                                                                                             bottomBarLayoutParams.rightMargin,
                                                                                                                             bottomBarLayoutParams.rightMargin,
                                                                                                                             bottomBarLayoutParams.bottomMargin,
                                                                                                                             bottomBarLayoutParams.bottomMargin
                                                                                                                                     + collapsedPanelHeight);
                                                                                                                     marginAnimation
                                                                                                                             .setDuration(duration);

                                                                                                                     // adjust
                                                                                                                     // for
                                                                                                                     // action
                                                                                                                     // menu
                                                                                                                     // view
                                                                                                                     final ViewGroup.MarginLayoutParams actionMenuMarginLayoutParams = (ViewGroup.MarginLayoutParams) actionMenuView
                                                                                                                             .getView()
                                                                                                                             .getLayoutParams();
                                                                                                                     // The action menu's bottom margin is raised by the
                                                                                                                     // same amount so it also sits above the strip. This
                                                                                                                     // animation starts at once and is not affected by
                                                                                                                     // the edit-mode zero durations, which apply only to
                                                                                                                     // slideAnimation and marginAnimation.
                                                                                                                     final Animation actionMenuViewMarginAnimation = new LayoutMarginAnimation(
                                                                                                                             actionMenuView
                                                                                                                                     .getView(),
                                                                                                                             actionMenuMarginLayoutParams.leftMargin,
                                                                                                                             actionMenuMarginLayoutParams.leftMargin,
                                                                                                                             actionMenuMarginLayoutParams.topMargin,
                                                                                                                             actionMenuMarginLayoutParams.topMargin,
                                                                                                                             actionMenuMarginLayoutParams.rightMargin,
                                                                                                                             actionMenuMarginLayoutParams.rightMargin,
                                                                                                                             actionMenuMarginLayoutParams.bottomMargin,
                                                                                                                             actionMenuMarginLayoutParams.bottomMargin
                                                                                                                                     + collapsedPanelHeight);
                                                                                                                     actionMenuViewMarginAnimation
                                                                                                                             .setDuration(duration);
                                                                                                                     actionMenuView
                                                                                                                             .getView()
                                                                                                                             .startAnimation(
                                                                                                                                     actionMenuViewMarginAnimation);
                                                                                                                 }
                                                                                                                 else
                                                                                                                 {
                                                                                                                     // Left-side layout: the panel is pinned bottom-left,
                                                                                                                     // as wide as its content and expandedPanelHeight
                                                                                                                     // tall, in the expanded colour.
                                                                                                                     frameLayoutParams.gravity = Gravity.BOTTOM
                                                                                                                             | Gravity.LEFT;
                                                                                                                     frameLayoutParams.width = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
                                                                                                                     frameLayoutParams.height = expandedPanelHeight;
                                                                                                                     customPanel
                                                                                                                             .getView()
                                                                                                                             .setLayoutParams(frameLayoutParams);
                                                                                                                     customPanel
                                                                                                                             .getView()
                                                                                                                             .setBackgroundColor(expandedPanelColor);
                                                                                                                     // Slides horizontally from one panel width to the
                                                                                                                     // left into place; with panelWidth 300 it starts at
                                                                                                                     // x offset -300 and ends at 0.
                                                                                                                     slideAnimation = new TranslateAnimation(
                                                                                                                             -panelWidth,
                                                                                                                             0,
                                                                                                                             0,
                                                                                                                             0);
                                                                                                                     slideAnimation
                                                                                                                             .setDuration(duration);
                                                                                                                     // Only the bottom bar's left margin changes, growing
                                                                                                                     // by the panel width plus the panel's right margin:
                                                                                                                     // left margin 0, width 300 and right margin 16 give
                                                                                                                     // an end value of 316, leaving room for the panel.
                                                                                                                     // The action menu is not moved in this mode.
                                                                                                                     marginAnimation = new LayoutMarginAnimation(
                                                                                                                             bottomBarView
                                                                                                                                     .getView(),
                                                                                                                             bottomBarLayoutParams.leftMargin,
                                                                                                                             bottomBarLayoutParams.leftMargin
                                                                                                                                     + panelWidth
                                                                                                                                     + panelLayoutParams.rightMargin,
                                                                                                                             bottomBarLayoutParams.topMargin,
                                                                                                                             bottomBarLayoutParams.topMargin,
                                                                                                                             bottomBarLayoutParams.rightMargin,
                                                                                                                             bottomBarLayoutParams.rightMargin,
                                                                                                                             bottomBarLayoutParams.bottomMargin,
                                                                                                                             bottomBarLayoutParams.bottomMargin);
                                                                                                                     marginAnimation
                                                                                                                             .setDuration(duration);
                                                                                                                 }
                                                                                                                 // The listener is attached only to slideAnimation,
                                                                                                                 // so the panel's enter callbacks follow the slide
                                                                                                                 // and not the margin animations.
                                                                                                                 slideAnimation.setAnimationListener(new Animation.AnimationListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onAnimationEnd(final Animation animation)
                                                                                                                                     {
                                                                                                                                         // The CUSTOMPANEL_SHOWN event is logged only when
                                                                                                                                         // EventLog is enabled; the panel callback below runs
                                                                                                                                         // either way.
                                                                                                                                         if (EventLog.enabled)
                                                                                                                                         {
                                                                                                                                             EventLog.logEvent(EventType.CUSTOMPANEL_SHOWN);
                                                                                                                                         }
                                                                                                                                         // Runs after the slide finishes, paired with
                                                                                                                                         // onEnterAnimationStart from onAnimationStart.
                                                                                                                                         customPanel.onEnterAnimationEnd();
                                                                                                                                     }

                                                                                                                                     @Override
                                                                                                                                     public void onAnimationRepeat(final Animation animation)
                                                                                                                                     {
                                                                                                                                         // not
                                                                                                                                         // needed
                                                                                                                                     }

                                                                                                                                     @Override
                                                                                                                                     public void onAnimationStart(final Animation animation)
                                                                                                                                     {
                                                                                                                                         customPanel.onEnterAnimationStart();
                                                                                                                                     }
                                                                                                                                 });
                                                                                                                 // No
                                                                                                                 // animation
                                                                                                                 // while
                                                                                                                 // the
                                                                                                                 // menu
                                                                                                                 // is
                                                                                                                 // being
                                                                                                                 // edited
                                                                                                                 final NavActionMenuView.EditMode editMode = (NavActionMenuView.EditMode) model
                                                                                                                         .getEnum(NavMainMenuView$Attributes.EDIT_MODE);
                                                                                                                 // A null EDIT_MODE counts as not editing here.
                                                                                                                 final boolean isEditModeOn = (editMode != null && editMode
                                                                                                                         .isEditing()) ? true
                                                                                                                         : false;
                                                                                                                 // Outside edit mode the panel is made VISIBLE before
                                                                                                                 // its slide starts. In edit mode its visibility is
                                                                                                                 // left as is and both animations get duration 0, so
                                                                                                                 // they finish at once; editModeListener keeps the
                                                                                                                 // panel GONE during editing and restores it from
                                                                                                                 // CUSTOM_PANEL_VISIBILITY afterwards.
                                                                                                                 if (!isEditModeOn)
                                                                                                                 {
                                                                                                                     customPanel
                                                                                                                             .getView()
                                                                                                                             .setVisibility(
                                                                                                                                     View.VISIBLE);
                                                                                                                 }
                                                                                                                 else
                                                                                                                 {
                                                                                                                     slideAnimation
                                                                                                                             .setDuration(0);
                                                                                                                     marginAnimation
                                                                                                                             .setDuration(0);
                                                                                                                 }
                                                                                                                 // The panel slide and the bottom-bar margin
                                                                                                                 // animation start together with the same duration,
                                                                                                                 // so the panel moves in while the bar makes room.
                                                                                                                 customPanel
                                                                                                                         .getView()
                                                                                                                         .startAnimation(
                                                                                                                                 slideAnimation);
                                                                                                                 bottomBarView
                                                                                                                         .getView()
                                                                                                                         .startAnimation(
                                                                                                                                 marginAnimation);
                                                                                                             }
                                                                                                         }

                                                                                                     }
                                                                                                 });
                                                                                             }
                                                                                         });
                                                                                     }
                                                                                     break;
                                                                                 // Nothing happens when the panel was never created.
                                                                                 // Otherwise the width is captured before hiding, so
                                                                                 // the left-side slide-out and margin shrink use the
                                                                                 // current width.
                                                                                 case INVISIBLE:
                                                                                     // handle change in
                                                                                     // visibility of
                                                                                     // custom panel
                                                                                     if (customPanel != null)
                                                                                     {
                                                                                         panelWidth = customPanel
                                                                                                 .getView()
                                                                                                 .getMeasuredWidth();
                                                                                         hideCustomPanel();
                                                                                     }
                                                                                     break;
                                                                                 // GONE and any other value fall through without
                                                                                 // changing the panel.
                                                                                 default:
                                                                                     break;
                                                                                 }

                                                                             }
                                                                         };
    /**
     * Only caches the flag; nothing is laid out again, so a change takes effect at the next show
     * or hide.
     */
    private final Model.ModelChangedListener    customPanelModeListener = new Model.ModelChangedListener()
                                                                         {

                                                                             @Override
                                                                             public void onModelChanged()
                                                                             {
                                                                                 // handle change in model
                                                                                 customPanelMode = model
                                                                                         .getBoolean(NavMainMenuView$Attributes.CUSTOM_PANEL_MODE);
                                                                             }
                                                                         };

    /**
     * Sets the action menu's right margin to 0 when PAGING_BUTTONS is true; a false value leaves
     * the margin as it is, so a margin cleared earlier stays 0.
     */
    private final Model.ModelChangedListener    pagingButtonsListener   = new Model.ModelChangedListener()
                                                                        {

                                                                            @Override
                                                                            public void onModelChanged()
                                                                            {
                                                                                if (model
                                                                                        .getBoolean(NavMainMenuView$Attributes.PAGING_BUTTONS))
                                                                                {
                                                                                    // With paging
                                                                                    // buttons the
                                                                                    // ActionMenuView
                                                                                    // gets no right
                                                                                    // margin.
                                                                                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) actionMenuView
                                                                                            .getView()
                                                                                            .getLayoutParams();
                                                                                    layoutParams.rightMargin = 0;
                                                                                    // setLayoutParams is called with the same, now
                                                                                    // changed, object so that the new margin is applied
                                                                                    // in a fresh layout.
                                                                                    actionMenuView
                                                                                            .getView()
                                                                                            .setLayoutParams(
                                                                                                    layoutParams);
                                                                                }
                                                                            }
                                                                        };
    /**
     * Same rule as pagingButtonsListener for EXTENDED_TOUCHABLE_SCROLL_AREA: true sets the action
     * menu's right margin to 0, false changes nothing.
     */
    private final Model.ModelChangedListener    extendedScrollAreaListener = new Model.ModelChangedListener()
                                                                           {

                                                                               @Override
                                                                               public void onModelChanged()
                                                                               {
                                                                                   if (model
                                                                                           .getBoolean(NavMainMenuView$Attributes.EXTENDED_TOUCHABLE_SCROLL_AREA))
                                                                                   {
                                                                                       // With the extended
                                                                                       // touchable scroll
                                                                                       // area the
                                                                                       // ActionMenuView
                                                                                       // gets no right
                                                                                       // margin.
                                                                                       final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) actionMenuView
                                                                                               .getView()
                                                                                               .getLayoutParams();
                                                                                       layoutParams.rightMargin = 0;
                                                                                       actionMenuView
                                                                                               .getView()
                                                                                               .setLayoutParams(
                                                                                                       layoutParams);
                                                                                   }
                                                                               }
                                                                           };

    /**
     * Acts only when the page frame, looked up by id inside the action menu, is laid out
     * vertically; a horizontal frame keeps its bottom margin. Enabled sets the action menu's
     * bottom margin to 0 and disabled restores defaultBottomMargin. The frame must exist and be a
     * LinearLayout, or the cast or getOrientation call fails.
     */
    private final Model.ModelChangedListener gloveFriendlyListener      = new Model.ModelChangedListener()
                                                                        {
        @Override
        public void onModelChanged()
        {
            final boolean isGloveFriendlyModeEnabled = model.getBoolean(NavMainMenuView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED);
            final LinearLayout pageFrame = (LinearLayout) actionMenuView.getView().findViewById(R.id.o);
            final int orientation = pageFrame.getOrientation();
            if (orientation == LinearLayout.VERTICAL)
            {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) actionMenuView.getView()
                        .getLayoutParams();
                if (isGloveFriendlyModeEnabled)
                {
                    layoutParams.bottomMargin = 0;
                }
                else
                {
                    layoutParams.bottomMargin = defaultBottomMargin;
                }
                actionMenuView.getView().setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * EDIT_MODE is dereferenced here without a null check, so the model must hold a value whenever
     * this listener fires.
     */
    private final Model.ModelChangedListener editModeListener = new Model.ModelChangedListener()
                                                              {
        @Override
        public void onModelChanged()
        {
            final boolean isEditMode = ((NavActionMenuView.EditMode) model.getEnum(NavMainMenuView$Attributes.EDIT_MODE)).isEditing();
            // Edit mode swaps the bottom bar and status bar for the editing-done button; leaving
            // it swaps them back.
            ViewUtil.setViewVisibility(bottomBarView.getView(), isEditMode ? View.GONE : View.VISIBLE);
            ViewUtil.setViewVisibility(statusBarView.getView(), isEditMode ? View.GONE : View.VISIBLE);
            ViewUtil.setViewVisibility(editingDoneButton.getView(), isEditMode ? View.VISIBLE : View.GONE);
            // The panel is touched only if it was created. Leaving edit mode restores it directly,
            // without animation, from CUSTOM_PANEL_VISIBILITY: VISIBLE maps to VISIBLE and every
            // other value to INVISIBLE.
            if (customPanel != null)
            {
                if (isEditMode)
                {
                    ViewUtil.setViewVisibility(customPanel.getView(), View.GONE);
                }
                else
                {
                    final Visibility visibility = (Visibility) model.getEnum(NavMainMenuView$Attributes.CUSTOM_PANEL_VISIBILITY);
                    ViewUtil.setViewVisibility(customPanel.getView(), (visibility == Visibility.VISIBLE) ? View.VISIBLE
                            : View.INVISIBLE);
                }
            }
            // Writes the volume controls' visibility into this model; setModel maps
            // VOLUME_ICON_AND_SLIDER_VISIBILITY into the bottom bar's model, which is how the
            // change reaches it.
            model.putObject(NavMainMenuView$Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY,
                    isEditMode ? Visibility.GONE : Visibility.VISIBLE);
        }
    };

    /**
     * Either adopts a cached root view from a SigViewContext or builds a fresh layout, then finds
     * the children by id, applies right-to-left settings and reads the panel sizes, colours and
     * default margin from theme styles. The five children looked up here must exist, since later
     * code uses them without null checks.
     */
    public SigMainMenuView(final ViewContext viewcontext, final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(viewcontext, context, NavMainMenuView$Attributes.class);
        // A null result here, like a missing cached view, leads to a freshly built layout below.
        final SigViewContext sigViewContext = ComparisonUtil.checkAndGetInstanceOfWithoutException(viewcontext,
                SigViewContext.class);
        final View cachedView;
        if (sigViewContext != null)
        {
            cachedView = sigViewContext.getCachedRootView();
        }
        else
        {
            cachedView = null;
        }
        // Without a cached view the root is built through createView with the default style
        // attribute and layout given here.
        if (cachedView == null)
        {
            createView(SigFrameLayout.class, attrs, defStyle, R.attr.kB, R.layout.aa);
        }
        else
        {
            // A view may have only one parent, so the cached root is detached from its old parent
            // before this view adopts it.
            final ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null)
            {
                parent.removeView(cachedView);
            }
            // If the cached view is not a ViewGroup the exception is caught and rootView is not
            // assigned from it.
            try
            {
                rootView = ComparisonUtil.checkAndGetInstanceOf(cachedView, ViewGroup.class);
            }
            catch (final IllegalArgumentException e)
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("Error getting instance of mainMenuView: ").append(e.getMessage());
                }
            }
            // Set by hand on this path to the same attribute passed to createView on the other, so
            // the styled attributes read below come from the same style either way.
            this.defStyleAttr = R.attr.kB;
        }

        // A root without an id gets a fixed one; an id already present, for example on a cached
        // view, is kept.
        if (getView().getId() == View.NO_ID)
        {
            getView().setId(R.id.kP);
        }

        // The RTL flag defaults to false when the style does not set it; the TypedArray is
        // recycled as soon as that flag has been read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gL, defStyleAttr, 0);
        actionMenuView = (NavActionMenuView) findInterface(R.id.gU);
        // reset runs on both the fresh and the cached path, right after the action menu is found.
        actionMenuView.reset();
        statusBarView = (NavStatusBarView) findInterface(R.id.mc);
        bottomBarView = (NavMainMenuBottomBarView) findInterface(R.id.gV);
        titleLabel = (NavLabel) findInterface(R.id.gX);
        editingDoneButton = (NavButton) findInterface(R.id.gW);

        final boolean rtlEnabled = a.getBoolean(R.styleable.hb, false);
        setRtlEnabled(rtlEnabled);
        enableRtlContentAdjust();
        a.recycle();

        // The same styleable is read twice with different default style attributes, giving the
        // expanded values from the first style and the collapsed values from the second; missing
        // entries give 0.
        final TypedArray panelAttr1 = context.obtainStyledAttributes(null, R.styleable.cV, R.attr.ky, 0);
        expandedPanelHeight = panelAttr1.getDimensionPixelSize(R.styleable.cX, 0);
        expandedPanelColor = panelAttr1.getColor(R.styleable.cW, 0);
        panelAttr1.recycle();

        final TypedArray panelAttr2 = context.obtainStyledAttributes(null, R.styleable.cV, R.attr.kz, 0);
        collapsedPanelHeight = panelAttr2.getDimensionPixelSize(R.styleable.cX, 0);
        collapsedPanelColor = panelAttr2.getColor(R.styleable.cW, 0);
        panelAttr2.recycle();

        final TypedArray mainMenuAttr = context.obtainStyledAttributes(null, R.styleable.gM, R.attr.kw, 0);
        // Default bottom margin of the action menu, restored when glove friendly mode is turned off.
        defaultBottomMargin = mainMenuAttr.getDimensionPixelSize(R.styleable.gN, 0);
        mainMenuAttr.recycle();

        // it is possible that the cached view comes to this constructor with
        // the custom panel present but not in expected state (that is,
        // non-visible), so we hide it manually

        final NavCustomPanelView customPanelView = (NavCustomPanelView) findInterface(R.id.bY);
        // Only a panel left VISIBLE is changed: it becomes INVISIBLE and the bottom bar is reset.
        // customPanel stays null here, and because an inflated ViewStub is replaced in the tree,
        // ensureCustomPanel later skips inflation and just finds this panel by id.
        if (customPanelView != null)
        {
            if (customPanelView.getView().getVisibility() == View.VISIBLE)
            {
                customPanelView.getView().setVisibility(View.INVISIBLE);
                bottomBarView.reset();
            }
        }
    }


    /**
     * Inflates the custom panel stub at most once and then looks the panel up by id; does nothing
     * when customPanel is already set. After inflation the stub is replaced in the hierarchy, so
     * findViewById no longer finds it and later calls go straight to the lookup, which also covers
     * a cached root whose stub was inflated earlier.
     */
    final void ensureCustomPanel()
    {
        if (customPanel == null)
        {
            ViewStub customPanelStub = (ViewStub) rootView.findViewById(R.id.bZ);
            if (customPanelStub != null)
            {
                customPanelStub.inflate();
            }
            customPanel = (NavCustomPanelView) findInterface(R.id.bY);
        }

    }

    /**
     * Clears pendingShow first so a scheduled show is dropped, then animates out only a panel that
     * is VISIBLE. It mirrors the show path: the mode flag picks the bottom strip or left-side
     * moves, margins start from their current values, and the panel is hidden and detached only
     * when the slide ends.
     */
    private void hideCustomPanel()
    {
        if (customPanel != null)
        {
            pendingShow = false;
            // An INVISIBLE or GONE panel gets no animation; pendingShow has still been cleared
            // above.
            if (customPanel.getView().getVisibility() == View.VISIBLE)
            {
                // The hide duration uses its own theme entry, default 0, separate from the show
                // duration.
                final int duration = Theme.getInteger(context, R.attr.fl, 0);
                final ViewGroup.MarginLayoutParams bottomBarLayoutParams = (ViewGroup.MarginLayoutParams) bottomBarView
                        .getView().getLayoutParams();
                final ViewGroup.MarginLayoutParams panelLayoutParams = (ViewGroup.MarginLayoutParams) customPanel
                        .getView().getLayoutParams();
                Animation marginAnimation;
                Animation slideAnimation;
                if (!customPanelMode)
                {
                    // Slides the strip down from offset 0 to collapsedPanelHeight, 0 to 80 px for
                    // a height of 80, and the bottom bar's bottom margin ends that much lower, 90
                    // back to 10.
                    slideAnimation = new TranslateAnimation(0, 0, 0, collapsedPanelHeight);
                    slideAnimation.setDuration(duration);
                    marginAnimation = new LayoutMarginAnimation(bottomBarView.getView(),
                            bottomBarLayoutParams.leftMargin,
                            bottomBarLayoutParams.leftMargin,
                            bottomBarLayoutParams.topMargin,
                            bottomBarLayoutParams.topMargin,
                            bottomBarLayoutParams.rightMargin,
                            bottomBarLayoutParams.rightMargin,
                            bottomBarLayoutParams.bottomMargin,
                            bottomBarLayoutParams.bottomMargin - collapsedPanelHeight);
                    marginAnimation.setDuration(duration);

                    // adjust for action menu view
                    final ViewGroup.MarginLayoutParams actionMenuMarginLayoutParams = (ViewGroup.MarginLayoutParams) actionMenuView
                            .getView().getLayoutParams();
                    // The action menu's bottom margin is lowered by the same amount, undoing the
                    // raise made when showing.
                    final Animation actionMenuViewMarginAnimation = new LayoutMarginAnimation(actionMenuView.getView(),
                            actionMenuMarginLayoutParams.leftMargin,
                            actionMenuMarginLayoutParams.leftMargin,
                            actionMenuMarginLayoutParams.topMargin,
                            actionMenuMarginLayoutParams.topMargin,
                            actionMenuMarginLayoutParams.rightMargin,
                            actionMenuMarginLayoutParams.rightMargin,
                            actionMenuMarginLayoutParams.bottomMargin,
                            actionMenuMarginLayoutParams.bottomMargin - collapsedPanelHeight);
                    actionMenuViewMarginAnimation.setDuration(duration);
                    actionMenuView.getView().startAnimation(actionMenuViewMarginAnimation);
                }
                else
                {
                    // Slides left from 0 to -panelWidth, and the bottom bar's left margin ends
                    // smaller by the panel width plus the panel's right margin: 316 back to 0 for
                    // width 300 and right margin 16. panelWidth here is the value just measured in
                    // the INVISIBLE branch.
                    slideAnimation = new TranslateAnimation(0, -panelWidth, 0, 0);
                    slideAnimation.setDuration(duration);
                    marginAnimation = new LayoutMarginAnimation(bottomBarView.getView(),
                            bottomBarLayoutParams.leftMargin,
                            bottomBarLayoutParams.leftMargin - (panelLayoutParams.rightMargin + panelWidth),
                            bottomBarLayoutParams.topMargin,
                            bottomBarLayoutParams.topMargin,
                            bottomBarLayoutParams.rightMargin,
                            bottomBarLayoutParams.rightMargin,
                            bottomBarLayoutParams.bottomMargin,
                            bottomBarLayoutParams.bottomMargin);
                    marginAnimation.setDuration(duration);
                }
                // Teardown waits for the slide to end: only then is the panel made INVISIBLE,
                // removeView called and the exit callback run, so the panel stays on screen while
                // it slides out.
                slideAnimation.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationEnd(final Animation animation)
                    {
                        customPanel.getView().setVisibility(View.INVISIBLE);
                        customPanel.removeView();
                        customPanel.onExitAnimationEnd();
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation)
                    {
                        // not needed
                    }

                    @Override
                    public void onAnimationStart(final Animation animation)
                    {
                        customPanel.onExitAnimationStart();
                    }
                });
                // Slide and margin animations start together with the same duration.
                customPanel.getView().startAnimation(slideAnimation);
                bottomBarView.getView().startAnimation(marginAnimation);
            }
        }
    }

    /**
     * Stores the model and, when it is non-null, gives each child a filtered view of it, writes
     * focus neighbours for two bottom-bar buttons and then registers the six layout listeners. A
     * null model is stored without touching the children or adding listeners.
     */
    @Override
    public void setModel(final Model<NavMainMenuView$Attributes> newModel)
    {
        this.model = newModel;
        if (model != null)
        {
            // filter for model parts needed by our own
            // subcomponents.
            titleLabel.setModel(Model.filter(model,
                    Model.map(NavLabel.Attributes.TEXT, NavMainMenuView$Attributes.TITLE)));

            // Each Model.map pairs a bottom-bar attribute with the attribute of this model it is
            // taken from. FOCUS_MODE and GLOVE_FRIENDLY_MODE_ENABLED are given to both the bottom
            // bar and the action menu.
            bottomBarView.setModel(
                    Model.<NavMainMenuBottomBarView$Attributes, NavMainMenuView$Attributes>filter(model,
                            Model.map(NavMainMenuBottomBarView$Attributes.VOLUME_CHANGE_LISTENER,
                                    NavMainMenuView$Attributes.VOLUME_CHANGE_LISTENER),
                            Model.map(NavMainMenuBottomBarView$Attributes.VOLUME_PROGRESS_UNIT,
                                    NavMainMenuView$Attributes.VOLUME_PROGRESS_UNIT),
                            Model.map(NavMainMenuBottomBarView$Attributes.CURRENT_VOLUME_LEVEL,
                                    NavMainMenuView$Attributes.CURRENT_VOLUME_LEVEL),
                            Model.map(NavMainMenuBottomBarView$Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE,
                                    NavMainMenuView$Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE),
                            Model.map(NavMainMenuBottomBarView$Attributes.VOICE_INSTRUCTION_LISTENER,
                                    NavMainMenuView$Attributes.VOICE_INSTRUCTION_LISTENER),
                            Model.map(NavMainMenuBottomBarView$Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE,
                                    NavMainMenuView$Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE),
                            Model.map(NavMainMenuBottomBarView$Attributes.DAY_NIGHT_TOGGLE_LISTENER,
                                    NavMainMenuView$Attributes.DAY_NIGHT_TOGGLE_LISTENER),
                            Model.map(NavMainMenuBottomBarView$Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE,
                                    NavMainMenuView$Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE),
                            Model.map(NavMainMenuBottomBarView$Attributes.VOLUME_MUTE_LISTENER,
                                    NavMainMenuView$Attributes.VOLUME_MUTE_LISTENER),
                            Model.map(NavMainMenuBottomBarView$Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY,
                                    NavMainMenuView$Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY),
                            Model.map(NavMainMenuBottomBarView$Attributes.VOLUME_SLIDER_ENABLED,
                                    NavMainMenuView$Attributes.VOLUME_SLIDER_ENABLED),
                            Model.map(NavMainMenuBottomBarView$Attributes.CONTROL_CENTER_BUTTON_LISTENER,
                                    NavMainMenuView$Attributes.CONTROL_CENTER_BUTTON_LISTENER),
                            Model.map(NavMainMenuBottomBarView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED,
                                    NavMainMenuView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED),
                            Model.map(NavMainMenuBottomBarView$Attributes.FOCUS_MODE,
                                    NavMainMenuView$Attributes.FOCUS_MODE),
                                    Model.map(NavMainMenuBottomBarView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE,
                                    NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE),
                            Model.map(NavMainMenuBottomBarView$Attributes.PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER,
                                    NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER)));

            // EDIT_MODE is passed to the action menu as well, so one value drives both the menu
            // and editModeListener in this class.
            actionMenuView.setModel(
                    Model.filter(model,
                            Model.map(NavActionMenuView.Attributes.MENU_LISTENER,
                                    NavMainMenuView$Attributes.MENU_LISTENER),
                            Model.map(NavActionMenuView.Attributes.PAGING_BUTTONS,
                                    NavMainMenuView$Attributes.PAGING_BUTTONS),
                            Model.map(NavActionMenuView.Attributes.FOCUS_MODE,
                                    NavMainMenuView$Attributes.FOCUS_MODE),
                            Model.map(NavActionMenuView.Attributes.PAGE_BUTTONS_TOP_OFFSET,
                                    NavMainMenuView$Attributes.PAGE_BUTTONS_TOP_OFFSET),
                            Model.map(NavActionMenuView.Attributes.GLOVE_FRIENDLY_MODE_ENABLED,
                                    NavMainMenuView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED),
                            Model.map(NavActionMenuView.Attributes.ENABLE_PAGE_INDICATOR_FADING,
                                    NavMainMenuView$Attributes.ENABLE_PAGE_INDICATOR_FADING),
                            Model.map(NavActionMenuView.Attributes.EDIT_MODE,
                                    NavMainMenuView$Attributes.EDIT_MODE),
                            Model.map(NavActionMenuView.Attributes.SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK,
                                    NavMainMenuView$Attributes.SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK)));

            // Focus neighbours of the volume mute button
            final NextFocusInfo volumeButtonNextFocusInfo = new NextFocusInfo(
                    Integer.MAX_VALUE, Integer.MIN_VALUE,
                    R.id.cc, Integer.MAX_VALUE);

            // Written after bottomBarView.setModel so that getModel returns the model just built
            // for the bottom bar; these NEXT_FOCUS entries are put into that model directly rather
            // than mapped from this one.
            bottomBarView.getModel().putObject(
                    NavMainMenuBottomBarView$Attributes.VOLUME_MUTE_SWITCH_BUTTON_NEXT_FOCUS,
                    volumeButtonNextFocusInfo);

            // Focus neighbours of the day/night toggle
            final NextFocusInfo dayNightButtonNextFocusInfo = new NextFocusInfo(
                    R.id.nH, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

            // Also written after setModel, for the same reason as the volume button entry above.
            bottomBarView.getModel().putObject(
                    NavMainMenuBottomBarView$Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_NEXT_FOCUS,
                    dayNightButtonNextFocusInfo);

            // BATTERY_VIEW_STATE is fed from BATTERY_STATUS, the only pair in this group whose
            // names differ; PAGE_BUTTONS_TOP_OFFSET goes to both the status bar and the action
            // menu.
            statusBarView.setModel(
                    Model.<NavStatusBarView$Attributes, NavMainMenuView$Attributes>filter(model,
                            Model.map(NavStatusBarView$Attributes.BATTERY_LEVEL,
                                    NavMainMenuView$Attributes.BATTERY_LEVEL),
                            Model.map(NavStatusBarView$Attributes.BATTERY_VIEW_STATE,
                                    NavMainMenuView$Attributes.BATTERY_STATUS),
                            Model.map(NavStatusBarView$Attributes.BLUETOOTH_VIEW_STATE,
                                    NavMainMenuView$Attributes.BLUETOOTH_VIEW_STATE),
                            Model.map(NavStatusBarView$Attributes.PHONE_CONNECTED_STATUS,
                                    NavMainMenuView$Attributes.PHONE_CONNECTED_STATUS),
                            Model.map(NavStatusBarView$Attributes.TRAFFIC_SERVICE_STATUS,
                                    NavMainMenuView$Attributes.TRAFFIC_SERVICE_STATUS),
                            Model.map(NavStatusBarView$Attributes.CLOUD_SERVICE_STATUS,
                                    NavMainMenuView$Attributes.CLOUD_SERVICE_STATUS),
                            Model.map(NavStatusBarView$Attributes.DOWNLOAD_STATUS,
                                    NavMainMenuView$Attributes.DOWNLOAD_STATUS),
                            Model.map(NavStatusBarView$Attributes.RECORD_STATUS,
                                    NavMainMenuView$Attributes.RECORD_STATUS),
                            Model.map(NavStatusBarView$Attributes.PAGE_BUTTONS_TOP_OFFSET,
                                    NavMainMenuView$Attributes.PAGE_BUTTONS_TOP_OFFSET),
                            Model.map(NavStatusBarView$Attributes.WIFI_STATUS,
                                    NavMainMenuView$Attributes.WIFI_STATUS),
                            Model.map(NavStatusBarView$Attributes.WIFI_SIGNAL_STRENGTH,
                                    NavMainMenuView$Attributes.WIFI_SIGNAL_STRENGTH)));

            // The editing-done button takes only its text and click listener from this model; its
            // visibility is set by editModeListener.
            editingDoneButton.setModel(
                    Model.filter(model,
                            Model.map(NavButton.Attributes.TEXT,
                                    NavMainMenuView$Attributes.EDITING_DONE_TEXT),
                            Model.map(NavButton.Attributes.CLICK_LISTENER,
                                    NavMainMenuView$Attributes.EDITING_DONE_LISTENER)));

            // Listeners are added after every child has its model, so a listener that reads a
            // child's layout or model finds it already set up.
            model.addModelChangedListener(NavMainMenuView$Attributes.CUSTOM_PANEL_VISIBILITY, customPanelVisibilityListener);

            model.addModelChangedListener(NavMainMenuView$Attributes.CUSTOM_PANEL_MODE, customPanelModeListener);

            model.addModelChangedListener(NavMainMenuView$Attributes.PAGING_BUTTONS, pagingButtonsListener);


            model.addModelChangedListener(NavMainMenuView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED, gloveFriendlyListener);

            model.addModelChangedListener(NavMainMenuView$Attributes.EXTENDED_TOUCHABLE_SCROLL_AREA, extendedScrollAreaListener);

            model.addModelChangedListener(NavMainMenuView$Attributes.EDIT_MODE, editModeListener);
        }
    }

    /**
     * Returns the action menu found in the constructor, the same instance whose margins the
     * listeners adjust.
     */
    @Override
    public NavActionMenuView getActionMenu()
    {
        return actionMenuView;
    }
}
