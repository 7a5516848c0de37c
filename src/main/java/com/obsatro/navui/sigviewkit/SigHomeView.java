/*
 * Builds and runs the navigation home screen on top of a map view. The constructor inflates the
 * layout, looks up each child control and reads theme dimensions. setModel then connects one home
 * model to every child through filtered models that pair child attributes with home attributes.
 * Static helpers that take the view as their first argument do the layout work: sliding the
 * instruction and custom panels, moving the record indicator, control center button and work smart
 * panel, and switching the main menu button between text and icon. Whether the map scale is
 * hidden, and whether the main menu loses its text, depends on two things together: the info panel
 * container's visibility and overlayVisibility. Touch, trackball and key events are dispatched
 * normally first and then reported to the screen interaction callbacks.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavZoomView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$Attributes;
import com.obsatro.navui.controlport.NavButton$ImageGravity;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Attributes;
import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import com.obsatro.navui.viewkit.NavStraightOnNextInstructionView$Attributes;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Orientation;
import com.obsatro.navui.viewkit.NavMapScaleView$Attributes;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnInteractionListener;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl.JunctionsViewType;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.sigviewkit.utils.RectUtil;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.AccentStateListDrawable;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAsrDeviceConnectionView;
import com.obsatro.navui.viewkit.NavCurrentTimePanelView;
import com.obsatro.navui.viewkit.NavCustomPanelView;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavEtaPanelView.EtaPanelMode;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavHomeView.ScreenMode;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.NavMapScaleView;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.NavOnJunctionsViewAreaChangedListener;
import com.obsatro.navui.viewkit.NavOnViewVisibilityChangedListener;
import com.obsatro.navui.viewkit.NavRecordIndicatorView;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.NavSpeedBubbleView;
import com.obsatro.navui.viewkit.NavStraightOnNextInstructionView;
import com.obsatro.navui.viewkit.NavWorkSmartItemView;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView;
import com.obsatro.navui.viewkit.NavZoomView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

import java.util.Collection;
import java.util.Set;

/**
 * Navigation screen view implementation.
 */
public class SigHomeView extends SigBaseMapView<NavHomeView.Attributes> implements Model.ModelChangedListener,
        SigBaseMapView.MapViewableAreaListener, SigBaseMapView.PanControls, NavHomeView {

    /**
     * Main menu button. It starts disabled in the constructor, and updateMainMenuButton switches
     * its width, image gravity, background, padding and text between the text and the icon
     * appearance.
     */
    NavButton mainMenuButton = null;

    /**
     * Speed bubble, bound in setModel to the current speed, street, shield, speed limit and report
     * button attributes of the home model; recycle hides it.
     */
    NavSpeedBubbleView speedBubble = null;

    /**
     * Route bar. Its bounds become the realistic junctions view area while routeBarState is
     * JUNCTIONS_VIEW. Its layout id is the anchor that the record indicator, the bottom container
     * and the landscape work smart panel are placed left of.
     */
    NavRouteBarView routeBar = null;

    /**
     * Next instruction panel. It gets its model through nextInstructionController rather than
     * directly, and the slide helpers swap it with straightOnInstruction.
     */
    NavNextInstructionView nextInstruction = null;

    /** The panel inside the bottom container: the next instruction, whose height the show slide starts from. */
    NavNextInstructionView bottomContainerPanel = null;

    /**
     * ETA panel. In landscape, the work smart panel is placed below its layout id, and so is the
     * bottom container while that panel is hidden.
     */
    NavEtaPanelView etaPanel = null;

    /**
     * The current time panel can be null, so recycle checks it before hiding it, unlike the other
     * panels.
     */
    NavCurrentTimePanelView currentTimePanel = null;

    /**
     * Straight on instruction. It swaps places with nextInstruction through
     * showStraightOnInstruction and hideStraightOnInstruction, and its own visibility is the guard
     * for the hide slide.
     */
    NavStraightOnNextInstructionView straightOnInstruction = null;

    /**
     * Custom panel that slides up from below by slideDistance while mainContainer's margin
     * animates over the same duration.
     */
    NavCustomPanelView customPanel = null;

    /**
     * Record indicator. updateRecordIndicatorPosition and updateWorkSmartPanelLayout move it by
     * editing its RelativeLayout rules next to the bottom container.
     */
    NavRecordIndicatorView recordIndicator = null;

    /**
     * Distance in pixels shared by the custom panel's slide and by the end points of the main
     * container's margin animation, in both directions.
     */
    int slideDistance;

    /**
     * Container whose layout margin is animated alongside the custom panel's slide in
     * showCustomPanel and hideCustomPanel.
     */
    View mainContainer = null;

    /**
     * Work smart panel. The shortcut menu methods check it for null and fall back to no-op, null
     * or 0 results.
     */
    NavWorkSmartPanelView workSmartPanel = null;

    /**
     * Container holding the next instruction. Its RelativeLayout rules are rewritten by the record
     * indicator and work smart panel helpers, and after each layout its hit rect is copied into
     * viewBoundsRect.
     */
    View bottomContainer = null;

    /**
     * Info panel container. Its visibility is one of the two conditions in shouldHideMapScale.
     */
    View infoPanelContainer = null;

    /**
     * Themed bottom margin in pixels, defaulting to 0. updateControlCenterButton applies it in
     * portrait and replaces it with 0 in landscape.
     */
    final int bottomMargin;

    /**
     * ETA panel mode compared against CONDENSED by getCondensedEtaPanelOffset; null counts as not
     * condensed, giving an offset of 0.
     */
    EtaPanelMode etaPanelMode;

    /**
     * Route bar state, starting as TIME_LINE. Only the JUNCTIONS_VIEW state makes
     * getJunctionsViewArea return the route bar's bounds for the realistic view.
     */
    NavRouteBarView$RouteBarState routeBarState = NavRouteBarView$RouteBarState.TIME_LINE;

    /**
     * Map context popup. onLayout sets its layout margins, and recycle hides it.
     */
    private NavMapContextPopupView mapContextPopup = null;

    /**
     * Search button. Its model carries only the click listener; its label text is bound separately
     * to the label found inside it.
     */
    final NavSpecialButton searchButton;

    /**
     * Search bar, bound like the search button: click listener on the control, text on the inner
     * label.
     */
    final NavSpecialButton searchBar;

    /**
     * When true, the synthetic junctions view takes a right-hand strip instead of the whole root,
     * and isJunctionsViewEnabled reports true.
     */
    boolean splitScreenActive;

    /**
     * The binding from the model to the view for the next turn instruction.
     */
    final NextInstructionViewController nextInstructionController;

    /**
     * Animation manager created with this view; onLayout refreshes its start positions on every
     * layout pass.
     */
    final SigHomeView$HomeViewAnimationManager animationManager;

    /**
     * Fraction of the map rect's bottom coordinate used as the chevron's y position, read from the
     * theme with a default of 0.9.
     */
    private final float chevronYRatio;

    /**
     * Main menu image for landscape, or 0 when not themed; it is used only if the portrait image
     * is themed too.
     */
    private final int landscapeImageRes;

    /**
     * Main menu image for portrait, or 0 when not themed; it is used only if the landscape image
     * is themed too.
     */
    private final int portraitImageRes;

    /**
     * Themed offset in pixels that getCondensedEtaPanelOffset returns while the ETA panel is
     * condensed and visible.
     */
    final int condensedEtaOffset;

    /**
     * Left padding of the text main menu appearance. It also sets the control center hit area and
     * the map context popup margins.
     */
    final int mainMenuPaddingLeft;

    /**
     * Right padding applied to the main menu button in its text appearance.
     */
    final int mainMenuPaddingRight;

    /**
     * Accent state flags read from the theme; accentStates is built from them with one more fixed
     * bit ORed in.
     */
    private final int accentStateFlags;

    /**
     * Fixed button width in pixels used for the icon-only main menu appearance.
     */
    final int mainMenuIconWidth;

    /**
     * State set used to build both main menu background drawables, so both react to the same
     * accent states.
     */
    private final Set<Integer> accentStates;

    /**
     * Cached visibility, starting as GONE; recycle resets this and the six fields below it to GONE
     * so a reused view starts like a new one.
     */
    int nextInstructionVisibility = View.GONE;

    int routeBarVisibility = View.GONE;

    int etaPanelVisibility = View.GONE;

    int speedBubbleVisibility = View.GONE;

    int currentTimeVisibility = View.GONE;

    int recordIndicatorVisibility = View.GONE;

    int zoomVisibility = View.GONE;

    boolean mapModeSwitchEnabled = false;

    /**
     * Handler bound to the main looper, so work posted to it runs on the UI thread whatever thread
     * posts it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Current glove friendly mode. restoreInstanceState writes it over any saved value before
     * restoring.
     */
    boolean gloveFriendlyMode = false;

    /**
     * Current glove friendly timer extension flag. restoreInstanceState also writes it over any
     * saved value.
     */
    boolean extendGloveFriendlyTimer = false;

    /**
     * Control center button. updateControlCenterButton positions it only when it is also an
     * extended hit area control.
     */
    NavButton controlCenterButton = null;

    boolean routeBarHidden = false;

    /**
     * ASR device connection view. In portrait the control center button is placed above it, using
     * its layout id.
     */
    private final NavAsrDeviceConnectionView asrDeviceConnectionView;

    /**
     * When true, updateMainMenuButton refuses the text appearance and falls back to the icon one.
     */
    boolean mainMenuTextOverride = false;

    /**
     * Icon-only background from the theme, or null when the theme has none. It is compared by
     * identity to detect the current appearance.
     */
    AccentStateListDrawable mainMenuIconBackground = null;

    /**
     * Text background from the theme, or null. When null the button can never take the text
     * appearance.
     */
    AccentStateListDrawable mainMenuTextBackground = null;

    /**
     * Text pushed into the main menu button on every text-mode update; it starts empty.
     */
    String mainMenuText = "";

    /**
     * Second condition of shouldHideMapScale; the map scale is hidden only when this and the info
     * panel container are both VISIBLE.
     */
    int overlayVisibility = View.GONE;

    /**
     * Map scale visibility requested through the model. updateMapScaleVisibility applies it
     * whenever shouldHideMapScale is false.
     */
    Visibility mapScaleVisibility = Visibility.GONE;

    /**
     * Each listener below is a separate final object holding this view. setModel registers the
     * same instances on every model it receives.
     */
    private final Model.ModelChangedListener screenModeListener = new SigHomeViewScreenModeListener(this);

    private final Model.ModelChangedListener routeBarStateListener = new SigHomeViewRouteBarStateListener(this);

    private final Model.ModelChangedListener timelineElementsListener = new SigHomeViewTimelineElementsListener(this);

    private final Model.ModelChangedListener etaPanelModeListener = new SigHomeViewEtaPanelModeListener(this);

    private final Model.ModelChangedListener lockedModeListener = new SigHomeViewLockedModeListener(this);

    private final Model.ModelChangedListener safeDriveModeListener = new SigHomeViewSafeDriveModeListener(this);

    private final Model.ModelChangedListener panControlsVisibilityListener = new SigHomeViewPanControlsVisibilityListener(this);

    private final Model.ModelChangedListener etaPanelVisibilityListener = new SigHomeViewEtaPanelVisibilityListener(this);

    private final Model.ModelChangedListener searchButtonVisibilityListener = new SigHomeViewSearchButtonVisibilityListener(this);

    private final Model.ModelChangedListener searchBarVisibilityListener = new SigHomeViewSearchBarVisibilityListener(this);

    private final Model.ModelChangedListener mapScaleVisibilityListener = new SigHomeViewMapScaleVisibilityListener(this);

    private final Model.ModelChangedListener straightOnVisibilityListener = new SigHomeViewStraightOnVisibilityListener(this);

    /**
     * One instance serves two attributes: setModel registers it for both the work smart panel's
     * visibility and its orientation.
     */
    private final Model.ModelChangedListener workSmartPanelListener = new SigHomeViewWorkSmartPanelListener(this);

    private final Model.ModelChangedListener customPanelVisibilityListener = new SigHomeViewCustomPanelVisibilityListener(this);

    private final Model.ModelChangedListener recordStatusListener = new SigHomeViewRecordStatusListener(this);

    private final Model.ModelChangedListener focusModeListener = new SigHomeViewFocusModeListener(this);

    private final Model.ModelChangedListener keycodeHandlingListener = new SigHomeViewKeycodeHandlingListener(this);

    private final Model.ModelChangedListener drivingDirectionInfoListener = new SigHomeViewDrivingDirectionInfoListener(this);

    private final Model.ModelChangedListener zoomMapModeAnimationListener = new SigHomeViewZoomMapModeAnimationListener(this);

    private final Model.ModelChangedListener gloveFriendlyModeListener = new SigHomeViewGloveFriendlyModeListener(this);

    private final Model.ModelChangedListener extendZoomviewTimerListener = new SigHomeViewExtendZoomviewTimerListener(this);

    /**
     * Speed bubble visibility listener, registered as a model callback rather than a change
     * listener and also mapped into the speed bubble's model.
     */
    private final NavOnViewVisibilityChangedListener speedBubbleVisibilityChangedListener = new SigHomeViewSpeedBubbleVisibilityListener(this);

    private final Model.ModelChangedListener splitScreenSyntheticListener = new SigHomeViewSplitScreenListener(this);

    private final Model.ModelChangedListener routeActiveListener = new SigHomeViewRouteActiveListener(this);

    private final Model.ModelChangedListener mainMenuButtonTextListener = new SigHomeViewMainMenuButtonTextListener(this);

    private final Model.ModelChangedListener mainMenuButtonEnabledListener = new SigHomeViewMainMenuButtonEnabledListener(this);

    /**
     * Hit rect of the bottom container in its parent's coordinates, refreshed by a runnable posted
     * after each layout.
     */
    final Rect viewBoundsRect = new Rect();

    /**
     * Shows or hides the control center button and aligns it and its extended hit area to the current orientation.
     */
    static void updateControlCenterButton(final SigHomeView view, final int visibility) {
        // Only a control center button that is also an extended hit area control is handled. For
        // any other button, or none, the method does nothing, not even the visibility change.
        if (view.controlCenterButton != null && view.controlCenterButton instanceof NavExtendedHitAreaControl) {
            // The orientation is read at call time, so calling this again after a configuration
            // change re-aligns the button.
            final int orientation = view.context.getResources().getConfiguration().orientation;
            final View buttonView = view.controlCenterButton.getView();
            final NavExtendedHitAreaControl hitAreaControl = (NavExtendedHitAreaControl) view.controlCenterButton;
            final Rect extendedHitArea = hitAreaControl.getExtendedHitArea();
            final Rect hitArea = new Rect();
            // The ABOVE entry of the array returned by getRules() is written directly in the
            // switch below.
            final int[] rules = ((RelativeLayout.LayoutParams) buttonView.getLayoutParams()).getRules();
            final Boolean interactiveMode = view.model.getBoolean(NavHomeView.Attributes.INTERACTIVE_MODE);
            // In interactive mode the requested visibility is ignored and the button keeps its
            // current one. A null attribute counts as not interactive, so the visibility is
            // applied.
            if (!Boolean.TRUE.equals(interactiveMode)) {
                buttonView.setVisibility(visibility);
            }
            // The visibility has already been applied at this point, so an orientation other than
            // portrait or landscape still changes it before the exception is thrown.
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // In portrait the button sits above the view looked up as the ASR device
                    // connection view and keeps the themed bottom margin.
                    rules[RelativeLayout.ABOVE] = R.id.H;
                    ViewUtil.setLayoutMargin(buttonView, -2147483647, -2147483647, -2147483647, view.bottomMargin);
                    // Left and right of the existing extended hit area are kept, and top and
                    // bottom are rebuilt from mainMenuPaddingLeft. For example, a padding of 16
                    // gives top 32 and bottom 16.
                    hitArea.set(extendedHitArea.left, view.mainMenuPaddingLeft * 2, extendedHitArea.right, view.mainMenuPaddingLeft);
                    hitAreaControl.setExtendedHitArea(hitArea);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    // In landscape the ABOVE rule is cleared and the bottom margin goes to 0.
                    rules[RelativeLayout.ABOVE] = 0;
                    ViewUtil.setLayoutMargin(buttonView, -2147483647, -2147483647, -2147483647, 0);
                    // The landscape hit area swaps the portrait values: with a padding of 16, top
                    // is 16 and bottom 32.
                    hitArea.set(extendedHitArea.left, view.mainMenuPaddingLeft, extendedHitArea.right, view.mainMenuPaddingLeft * 2);
                    hitAreaControl.setExtendedHitArea(hitArea);
                    break;
                default:
                    // Undefined and square orientations are rejected here, after the visibility
                    // step above.
                    throw new IllegalStateException("Invalid orientation : " + orientation);
            }
        }
    }

    /**
     * Positions the bottom container and the record indicator for the given screen mode.
     */
    static void updateRecordIndicatorPosition(final SigHomeView view, final ScreenMode screenMode,
            final boolean keepDefaultPosition) {
        final View containerView = view.bottomContainer;
        // The record indicator is dereferenced without a check, so it must have been found in the
        // layout.
        final View recordIndicatorView = view.recordIndicator.getView();
        final RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
        final RelativeLayout.LayoutParams recordIndicatorParams = (RelativeLayout.LayoutParams) recordIndicatorView
                .getLayoutParams();
        final Boolean recordStatus = view.model.getBoolean(NavHomeView.Attributes.RECORD_STATUS);
        // A missing record status counts as not recording.
        final boolean recording = Boolean.TRUE.equals(recordStatus);
        // Advanced lane guidance moves the views to the right edge unless the caller asks to keep
        // the default position; every other mode, or keepDefaultPosition, takes the restoring
        // branch.
        if (screenMode == ScreenMode.ADVANCED_LANE_GUIDANCE && !keepDefaultPosition) {
            if (recording) {
                // While recording, the indicator takes the parent's right edge and the container
                // sits left of it, using the record indicator's layout id.
                recordIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                containerParams.addRule(RelativeLayout.LEFT_OF, R.id.jl);
            } else {
                // Without recording, the container itself takes the parent's right edge.
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        } else {
            // The rule arrays are only read here, to tell whether an earlier lane guidance layout
            // is still in place.
            final int[] containerRules = containerParams.getRules();
            final int[] recordIndicatorRules = recordIndicatorParams.getRules();
            // Nothing changes unless one of the two views is still aligned to the parent's right
            // edge.
            if (containerRules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE
                    || recordIndicatorRules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
                if (recording) {
                    // Restoring while recording: the indicator leaves the right edge and goes left
                    // of the route bar, and the container goes left of the indicator.
                    recordIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    recordIndicatorParams.addRule(RelativeLayout.LEFT_OF, R.id.jI);
                    containerParams.addRule(RelativeLayout.LEFT_OF, R.id.jl);
                } else {
                    // Restoring without recording: the container leaves the right edge and goes
                    // back left of the route bar.
                    containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    containerParams.addRule(RelativeLayout.LEFT_OF, R.id.jI);
                }
            }
        }
    }

    /**
     * Slides the straight on instruction out and the next instruction back in.
     */
    static void hideStraightOnInstruction(final SigHomeView view, final boolean animate) {
        // Only a VISIBLE straight on instruction is slid away. In any other state the method
        // returns without touching either panel.
        if (view.straightOnInstruction.getView().getVisibility() == View.VISIBLE) {
            view.straightOnInstruction.slideToBackground(new SigHomeViewStraightOnSlideOutListener(view), animate);
            // A GONE next instruction stays hidden, but an INVISIBLE one is still slid back in.
            // Both slides use the same animate flag.
            if (view.nextInstruction.getView().getVisibility() != View.GONE) {
                view.nextInstruction.slideToForeground(new SigHomeViewNextInstructionSlideInListener(view), animate);
            }
        }
    }

    /**
     * Returns the offset taken by a visible condensed ETA panel, or 0.
     */
    static int getCondensedEtaPanelOffset(final SigHomeView view) {
        // Both conditions must hold. With a themed offset of 48, CONDENSED mode and a VISIBLE
        // panel give 48, while INVISIBLE, GONE or a null visibility give 0.
        final Visibility visibility = (Visibility) view.model.getEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY);
        return view.etaPanelMode == EtaPanelMode.CONDENSED && visibility == Visibility.VISIBLE ? view.condensedEtaOffset : 0;
    }

    /**
     * Writes the effective visibility into the map scale view's own model: GONE while
     * shouldHideMapScale holds, otherwise the stored mapScaleVisibility. setModel maps only the
     * distance and indicator attributes for the map scale, so its visibility is set only here.
     */
    static void updateMapScaleVisibility(final SigHomeView view) {
        if (view.shouldHideMapScale()) {
            view.mapScaleView.getModel().putEnum(NavMapScaleView$Attributes.VISIBILITY, Visibility.GONE);
        } else {
            view.mapScaleView.getModel().putEnum(NavMapScaleView$Attributes.VISIBILITY, view.mapScaleVisibility);
        }
    }

    /**
     * Slides the next instruction out and the straight on instruction in.
     */
    static void showStraightOnInstruction(final SigHomeView view) {
        // Unlike hideStraightOnInstruction, this has no visibility guard and always animates. Both
        // slides start together, each with its own listener object holding this view.
        view.nextInstruction.slideToBackground(new SigHomeViewNextInstructionSlideOutListener(view), true);
        view.straightOnInstruction.slideToForeground(new SigHomeViewStraightOnSlideInListener(view), true);
    }

    /**
     * Slides the custom panel in while moving the main container up.
     */
    static void showCustomPanel(final SigHomeView view) {
        // Runs only when the panel isn't VISIBLE yet. The panel is made VISIBLE as the slide
        // starts, so a second call during the slide does nothing.
        if (view.customPanel.getView().getVisibility() != View.VISIBLE) {
            // The duration comes from a theme integer attribute and falls back to 0, which makes
            // the slide finish at once.
            final int duration = Theme.getInteger(view.context, R.attr.fk, 0);
            // The panel starts slideDistance pixels below its laid-out position and moves up to
            // it.
            final TranslateAnimation slideIn = new TranslateAnimation(0.0f, 0.0f, view.slideDistance, 0.0f);
            slideIn.setDuration(duration);
            // The margin animation runs over the same duration. Its last two arguments go from 0
            // to slideDistance, the mirror image of hideCustomPanel.
            final LayoutMarginAnimation marginAnimation = new LayoutMarginAnimation(view.mainContainer, 0, 0, 0, 0, 0, 0, 0,
                    view.slideDistance);
            marginAnimation.setDuration(duration);
            // The listener is attached to the panel's slide only, not to the main container's
            // margin animation.
            slideIn.setAnimationListener(new SigHomeViewCustomPanelShowListener(view));
            // Visibility is set before the animation starts, so the panel is drawn from the first
            // frame of the slide.
            view.customPanel.getView().setVisibility(View.VISIBLE);
            view.customPanel.getView().startAnimation(slideIn);
            view.mainContainer.startAnimation(marginAnimation);
        }
    }

    /**
     * Slides the custom panel out while moving the main container back down.
     */
    static void hideCustomPanel(final SigHomeView view) {
        // Only a VISIBLE panel is slid out; this method itself never changes the panel's
        // visibility and only attaches a listener to the slide.
        if (view.customPanel.getView().getVisibility() == View.VISIBLE) {
            // Hiding reads a separate theme duration attribute from showing, also defaulting to 0.
            final int duration = Theme.getInteger(view.context, R.attr.fl, 0);
            // The panel moves from its laid-out position down by slideDistance pixels, the reverse
            // of the show slide.
            final TranslateAnimation slideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, view.slideDistance);
            slideOut.setDuration(duration);
            slideOut.setAnimationListener(new SigHomeViewCustomPanelHideListener(view));
            // Here the last two margin arguments run from slideDistance back to 0, undoing the
            // show.
            final LayoutMarginAnimation marginAnimation = new LayoutMarginAnimation(view.mainContainer, 0, 0, 0, 0, 0, 0,
                    view.slideDistance, 0);
            marginAnimation.setDuration(duration);
            view.customPanel.getView().startAnimation(slideOut);
            view.mainContainer.startAnimation(marginAnimation);
        }
    }

    /**
     * Switches the main menu button between its text and its icon-only appearance.
     */
    static void updateMainMenuButton(final SigHomeView view) {
        // The text appearance is refused whenever the map scale would be hidden, that is, when the
        // info panel container and the overlay are both VISIBLE.
        final boolean overlayShown = view.shouldHideMapScale();
        final View buttonView = view.mainMenuButton.getView();
        final int paddingTop = buttonView.getPaddingTop();
        final int paddingBottom = buttonView.getPaddingBottom();
        final ViewGroup.LayoutParams layoutParams = buttonView.getLayoutParams();
        // Text needs three things: the map scale not hidden, no override, and a text background
        // from the theme. Otherwise the icon branch is tried.
        if (!overlayShown && !view.mainMenuTextOverride && view.mainMenuTextBackground != null) {
            // Backgrounds are compared by identity, so width, gravity, background and padding are
            // reapplied only on an actual switch, not on every call.
            if (buttonView.getBackground() != view.mainMenuTextBackground) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                buttonView.setLayoutParams(layoutParams);
                view.mainMenuButton.setImageGravity(NavButton$ImageGravity.LEFT);
                buttonView.setBackgroundDrawable(view.mainMenuTextBackground);
                // Vertical padding is carried over from the current view; only left and right come
                // from the theme.
                buttonView.setPadding(view.mainMenuPaddingLeft, paddingTop, view.mainMenuPaddingRight, paddingBottom);
            }
            // In text mode the text is pushed on every call, so a new mainMenuText appears even
            // without a switch.
            view.mainMenuButton.getModel().putString(NavButton.Attributes.TEXT, view.mainMenuText);
        } else if (view.mainMenuIconBackground != null && buttonView.getBackground() != view.mainMenuIconBackground) {
            // A fixed themed width replaces the WRAP_CONTENT width of the text appearance.
            layoutParams.width = view.mainMenuIconWidth;
            buttonView.setLayoutParams(layoutParams);
            // The text is cleared only on the switch into icon mode.
            view.mainMenuButton.getModel().putString(NavButton.Attributes.TEXT, "");
            view.mainMenuButton.setImageGravity(NavButton$ImageGravity.RIGHT);
            buttonView.setBackgroundDrawable(view.mainMenuIconBackground);
        }
    }

    /**
     * Creates a new instance of the {@code SigHomeView} for the given {@code context}.
     */
    public SigHomeView(final ViewContext context, final Context androidContext, final AttributeSet attributeSet,
            final int defStyleAttr) {
        super(context, androidContext, NavHomeView.Attributes.class);

        // Inflates the layout into a SigFrameLayout. Every findInterface and findViewById call
        // below depends on this having run first.
        createView(SigFrameLayout.class, attributeSet, defStyleAttr, R.attr.jy, R.layout.O);
        // zoomView is declared in the base class and assigned here from the inflated layout.
        zoomView = (NavZoomView) findInterface(R.id.nY);
        mainMenuButton = (NavButton) findInterface(R.id.gT);
        speedBubble = (NavSpeedBubbleView) findInterface(R.id.lk);
        routeBar = (NavRouteBarView) findInterface(R.id.jI);
        mapContextPopup = (NavMapContextPopupView) findInterface(R.id.hu);
        nextInstruction = (NavNextInstructionView) findInterface(R.id.hY);
        // The bottom container panel and the next instruction are the same object.
        bottomContainerPanel = nextInstruction;
        etaPanel = (NavEtaPanelView) findInterface(R.id.ea);
        straightOnInstruction = (NavStraightOnNextInstructionView) findInterface(R.id.ml);
        workSmartPanel = (NavWorkSmartPanelView) findInterface(R.id.nN);
        currentTimePanel = (NavCurrentTimePanelView) findInterface(R.id.bS);
        // Plain container views are found with findViewById on the root, controls through
        // findInterface.
        bottomContainer = rootView.findViewById(R.id.ia);
        infoPanelContainer = rootView.findViewById(R.id.ln);
        customPanel = (NavCustomPanelView) findInterface(R.id.bY);
        mainContainer = rootView.findViewById(R.id.jD);
        controlCenterButton = (NavButton) findInterface(R.id.bC);
        recordIndicator = (NavRecordIndicatorView) findInterface(R.id.jl);
        searchButton = (NavSpecialButton) findInterface(R.id.ki);
        searchBar = (NavSpecialButton) findInterface(R.id.kg);
        asrDeviceConnectionView = (NavAsrDeviceConnectionView) findInterface(R.id.H);
        // The controller wraps the found next instruction. setModel later gives it the filtered
        // instruction model, instead of giving a model to the view itself.
        nextInstructionController = new NextInstructionViewController(nextInstruction);

        // Starts disabled; nothing in the constructor enables it.
        mainMenuButton.getView().setEnabled(false);

        // Created after all lookups, so every view field it can reach through this is already set.
        animationManager = new SigHomeView$HomeViewAnimationManager(this, androidContext);

        // Uses this.defStyleAttr, the field, rather than the constructor parameter of the same
        // name.
        final TypedArray typedArray = androidContext.obtainStyledAttributes(attributeSet, R.styleable.eg, this.defStyleAttr, 0);
        // The default of 0.9 puts the chevron at 90% of the map rect's bottom coordinate.
        chevronYRatio = typedArray.getFloat(R.styleable.eh, 0.9f);
        // getDimensionPixelSize rounds, and returns at least 1 pixel for any non-zero dimension.
        bottomMargin = typedArray.getDimensionPixelSize(R.styleable.ei, 0);

        // A resource id of 0 means the attribute is absent from the style.
        landscapeImageRes = typedArray.getResourceId(R.styleable.ej, 0);

        portraitImageRes = typedArray.getResourceId(R.styleable.ek, 0);

        // Each TypedArray is recycled right after its last read, as Android requires; it must not
        // be read after that.
        typedArray.recycle();

        // No attribute set is passed, so the offset comes only from the theme style named by the
        // default style attribute.
        TypedArray etaPanelArray = androidContext.obtainStyledAttributes(null, R.styleable.dq, R.attr.fL, 0);
        condensedEtaOffset = etaPanelArray.getDimensionPixelSize(R.styleable.dr, 0);
        etaPanelArray.recycle();

        final TypedArray mainMenuArray = androidContext.obtainStyledAttributes(attributeSet, R.styleable.rW, this.defStyleAttr, 0);
        // getDimensionPixelOffset truncates instead of rounding, unlike the pixel sizes read
        // elsewhere, so a fractional dimension loses its fraction.
        mainMenuPaddingLeft = mainMenuArray.getDimensionPixelOffset(R.styleable.rX, 0);
        mainMenuPaddingRight = mainMenuArray.getDimensionPixelOffset(R.styleable.rY, 0);
        mainMenuArray.recycle();

        final TypedArray mainMenuAccentArray = androidContext.obtainStyledAttributes(null, R.styleable.bp, R.attr.w, 0);
        // The same array also yields the icon width below, so it is recycled only after both
        // reads.
        accentStateFlags = mainMenuAccentArray.getInteger(R.styleable.bv, 0);

        accentStates = AccentColorUtils.createSetOfStateListStates(accentStateFlags | 0x10);
        mainMenuIconWidth = mainMenuAccentArray.getDimensionPixelSize(R.styleable.bs, 0);

        mainMenuAccentArray.recycle();

        // Both orientation images must be themed. With only one, the button keeps the image from
        // its layout. The choice is made once, from the orientation at construction.
        if (landscapeImageRes != 0 && portraitImageRes != 0) {
            if (androidContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mainMenuButton.setImage(portraitImageRes);
            } else {
                mainMenuButton.setImage(landscapeImageRes);
            }
        }

        // A theme without this attribute gives 0 and leaves the background null, which
        // updateMainMenuButton treats as that appearance being unavailable.
        final int mainMenuIconBackgroundDrawable = Theme.getResourceId(this.context, R.attr.a);
        if (mainMenuIconBackgroundDrawable != 0) {
            mainMenuIconBackground = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(
                    this.context, this.context.getResources(), mainMenuIconBackgroundDrawable, accentStates, -1, -1);
        }

        final int mainMenuTextBackgroundDrawable = Theme.getResourceId(this.context, R.attr.b);
        if (mainMenuTextBackgroundDrawable != 0) {
            mainMenuTextBackground = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(
                    this.context, this.context.getResources(), mainMenuTextBackgroundDrawable, accentStates, -1, -1);
        }
    }

    @Override
    public void recycle() {
        // The model is dropped first, and the base class recycle runs last, after the child views
        // are hidden.
        model = null;
        // Cached visibilities go back to their initial GONE values.
        nextInstructionVisibility = View.GONE;
        routeBarVisibility = View.GONE;
        etaPanelVisibility = View.GONE;
        speedBubbleVisibility = View.GONE;
        currentTimeVisibility = View.GONE;
        recordIndicatorVisibility = View.GONE;
        zoomVisibility = View.GONE;
        nextInstruction.getView().setVisibility(View.GONE);
        speedBubble.getView().setVisibility(View.GONE);
        routeBar.getView().setVisibility(View.GONE);
        mapContextPopup.getView().setVisibility(View.GONE);
        etaPanel.getView().setVisibility(View.GONE);
        // The current time panel may be absent, unlike the other views hidden here.
        if (currentTimePanel != null) {
            currentTimePanel.getView().setVisibility(View.GONE);
        }
        recordIndicator.getView().setVisibility(View.GONE);
        controlCenterButton.getView().setVisibility(View.GONE);
        super.recycle();
    }

    @Override
    protected final Collection<NavOnJunctionsViewAreaChangedListener> getJunctionsViewListeners() {
        // Returns null, not an empty collection, when no model is set, so callers must handle
        // both.
        if (model != null) {
            return model.getModelCallbacks(NavHomeView.Attributes.JUNCTIONS_VIEW_AREA_LISTENER);
        }
        return null;
    }

    @Override
    public Point getChevronLocationOnSurface() {
        // x is the map rect's horizontal centre, and y scales the bottom coordinate, not the
        // height. A rect (0, 0, 800, 600) with ratio 0.9 gives (400, 540); with top 100 instead of
        // 0 the result is the same.
        Rect rect = this.getMapRect();
        int chevronX = rect.centerX();
        int chevronY = (int) (rect.bottom * chevronYRatio);
        return new Point(chevronX, chevronY);
    }

    @Override
    public void resetJunctionsViewState() {
        // One empty rect reports both junctions views as having no area. The synthetic view is
        // reset only when split screen for it is enabled, with a null flag counting as off. A
        // model must be set.
        Rect junctionsViewArea = new Rect(0, 0, 0, 0);
        updateJunctionsViewArea(JunctionsViewType.REALISTIC_VIEW, junctionsViewArea);
        if (Boolean.TRUE.equals(model.getBoolean(NavHomeView.Attributes.SPLIT_SCREEN_FOR_SYNTHETIC_JUNCTIONS_VIEW))) {
            updateJunctionsViewArea(JunctionsViewType.SYNTHETIC_VIEW, junctionsViewArea);
        }
    }

    @Override
    protected final Rect getJunctionsViewArea(final JunctionsViewType stat) {
        // Starts empty, so a type other than synthetic or realistic gets an empty rect.
        Rect result = new Rect();
        if (JunctionsViewType.SYNTHETIC_VIEW.equals(stat)) {
            // In split screen the synthetic view takes a full-height strip at the right. The
            // division comes first in integer arithmetic: a height of 1000 gives 1000 / 3 = 333,
            // times 2 = 666 pixels wide.
            if (splitScreenActive) {
                final int height = rootView.getBottom() - rootView.getTop();
                int width = height / 3 * 2;
                result.set(rootView.getRight() - width, rootView.getTop(), rootView.getRight(), rootView.getBottom());
            } else {
                // Without split screen the synthetic view covers the whole root view.
                RectUtil.updateRectFromView(rootView, result);
            }
        } else if (JunctionsViewType.REALISTIC_VIEW.equals(stat)) {
            // The realistic view takes the route bar's bounds, but only while the route bar is in
            // its junctions view state; otherwise the area is empty.
            if (NavRouteBarView$RouteBarState.JUNCTIONS_VIEW.equals(routeBarState)) {
                RectUtil.updateRectFromView(routeBar.getView(), result);
            } else {
                result.setEmpty();
            }
        }
        return result;
    }

    @Override
    protected final boolean isJunctionsViewEnabled() {
        // Junctions view support follows the same flag that sizes the synthetic area in
        // getJunctionsViewArea.
        return splitScreenActive;
    }

    @Override
    public void setModel(final Model<NavHomeView.Attributes> newModel) {
        // The base class takes the model first. A null model leaves every child and listener here
        // untouched.
        super.setModel(newModel);

        if (model != null) {

            // Each listener is registered for one home attribute. The work smart panel listener
            // appears twice below, once for visibility and once for orientation.
            model.addModelChangedListener(NavHomeView.Attributes.SCREEN_MODE, screenModeListener);
            model.addModelChangedListener(NavHomeView.Attributes.ROUTE_BAR_STATE, routeBarStateListener);
            model.addModelChangedListener(NavHomeView.Attributes.TIMELINE_ELEMENTS, timelineElementsListener);
            model.addModelChangedListener(NavHomeView.Attributes.ETA_PANEL_MODE, etaPanelModeListener);
            model.addModelChangedListener(NavHomeView.Attributes.LOCKED_MODE, lockedModeListener);
            model.addModelChangedListener(NavHomeView.Attributes.SAFE_DRIVE_MODE, safeDriveModeListener);
            model.addModelChangedListener(NavHomeView.Attributes.PAN_CONTROLS_VISIBILITY, panControlsVisibilityListener);
            model.addModelChangedListener(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, etaPanelVisibilityListener);
            model.addModelChangedListener(NavHomeView.Attributes.SEARCH_BUTTON_VISIBILITY, searchButtonVisibilityListener);
            model.addModelChangedListener(NavHomeView.Attributes.SEARCH_BAR_VISIBILITY, searchBarVisibilityListener);
            model.addModelChangedListener(NavHomeView.Attributes.MAP_SCALE_VIEW_VISIBILITY, mapScaleVisibilityListener);
            model.addModelChangedListener(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY, straightOnVisibilityListener);
            model.addModelChangedListener(NavHomeView.Attributes.WORK_SMART_PANEL_VISIBILITY, workSmartPanelListener);
            model.addModelChangedListener(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION, workSmartPanelListener);
            model.addModelChangedListener(NavHomeView.Attributes.CUSTOM_PANEL_VISIBILITY, customPanelVisibilityListener);
            model.addModelChangedListener(NavHomeView.Attributes.RECORD_STATUS, recordStatusListener);
            model.addModelChangedListener(NavHomeView.Attributes.FOCUS_MODE, focusModeListener);
            model.addModelChangedListener(NavHomeView.Attributes.KEYCODE_HANDLING, keycodeHandlingListener);
            model.addModelChangedListener(NavHomeView.Attributes.ENABLE_DRIVING_DIRECTION_INFO, drivingDirectionInfoListener);
            model.addModelChangedListener(NavHomeView.Attributes.ZOOM_MAP_MODE_ANIMATION_ENABLED, zoomMapModeAnimationListener);
            model.addModelChangedListener(NavHomeView.Attributes.GLOVE_FRIENDLY_MODE, gloveFriendlyModeListener);
            model.addModelChangedListener(NavHomeView.Attributes.EXTEND_ZOOMVIEW_GLOVE_FRIENDLY_TIMER, extendZoomviewTimerListener);
            model.addModelChangedListener(NavHomeView.Attributes.ROUTE_ACTIVE, routeActiveListener);
            model.addModelChangedListener(NavHomeView.Attributes.MAIN_MENU_BUTTON_TEXT, mainMenuButtonTextListener);
            model.addModelChangedListener(NavHomeView.Attributes.MAIN_MENU_BUTTON_ENABLED, mainMenuButtonEnabledListener);
            model.addModelChangedListener(NavHomeView.Attributes.SPLIT_SCREEN_FOR_SYNTHETIC_JUNCTIONS_VIEW, splitScreenSyntheticListener);

            // Registered as a callback rather than a change listener. The same attribute is also
            // mapped into the speed bubble's model below.
            model.addModelCallback(NavHomeView.Attributes.SPEED_BUBBLE_VISIBILITY_CHANGED_LISTENER, speedBubbleVisibilityChangedListener);

            // Each child sees the home model through Model.filter, where each Model.map pairs a
            // child attribute with the home attribute it stands for. Map scale visibility is not
            // among them; updateMapScaleVisibility sets it.
            mapScaleView.setModel(Model.filter(model,
                    Model.map(NavMapScaleView$Attributes.DISTANCE_VALUE, NavHomeView.Attributes.MAP_SCALE_VALUE),
                    Model.map(NavMapScaleView$Attributes.DISTANCE_UNIT, NavHomeView.Attributes.MAP_SCALE_UNIT),
                    Model.map(NavMapScaleView$Attributes.INDICATOR_LENGTH, NavHomeView.Attributes.MAP_SCALE_INDICATOR_LENGTH)));

            // The label inside each search control is looked up under that control's own view and
            // bound to its text apart from the control's click listener.
            final NavLabel searchButtonLabel = (NavLabel) ViewUtil.findInterfaceById(searchButton.getView(), R.id.kj);
            searchButtonLabel.setModel(Model.filter(model,
                    Model.map(NavLabel.Attributes.TEXT, NavHomeView.Attributes.SEARCH_BUTTON_TEXT)));
            final NavLabel searchBarLabel = (NavLabel) ViewUtil.findInterfaceById(searchBar.getView(), R.id.kh);
            searchBarLabel.setModel(Model.filter(model,
                    Model.map(NavLabel.Attributes.TEXT, NavHomeView.Attributes.SEARCH_BAR_TEXT)));
            searchButton.setModel(Model.filter(model,
                    Model.map(NavSpecialButton.Attributes.CLICK_LISTENER, NavHomeView.Attributes.SEARCH_BUTTON_CLICK_LISTENER)));
            searchBar.setModel(Model.filter(model,
                    Model.map(NavSpecialButton.Attributes.CLICK_LISTENER, NavHomeView.Attributes.SEARCH_BAR_CLICK_LISTENER)));
            recordIndicator.setModel(Model.filter(model,
                    Model.map(NavRecordIndicatorView.Attributes.VISIBILITY, NavHomeView.Attributes.RECORD_INDICATOR_VISIBILITY)));

            // INTERACTIVE_MODE feeds several children: the zoom view's own interactive mode, and
            // IS_ON_SCREEN on the speed bubble, both instruction views, the ETA panel, the route
            // bar and the work smart panel.
            zoomView.setModel(Model.<NavZoomView$Attributes, NavHomeView.Attributes>filter(model,
                    Model.map(NavZoomView$Attributes.ENABLE_DRIVING_DIRECTION_INFO, NavHomeView.Attributes.ENABLE_DRIVING_DIRECTION_INFO),
                    Model.map(NavZoomView$Attributes.DRIVING_DIRECTION_INFO, NavHomeView.Attributes.DRIVING_DIRECTION_INFO),
                    Model.map(NavZoomView$Attributes.ZOOM_LISTENER, NavHomeView.Attributes.ZOOM_LISTENER),
                    Model.map(NavZoomView$Attributes.MAP_MODE_SWITCH_LISTENER, NavHomeView.Attributes.MAP_MODE_SWITCH_LISTENER),
                    Model.map(NavZoomView$Attributes.MAP_MODE_SWITCH_BUTTON_STATE, NavHomeView.Attributes.MAP_MODE_SWITCH_BUTTON_STATE),
                    Model.map(NavZoomView$Attributes.MAP_MODE_ARROW_HEADING, NavHomeView.Attributes.ZOOM_MAP_MODE_HEADING),
                    Model.map(NavZoomView$Attributes.MAP_MODE_ANIMATION_ENABLED, NavHomeView.Attributes.ZOOM_MAP_MODE_ANIMATION_ENABLED),
                    Model.map(NavZoomView$Attributes.GLOVE_FRIENDLY_MODE, NavHomeView.Attributes.GLOVE_FRIENDLY_MODE),
                    Model.map(NavZoomView$Attributes.EXTEND_GLOVE_FRIENDLY_TIMER, NavHomeView.Attributes.EXTEND_ZOOMVIEW_GLOVE_FRIENDLY_TIMER),
                    Model.map(NavZoomView$Attributes.INTERACTIVE_MODE, NavHomeView.Attributes.INTERACTIVE_MODE),
                    Model.map(NavZoomView$Attributes.KEYCODE_HANDLING, NavHomeView.Attributes.KEYCODE_HANDLING)));

            mainMenuButton.setModel(Model.filter(model,
                    Model.map(NavButton.Attributes.CLICK_LISTENER, NavHomeView.Attributes.MAIN_MENU_CLICK_LISTENER),
                    Model.map(NavButton.Attributes.LONG_CLICK_LISTENER, NavHomeView.Attributes.MAIN_MENU_LONG_CLICK_LISTENER)));

            speedBubble.setModel(Model.<NavSpeedBubbleView$Attributes, NavHomeView.Attributes>filter(model,
                    Model.map(NavSpeedBubbleView$Attributes.VISUAL_STATE, NavHomeView.Attributes.SPEED_BUBBLE_VISUAL_STATE),
                    Model.map(NavSpeedBubbleView$Attributes.CLICK_LISTENER, NavHomeView.Attributes.SPEED_BUBBLE_CLICK_LISTENER),
                    Model.map(NavSpeedBubbleView$Attributes.CURRENT_SPEED_VALUE, NavHomeView.Attributes.CURRENT_SPEED_VALUE),
                    Model.map(NavSpeedBubbleView$Attributes.CURRENT_SPEED_UNIT, NavHomeView.Attributes.CURRENT_SPEED_UNIT),
                    Model.map(NavSpeedBubbleView$Attributes.CURRENT_STREET_NAME_TEXT, NavHomeView.Attributes.CURRENT_STREET_NAME_TEXT),
                    Model.map(NavSpeedBubbleView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_TYPE),
                    Model.map(NavSpeedBubbleView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_TEXT),
                    Model.map(NavSpeedBubbleView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION,
                            NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavSpeedBubbleView$Attributes.SECONDARY_ROAD_SHIELD_TYPE, NavHomeView.Attributes.CURRENT_STREET_SECONDARY_ROAD_SHIELD_TYPE),
                    Model.map(NavSpeedBubbleView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, NavHomeView.Attributes.CURRENT_STREET_SECONDARY_ROAD_SHIELD_TEXT),
                    Model.map(NavSpeedBubbleView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION,
                            NavHomeView.Attributes.CURRENT_STREET_SECONDARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavSpeedBubbleView$Attributes.SPEEDING_STATE, NavHomeView.Attributes.SPEEDING_STATE),
                    Model.map(NavSpeedBubbleView$Attributes.SPEED_LIMIT_VALUE, NavHomeView.Attributes.SPEED_LIMIT_VALUE),
                    Model.map(NavSpeedBubbleView$Attributes.SPEED_LIMIT_SHIELD_TYPE, NavHomeView.Attributes.SPEED_LIMIT_SHIELD_TYPE),
                    Model.map(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_VALUE, NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_VALUE),
                    Model.map(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_IMAGE, NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_SHIELD_IMAGE),
                    Model.map(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_SHAPE, NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_SHIELD_SHAPE),
                    Model.map(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_LUMINANCE,
                            NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_SHIELD_LUMINANCE),
                    Model.map(NavSpeedBubbleView$Attributes.SHOW_CURRENT_ROAD, NavHomeView.Attributes.SHOW_CURRENT_ROAD),
                    Model.map(NavSpeedBubbleView$Attributes.SHOW_SPEEDING_WARNING, NavHomeView.Attributes.SHOW_SPEEDING_WARNING),
                    Model.map(NavSpeedBubbleView$Attributes.IS_ON_SCREEN, NavHomeView.Attributes.INTERACTIVE_MODE),
                    Model.map(NavSpeedBubbleView$Attributes.SPEED_BUBBLE_VISIBILITY_CHANGED_LISTENER,
                            NavHomeView.Attributes.SPEED_BUBBLE_VISIBILITY_CHANGED_LISTENER),
                    Model.map(NavSpeedBubbleView$Attributes.SHOW_CURRENT_SPEED, NavHomeView.Attributes.SHOW_CURRENT_SPEED),
                    Model.map(NavSpeedBubbleView$Attributes.REPORT_BUTTON_VISIBLE, NavHomeView.Attributes.REPORT_BUTTON_VISIBLE),
                    Model.map(NavSpeedBubbleView$Attributes.REPORT_BUTTON_ENABLED, NavHomeView.Attributes.REPORT_BUTTON_ENABLED),
                    Model.map(NavSpeedBubbleView$Attributes.REPORT_BUTTON_TYPE, NavHomeView.Attributes.REPORT_BUTTON_TYPE),
                    Model.map(NavSpeedBubbleView$Attributes.REPORT_RISK_ZONE_CLICK_LISTENER,
                            NavHomeView.Attributes.REPORT_RISK_ZONE_CLICK_LISTENER),
                    Model.map(NavSpeedBubbleView$Attributes.REPORT_SPEED_CAMERA_CLICK_LISTENER,
                            NavHomeView.Attributes.REPORT_SPEED_CAMERA_CLICK_LISTENER)));

            mapContextPopup.setModel(Model.<NavMapContextPopupView.Attributes, NavHomeView.Attributes>filter(model,
                    Model.map(NavMapContextPopupView.Attributes.ACTIVE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_ACTIVE),
                    Model.map(NavMapContextPopupView.Attributes.FOCUS_POINT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT),
                    Model.map(NavMapContextPopupView.Attributes.IMAGE_TYPE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE),
                    Model.map(NavMapContextPopupView.Attributes.LABEL_TEXT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT),
                    Model.map(NavMapContextPopupView.Attributes.SIZE_UPDATE_LISTENER, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER),
                    Model.map(NavMapContextPopupView.Attributes.CLICK_LISTENER, NavHomeView.Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER),
                    Model.map(NavMapContextPopupView.Attributes.PRIMARY_ACTION, NavHomeView.Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION),
                    Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TYPE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TEXT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT),
                    Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_LONGITUDE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_DISTANCE_VALUE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_DISTANCE_UNIT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT),
                    Model.map(NavMapContextPopupView.Attributes.SUB_TIME_VALUE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_TIME_UNIT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT),
                    Model.map(NavMapContextPopupView.Attributes.CONTEXT_MENU_LIST_ADAPTER, NavHomeView.Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER),
                    Model.map(NavMapContextPopupView.Attributes.POPUP_CLICK_LISTENER, NavHomeView.Attributes.MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER),
                    Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_VALUE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE),
                    Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_SHIELD_TYPE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE),
                    Model.map(NavMapContextPopupView.Attributes.POPUP_TYPE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_TYPE),
                    Model.map(NavMapContextPopupView.Attributes.CONTEXT_MENU_OPEN, NavHomeView.Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN)));

            // The next instruction attributes go to its controller, not to the view, so the
            // controller decides what reaches the view.
            nextInstructionController.setModel(Model.<NavNextInstructionView$Attributes, NavHomeView.Attributes>filter(
                    model,
                    Model.map(NavNextInstructionView$Attributes.DISTANCE_VALUE, NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_VALUE),
                    Model.map(NavNextInstructionView$Attributes.SECONDARY_ARRIVAL_ADDRESS, NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ARRIVAL_ADDRESS),
                    Model.map(NavNextInstructionView$Attributes.DISTANCE_UNIT, NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_UNIT),
                    Model.map(NavNextInstructionView$Attributes.INSTRUCTION_TYPE, NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_TYPE),
                    Model.map(NavNextInstructionView$Attributes.INSTRUCTION_VISUAL_STATE, NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_VISUAL_STATE),
                    Model.map(NavNextInstructionView$Attributes.LANE_GUIDANCE_INFO, NavHomeView.Attributes.NEXT_INSTRUCTION_LANE_GUIDANCE_INFO),
                    Model.map(NavNextInstructionView$Attributes.NEXT_ROAD_NAME, NavHomeView.Attributes.NEXT_INSTRUCTION_ROAD_NAME),
                    Model.map(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TYPE),
                    Model.map(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TEXT),
                    Model.map(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION,
                            NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE, NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TYPE),
                    Model.map(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TEXT),
                    Model.map(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION,
                            NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavNextInstructionView$Attributes.JUNCTION_TYPE, NavHomeView.Attributes.NEXT_INSTRUCTION_JUNCTION_TYPE),
                    Model.map(NavNextInstructionView$Attributes.EXIT_NUMBER, NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_NUMBER),
                    Model.map(NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE, NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_DRAWABLE_TYPE),
                    Model.map(NavNextInstructionView$Attributes.EXIT_TEXT, NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_TEXT),
                    Model.map(NavNextInstructionView$Attributes.DRIVING_SIDE, NavHomeView.Attributes.NEXT_INSTRUCTION_DRIVING_SIDE),
                    Model.map(NavNextInstructionView$Attributes.IS_ON_SCREEN, NavHomeView.Attributes.INTERACTIVE_MODE),
                    Model.map(NavNextInstructionView$Attributes.OVERRIDE_TEXT, NavHomeView.Attributes.NEXT_INSTRUCTION_OVERRIDE_TEXT),
                    Model.map(NavNextInstructionView$Attributes.OVERRIDE_TEXT_DRAWABLE, NavHomeView.Attributes.NEXT_INSTRUCTION_OVERRIDE_TEXT_DRAWABLE),
                    Model.map(NavNextInstructionView$Attributes.OVERRIDE_MODE, NavHomeView.Attributes.NEXT_INSTRUCTION_OVERRIDE_MODE),
                    Model.map(NavNextInstructionView$Attributes.CLICK_LISTENER, NavHomeView.Attributes.NEXT_INSTRUCTION_CLICK_LISTENER)));

            straightOnInstruction.setModel(Model.filter(model,
                    Model.map(NavStraightOnNextInstructionView$Attributes.LANE_GUIDANCE_INFO, NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO),
                    Model.map(NavStraightOnNextInstructionView$Attributes.DRIVING_SIDE, NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_DRIVING_SIDE),
                    Model.map(NavStraightOnNextInstructionView$Attributes.IS_ON_SCREEN, NavHomeView.Attributes.INTERACTIVE_MODE),
                    Model.map(NavStraightOnNextInstructionView$Attributes.VISIBILITY, NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY),
                    Model.map(NavStraightOnNextInstructionView$Attributes.CLICK_LISTENER, NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_CLICK_LISTENER)));

            etaPanel.setModel(Model.<NavEtaPanelView.Attributes, NavHomeView.Attributes>filter(model,
                    Model.map(NavEtaPanelView.Attributes.MODE, NavHomeView.Attributes.ETA_PANEL_MODE),
                    Model.map(NavEtaPanelView.Attributes.SUBMODE, NavHomeView.Attributes.ETA_PANEL_SUBMODE),
                    Model.map(NavEtaPanelView.Attributes.TIME_DISTANCE_MODE, NavHomeView.Attributes.ETA_PANEL_TIME_DISTANCE_MODE),
                    Model.map(NavEtaPanelView.Attributes.ENABLED_STATE, NavHomeView.Attributes.ETA_PANEL_ENABLED_STATE),
                    Model.map(NavEtaPanelView.Attributes.CLICK_LISTENER, NavHomeView.Attributes.ETA_CLICK_LISTENER),
                    Model.map(NavEtaPanelView.Attributes.LONG_CLICK_LISTENER, NavHomeView.Attributes.ETA_LONG_CLICK_LISTENER),
                    Model.map(NavEtaPanelView.Attributes.VISIBILITY, NavHomeView.Attributes.ETA_PANEL_VISIBILITY),
                    Model.map(NavEtaPanelView.Attributes.DIVIDER_STATE, NavHomeView.Attributes.ETA_PANEL_DIVIDER_STATE),
                    Model.map(NavEtaPanelView.Attributes.VISUAL_STATE, NavHomeView.Attributes.ETA_PANEL_VISUAL_STATE),
                    Model.map(NavEtaPanelView.Attributes.IS_ON_SCREEN, NavHomeView.Attributes.INTERACTIVE_MODE),
                    Model.map(NavEtaPanelView.Attributes.ARRIVAL_TIME_VALUE, NavHomeView.Attributes.ARRIVAL_TIME_VALUE),
                    Model.map(NavEtaPanelView.Attributes.ARRIVAL_TIME_FORMAT, NavHomeView.Attributes.ARRIVAL_TIME_FORMAT),
                    Model.map(NavEtaPanelView.Attributes.ARRIVAL_TIME_ZONE, NavHomeView.Attributes.ARRIVAL_TIME_ZONE),
                    Model.map(NavEtaPanelView.Attributes.REMAINING_DISTANCE_VALUE, NavHomeView.Attributes.REMAINING_DISTANCE_VALUE),
                    Model.map(NavEtaPanelView.Attributes.REMAINING_DISTANCE_UNIT, NavHomeView.Attributes.REMAINING_DISTANCE_UNIT),
                    Model.map(NavEtaPanelView.Attributes.REMAINING_TIME_VALUE, NavHomeView.Attributes.REMAINING_TIME_VALUE),
                    Model.map(NavEtaPanelView.Attributes.REMAINING_TIME_UNIT, NavHomeView.Attributes.REMAINING_TIME_UNIT),
                    Model.map(NavEtaPanelView.Attributes.TOTAL_DELAY_VALUE, NavHomeView.Attributes.TOTAL_DELAY_VALUE),
                    Model.map(NavEtaPanelView.Attributes.TOTAL_DELAY_UNIT, NavHomeView.Attributes.TOTAL_DELAY_UNIT),
                    Model.map(NavEtaPanelView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_VALUE, NavHomeView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_VALUE),
                    Model.map(NavEtaPanelView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_UNIT, NavHomeView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_UNIT),
                    Model.map(NavEtaPanelView.Attributes.DECISION_POINT_TYPE, NavHomeView.Attributes.DECISION_POINT_DECISION_POINT_TYPE),
                    Model.map(NavEtaPanelView.Attributes.TRAFFIC_SERVICE_STATUS, NavHomeView.Attributes.TRAFFIC_SERVICE_STATUS),
                    Model.map(NavEtaPanelView.Attributes.CURRENT_TIME_VALUE, NavHomeView.Attributes.CURRENT_TIME_VALUE),
                    Model.map(NavEtaPanelView.Attributes.CURRENT_TIME_SUFFIX, NavHomeView.Attributes.CURRENT_TIME_SUFFIX),
                    Model.map(NavEtaPanelView.Attributes.CURRENT_TIME_VISIBILITY, NavHomeView.Attributes.CURRENT_TIME_VISIBILITY),
                    Model.map(NavEtaPanelView.Attributes.DESTINATION_IS_TRACK, NavHomeView.Attributes.DRIVE_TO_TRACK_STATUS),
                    Model.map(NavEtaPanelView.Attributes.INFO_PANEL_MODE, NavHomeView.Attributes.ETA_PANEL_INFO_PANEL_MODE)));

            // The route bar shares home attributes with other children. ETA_PANEL_MODE also
            // becomes its current time panel mode, and the next instruction attributes also feed
            // its green panel fields.
            routeBar.setModel(Model.<NavRouteBarView.Attributes, NavHomeView.Attributes>filter(model,
                    Model.map(NavRouteBarView.Attributes.WIDE_ROUTE_BAR, NavHomeView.Attributes.ROUTE_BAR_WIDE_ROUTE_BAR),
                    Model.map(NavRouteBarView.Attributes.STATE, NavHomeView.Attributes.ROUTE_BAR_STATE),
                    Model.map(NavRouteBarView.Attributes.VISIBILITY, NavHomeView.Attributes.ROUTE_BAR_VISIBILITY),
                    Model.map(NavRouteBarView.Attributes.ROUTE_PLANNING_PROGRESS_ICON, NavHomeView.Attributes.ROUTE_PLANNING_PROGRESS_ICON),
                    Model.map(NavRouteBarView.Attributes.ROUTE_PLANNING_PROGRESS_VALUE, NavHomeView.Attributes.ROUTE_PLANNING_PROGRESS_VALUE),
                    Model.map(NavRouteBarView.Attributes.ROUTE_PLANNING_PROGRESS_UNIT, NavHomeView.Attributes.ROUTE_PLANNING_PROGRESS_UNIT),
                    Model.map(NavRouteBarView.Attributes.SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY, NavHomeView.Attributes.SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY),
                    Model.map(NavRouteBarView.Attributes.ROUTE_PLANNING_PROGRESS_LABEL, NavHomeView.Attributes.ROUTE_PLANNING_PROGRESS_LABEL),
                    Model.map(NavRouteBarView.Attributes.ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL,
                            NavHomeView.Attributes.ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL),
                    Model.map(NavRouteBarView.Attributes.VISUAL_STATE, NavHomeView.Attributes.ROUTE_BAR_VISUAL_STATE),
                    Model.map(NavRouteBarView.Attributes.IS_ON_SCREEN, NavHomeView.Attributes.INTERACTIVE_MODE),
                    Model.map(NavRouteBarView.Attributes.ROUTE_PREVIEW_MESSAGE, NavHomeView.Attributes.ROUTE_PREVIEW_MESSAGE),
                    Model.map(NavRouteBarView.Attributes.ROUTE_PREVIEW_INTERACTION_LISTENER, NavHomeView.Attributes.ROUTE_PREVIEW_INTERACTION_LISTENER),
                    Model.map(NavRouteBarView.Attributes.TIMELINE_ELEMENTS, NavHomeView.Attributes.TIMELINE_ELEMENTS),
                    Model.map(NavRouteBarView.Attributes.TIMELINE_ROUTE_OFFSET, NavHomeView.Attributes.TIMELINE_ROUTE_OFFSET),
                    Model.map(NavRouteBarView.Attributes.ROUTE_TYPE, NavHomeView.Attributes.ROUTE_TYPE),
                    Model.map(NavRouteBarView.Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_VALUE, NavHomeView.Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_VALUE),
                    Model.map(NavRouteBarView.Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_UNIT, NavHomeView.Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_UNIT),
                    Model.map(NavRouteBarView.Attributes.TIMELINE_MINUTES_TEXT, NavHomeView.Attributes.TIMELINE_MINUTES_TEXT),
                    Model.map(NavRouteBarView.Attributes.TIMELINE_ELEMENT_CLICK_LISTENER, NavHomeView.Attributes.TIMELINE_ELEMENT_CLICK_LISTENER),
                    Model.map(NavRouteBarView.Attributes.TIMELINE_SCROLL_LISTENER, NavHomeView.Attributes.TIMELINE_SCROLL_LISTENER),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CLICK_LISTENER, NavHomeView.Attributes.SPEED_CAMERA_CLICK_LISTENER),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_SAFETY_ZONE_CONTINUES, NavHomeView.Attributes.SPEED_CAMERA_SAFETY_ZONE_CONTINUES),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_MODE, NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_MODE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_LABEL, NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_LABEL),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_VALUE, NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_VALUE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CAMERA_TYPE, NavHomeView.Attributes.SPEED_CAMERA_CAMERA_TYPE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CURRENT_DISTANCE_TO_NEXT_CAMERA,
                            NavHomeView.Attributes.SPEED_CAMERA_CURRENT_DISTANCE_TO_NEXT_CAMERA),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CURRENT_DISTANCE_TO_ZONE_END, NavHomeView.Attributes.SPEED_CAMERA_CURRENT_DISTANCE_TO_ZONE_END),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA,
                            NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END,
                            NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT, NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE, NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_SPEEDLIMIT_IMPENDING_CHANGE, NavHomeView.Attributes.SPEED_CAMERA_SPEEDLIMIT_IMPENDING_CHANGE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_SPEEDLIMIT_SHIELD_TYPE, NavHomeView.Attributes.SPEED_CAMERA_SPEEDLIMIT_SHIELD_TYPE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_SPEEDLIMIT_VALUE, NavHomeView.Attributes.SPEED_CAMERA_SPEEDLIMIT_VALUE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_WARNING_MODE, NavHomeView.Attributes.SPEED_CAMERA_WARNING_MODE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_IS_ON_SCREEN, NavHomeView.Attributes.SPEED_CAMERA_IS_ON_SCREEN),

                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_CLICK_LISTENER, NavHomeView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_CLICK_LISTENER),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_ELEMENT, NavHomeView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_ELEMENT),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_HORIZON_DISTANCE, NavHomeView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_HORIZON_DISTANCE),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_VALUE, NavHomeView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_VALUE),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_UNIT, NavHomeView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_UNIT),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL, NavHomeView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_SHOW_SPEEDING_WARNING,
                            NavHomeView.Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_SHOW_SPEEDING_WARNING),

                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_CLIENT_EVENT_ELEMENT, NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_ELEMENT),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_CLIENT_EVENT_CLICK_LISTENER, NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_CLICK_LISTENER),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_CLIENT_EVENT_HORIZON_DISTANCE, NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_HORIZON_DISTANCE),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_CLIENT_EVENT_DISTANCE_VALUE, NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_DISTANCE_VALUE),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_CLIENT_EVENT_DISTANCE_UNIT, NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_DISTANCE_UNIT),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL, NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL),
                    Model.map(NavRouteBarView.Attributes.ZOOMED_IN_CLIENT_EVENT_ENHANCED_REMAINING_LABEL,
                            NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_ENHANCED_REMAINING_LABEL),

                    Model.map(NavRouteBarView.Attributes.ALTERNATIVE_ROUTE_ICON, NavHomeView.Attributes.ALTERNATIVE_ROUTE_ICON),
                    Model.map(NavRouteBarView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_TEXT, NavHomeView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_TEXT),
                    Model.map(NavRouteBarView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_QUESTION, NavHomeView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_QUESTION),
                    Model.map(NavRouteBarView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_ACCEPT_BUTTON_TEXT, NavHomeView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_ACCEPT_BUTTON_TEXT),
                    Model.map(NavRouteBarView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_RESPONSE_TYPE, NavHomeView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_RESPONSE_TYPE),
                    Model.map(NavRouteBarView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_LISTENER, NavHomeView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_LISTENER),

                    Model.map(NavRouteBarView.Attributes.DESTINATION_PREDICTION_ICON, NavHomeView.Attributes.DESTINATION_PREDICTION_ICON),
                    Model.map(NavRouteBarView.Attributes.DESTINATION_PREDICTION_MESSAGE_QUESTION, NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_QUESTION),
                    Model.map(NavRouteBarView.Attributes.DESTINATION_PREDICTION_MESSAGE_ACCEPT_BUTTON_TEXT, NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_ACCEPT_BUTTON_TEXT),
                    Model.map(NavRouteBarView.Attributes.DESTINATION_PREDICTION_MESSAGE_REJECT_BUTTON_TEXT, NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_REJECT_BUTTON_TEXT),
                    Model.map(NavRouteBarView.Attributes.DESTINATION_PREDICTION_MESSAGE_RESPONSE_TYPE, NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_RESPONSE_TYPE),
                    Model.map(NavRouteBarView.Attributes.DESTINATION_PREDICTION_MESSAGE_LISTENER, NavHomeView.Attributes.DESTINATION_PREDICTION_MESSAGE_LISTENER),

                    Model.map(NavRouteBarView.Attributes.DESTINATION_PREDICTION_PROGRESS_VALUE, NavHomeView.Attributes.DESTINATION_PREDICTION_PROGRESS_VALUE),

                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CONFIRMATION_STATE, NavHomeView.Attributes.SPEED_CAMERA_CONFIRMATION_STATE),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CONFIRMATION_QUESTION_TEXT, NavHomeView.Attributes.SPEED_CAMERA_CONFIRMATION_QUESTION_TEXT),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CONFIRMATION_YES_RESPONSE_TEXT,
                            NavHomeView.Attributes.SPEED_CAMERA_CONFIRMATION_YES_RESPONSE_TEXT),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CONFIRMATION_NO_RESPONSE_TEXT, NavHomeView.Attributes.SPEED_CAMERA_CONFIRMATION_NO_RESPONSE_TEXT),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CONFIRMATION_YES_BUTTON_TEXT, NavHomeView.Attributes.SPEED_CAMERA_CONFIRMATION_YES_BUTTON_TEXT),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CONFIRMATION_NO_BUTTON_TEXT, NavHomeView.Attributes.SPEED_CAMERA_CONFIRMATION_NO_BUTTON_TEXT),
                    Model.map(NavRouteBarView.Attributes.SPEED_CAMERA_CONFIRMATION_LISTENER, NavHomeView.Attributes.SPEED_CAMERA_CONFIRMATION_LISTENER),

                    Model.map(NavRouteBarView.Attributes.JUNCTIONS_VIEW_INTERACTION_LISTENER, NavHomeView.Attributes.JUNCTIONS_VIEW_INTERACTION_LISTENER),
                    Model.map(NavRouteBarView.Attributes.LOCKED_MODE, NavHomeView.Attributes.LOCKED_MODE),

                    Model.map(NavRouteBarView.Attributes.CURRENT_TIME_VALUE, NavHomeView.Attributes.CURRENT_TIME_VALUE),
                    Model.map(NavRouteBarView.Attributes.CURRENT_TIME_SUFFIX, NavHomeView.Attributes.CURRENT_TIME_SUFFIX),
                    Model.map(NavRouteBarView.Attributes.CURRENT_TIME_VISIBILITY, NavHomeView.Attributes.CURRENT_TIME_VISIBILITY),
                    Model.map(NavRouteBarView.Attributes.CURRENT_TIME_PANEL_MODE, NavHomeView.Attributes.ETA_PANEL_MODE),

                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_VALUE,
                            NavHomeView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_VALUE),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_UNIT,
                            NavHomeView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_UNIT),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_VALUE,
                            NavHomeView.Attributes.DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_VALUE),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_UNIT,
                            NavHomeView.Attributes.DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_UNIT),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_CURRENT_DISTANCE_TO_NEXT_DECISION_POINT,
                            NavHomeView.Attributes.DECISION_POINT_CURRENT_DISTANCE_TO_NEXT_DECISION_POINT),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_SMOOTH_DECISION_POINT_ANIMATION,
                            NavHomeView.Attributes.DECISION_POINT_SMOOTH_DECISION_POINT_ANIMATION),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT,
                            NavHomeView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_DECISION_POINT_TYPE,
                            NavHomeView.Attributes.DECISION_POINT_DECISION_POINT_TYPE),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_IS_ON_SCREEN, NavHomeView.Attributes.DECISION_POINT_IS_ON_SCREEN),
                    Model.map(NavRouteBarView.Attributes.DECISION_POINT_CLICK_LISTENER, NavHomeView.Attributes.DECISION_POINT_CLICK_LISTENER),

                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_INSTRUCTION_TYPE, NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_TYPE),
                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_EXIT_DRAWABLE_TYPE, NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_DRAWABLE_TYPE),
                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_EXIT_NUMBER, NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_NUMBER),
                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_EXIT_TEXT, NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_TEXT),
                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_GENERAL_DIRECTION, NavHomeView.Attributes.NEXT_INSTRUCTION_ROAD_NAME),
                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_ROAD_SHIELD_TYPE, NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_ROAD_SHIELD_DIRECTION,
                            NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_ROAD_SHIELD_TEXT, NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRouteBarView.Attributes.GREEN_PANEL_VISIBILITY, NavHomeView.Attributes.JUNCTIONS_VIEW_GREEN_PANEL_VISIBILITY)));

            // The orientation mapped here is also written into the panel's model by
            // updateWorkSmartPanelLayout.
            workSmartPanel.setModel(Model.filter(model,
                    Model.map(NavWorkSmartPanelView$Attributes.IS_ON_SCREEN, NavHomeView.Attributes.INTERACTIVE_MODE),
                    Model.map(NavWorkSmartPanelView$Attributes.VISIBILITY, NavHomeView.Attributes.WORK_SMART_PANEL_VISIBILITY),
                    Model.map(NavWorkSmartPanelView$Attributes.ORIENTATION, NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION)));

            // The control center button gets only its click listener; updateControlCenterButton
            // handles its visibility and position.
            controlCenterButton.setModel(Model.filter(model,
                    Model.map(NavButton.Attributes.CLICK_LISTENER, NavHomeView.Attributes.CONTROL_CENTER_SHORTCUT_LISTENER)));
            asrDeviceConnectionView.setModel(Model.filter(
                    model,
                    Model.map(NavAsrDeviceConnectionView.Attributes.STATE, NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE),
                    Model.map(NavAsrDeviceConnectionView.Attributes.ON_CLICK_LISTENER, NavHomeView.Attributes.ASR_DEVICE_CONNECTION_CLICK_LISTENER)));
        }
    }

    /**
     * Left empty: changes are handled by the per-attribute listener fields that setModel
     * registers.
     */
    @Override
    public void onModelChanged() {
    }

    /**
     * Returns null when the theme lookup gives -1, so callers must check before starting the
     * animation.
     */
    final Animation loadAnimation(final int attr) {
        final int res = Theme.getResourceId(this.context, attr);
        final Animation animation;
        if (-1 != res) {
            animation = AnimationUtils.loadAnimation(this.context, res);
        } else {
            animation = null;
        }
        return animation;
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The base layout runs first, so positions read below are the new ones.
        super.onLayout(changed, l, t, r, b);

        // Start positions are refreshed on every layout, whether or not the bounds changed.
        animationManager.updateStartPositions();

        if (changed) {
            // The popup margins are recomputed only when the bounds changed. The left margin is
            // the viewport's offset inside the root plus the padding: viewport left 300, root left
            // 0 and padding 16 give margins (316, 16, 16, 0).
            mapContextPopup.setPopupLayoutMargin(viewportView.getLeft() - rootView.getLeft() + mainMenuPaddingLeft, mainMenuPaddingLeft,
                    mainMenuPaddingLeft, 0);
        }

        // Posting defers the hit rect capture until after the current layout pass has finished.
        if (bottomContainer != null) {
            bottomContainer.post(containerPostRunnable);
        }
    }

    /**
     * A single runnable is reused, so repeated layouts post the same object each time.
     */
    private final Runnable containerPostRunnable = new Runnable() {
        @Override
        public void run() {
            // getHitRect fills the rect with the container's bounds in its parent's coordinates.
            bottomContainer.getHitRect(viewBoundsRect);
        }

    };

    @Override
    protected void saveInstanceState(final Bundle outState) {
        // The popup flag is cleared before the base class saves, so the base class sees false. The
        // zoom control is cast to SigView, which throws ClassCastException if it is not one.
        if (model != null) {
            // The map context popup should always be closed when save instance state is performed.
            model.putBoolean(NavHomeView.Attributes.MAP_CONTEXT_POPUP_ACTIVE, false);
        }
        // pass the save instance state request down to the zoom control
        ((SigView) zoomView).saveInstanceState(outState);
        super.saveInstanceState(outState);
    }

    @Override
    public void restoreInstanceState(final Bundle inState) {
        // A model must be set. The current ETA mode and work smart orientation are captured before
        // anything is restored.
        final EtaPanelMode currentEtaPanelMode = (EtaPanelMode) model.getEnum(NavHomeView.Attributes.ETA_PANEL_MODE);
        final NavWorkSmartPanelView$Orientation currentWorkSmartPanelOrientation = (NavWorkSmartPanelView$Orientation) model
                .getEnum(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION);
        // The saved orientation is replaced by the current one, but only if the bundle already
        // holds that key and a current orientation exists; otherwise the saved value passes
        // through.
        if (currentWorkSmartPanelOrientation != null) {
            if (inState.containsKey(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION.name())) {
                inState.putSerializable(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION.name(), currentWorkSmartPanelOrientation);
            }
        }
        // The glove friendly flags are handled the same way: a saved value is replaced by the
        // field's current value, so the bundle can only hand back what the fields already hold.
        if (inState.containsKey(NavHomeView.Attributes.GLOVE_FRIENDLY_MODE.name())) {
            inState.putBoolean(NavHomeView.Attributes.GLOVE_FRIENDLY_MODE.name(), gloveFriendlyMode);
        }
        if (inState.containsKey(NavHomeView.Attributes.EXTEND_ZOOMVIEW_GLOVE_FRIENDLY_TIMER.name())) {
            inState.putBoolean(NavHomeView.Attributes.EXTEND_ZOOMVIEW_GLOVE_FRIENDLY_TIMER.name(), extendGloveFriendlyTimer);
        }

        // pass the restore instance state request down to the zoom control
        ((SigView) zoomView).restoreInstanceState(inState);
        // Runs after the zoom control's restore, the same order as in saveInstanceState.
        super.restoreInstanceState(inState);
        // Restore eta panel mode.
        final EtaPanelMode restoredEtaPanelMode = (EtaPanelMode) model.getEnum(NavHomeView.Attributes.ETA_PANEL_MODE);
        // If the restore changed the ETA panel mode, the mode from before the restore is written
        // back.
        if (restoredEtaPanelMode != currentEtaPanelMode) {
            model.putEnum(NavHomeView.Attributes.ETA_PANEL_MODE, currentEtaPanelMode);
        }
        final NavRouteBarView$RouteBarState currentRouteBarState = (NavRouteBarView$RouteBarState) model.getEnum(NavHomeView.Attributes.ROUTE_BAR_STATE);
        // When the route bar state after restoring is the junctions view, the ETA panel and the
        // route bar become INVISIBLE rather than GONE.
        if (NavRouteBarView$RouteBarState.JUNCTIONS_VIEW.equals(currentRouteBarState)) {
            model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.INVISIBLE);
            model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.INVISIBLE);
        }
    }

    @Override
    public void addShortcutMenuItem(final NavWorkSmartItemView navWorkSmartItemView) {
        // Without a work smart panel, additions and removals are silently dropped.
        if (workSmartPanel != null) {
            workSmartPanel.addItem(navWorkSmartItemView);
        }
    }

    @Override
    public void removeShortcutMenuItem(final String s) {
        if (workSmartPanel != null) {
            workSmartPanel.removeItem(s);
        }
    }

    @Override
    public void removeAllShortcutMenuItems() {
        if (workSmartPanel != null) {
            workSmartPanel.removeAllItems();
        }
    }

    @Override
    public NavWorkSmartItemView getShortcutMenuItemById(final String itemId) {
        // Without a panel, the lookup returns null and the count below returns 0.
        if (workSmartPanel != null) {
            return workSmartPanel.getItemById(itemId);
        }
        return null;
    }

    @Override
    public int getShortcutMenuItemCount() {
        if (workSmartPanel != null) {
            return workSmartPanel.getItemCount();
        }
        return 0;
    }

    @Override
    public void onMapInteraction() {
        // Map interaction is forwarded only to the zoom control.
        zoomView.onMapInteraction();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Touch and trackball events share one path.
        return dispatchInteractionEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(final MotionEvent ev) {
        // Trackball events go through the base class's touch dispatch, not its trackball dispatch.
        return dispatchInteractionEvent(ev);
    }

    /**
     * Dispatches the event as a touch event and notifies the screen interaction callbacks.
     *
     * @param event
     *            the motionevent
     * @return the result of the default touch event dispatch.
     */
    private boolean dispatchInteractionEvent(final MotionEvent event) {
        // The default dispatch runs first. Callbacks are then told about the event whether or not
        // it was consumed, and they cannot change the result.
        final boolean res = super.dispatchTouchEvent(event);
        if (model != null) {
            final Collection<NavOnInteractionListener> callbacks = model.getModelCallbacks(NavHomeView.Attributes.SCREEN_INTERACTION_CALLBACK);
            // A null or empty collection skips notification.
            if (!ComparisonUtil.collectionIsEmpty(callbacks)) {
                for (final NavOnInteractionListener callback : callbacks) {
                    callback.onTouch(getView(), event);
                }
            }
        }
        return res;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Key events follow the same order as touches: default dispatch first, then each
        // callback's onKeyEvent, with the default result returned unchanged.
        final boolean res = super.dispatchKeyEvent(event);
        if (model != null) {
            final Collection<NavOnInteractionListener> callbacks = model.getModelCallbacks(NavHomeView.Attributes.SCREEN_INTERACTION_CALLBACK);
            if (!ComparisonUtil.collectionIsEmpty(callbacks)) {
                for (final NavOnInteractionListener callback : callbacks) {
                    callback.onKeyEvent(getView(), event);
                }
            }
        }
        return res;
    }

    final boolean shouldHideMapScale() {
        // True only when both are VISIBLE; INVISIBLE or GONE in either means the map scale and the
        // menu text are not suppressed.
        return infoPanelContainer.getVisibility() == View.VISIBLE && overlayVisibility == View.VISIBLE;
    }

    /**
     * Applies the work smart panel orientation and rearranges the surrounding controls around the panel.
     */
    static void updateWorkSmartPanelLayout(final SigHomeView view, final NavWorkSmartPanelView$Orientation orientation,
            final Visibility visibility) {
        // A null orientation or visibility leaves everything as it is, including the panel's
        // model.
        if (orientation != null && visibility != null) {
            // Visibility matters only in landscape, where it decides what the bottom container and
            // the record indicator sit below.
            final boolean panelVisible = visibility.equals(Visibility.VISIBLE);
            // The orientation reaches the panel's model before any layout rule changes.
            view.workSmartPanel.getModel().putEnum(NavWorkSmartPanelView$Attributes.ORIENTATION, orientation);
            final View containerView = view.bottomContainer;
            final View recordIndicatorView = view.recordIndicator.getView();
            final RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            final RelativeLayout.LayoutParams recordIndicatorParams = (RelativeLayout.LayoutParams) recordIndicatorView
                    .getLayoutParams();
            final RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) view.workSmartPanel.getView()
                    .getLayoutParams();
            final RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) view.zoomView.getView()
                    .getLayoutParams();
            final RelativeLayout.LayoutParams mainMenuParams = (RelativeLayout.LayoutParams) view.mainMenuButton.getView()
                    .getLayoutParams();
            final RelativeLayout.LayoutParams controlCenterParams = (RelativeLayout.LayoutParams) view.controlCenterButton
                    .getView().getLayoutParams();
            // Landscape: the zoom control, main menu and control center go to the left edge, and
            // the panel sits below the ETA panel and left of the route bar.
            if (orientation == NavWorkSmartPanelView$Orientation.Landscape) {
                // The single-argument addRule sets a rule to TRUE, while passing 0 as the anchor
                // clears it.
                zoomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                zoomParams.addRule(RelativeLayout.RIGHT_OF, 0);
                // setLayoutParams is called after each view's edits, which requests a new layout.
                view.zoomView.getView().setLayoutParams(zoomParams);
                mainMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mainMenuParams.addRule(RelativeLayout.RIGHT_OF, 0);
                view.mainMenuButton.getView().setLayoutParams(mainMenuParams);
                controlCenterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                controlCenterParams.addRule(RelativeLayout.RIGHT_OF, 0);
                view.controlCenterButton.getView().setLayoutParams(controlCenterParams);
                panelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                panelParams.addRule(RelativeLayout.BELOW, R.id.ea);
                panelParams.addRule(RelativeLayout.LEFT_OF, R.id.jI);
                panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                view.workSmartPanel.getView().setLayoutParams(panelParams);
                // Below the panel while it is visible, otherwise directly below the ETA panel.
                containerParams.addRule(RelativeLayout.BELOW, panelVisible ? R.id.nN : R.id.ea);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                containerView.setLayoutParams(containerParams);
                recordIndicatorParams.addRule(RelativeLayout.BELOW, panelVisible ? R.id.nN : R.id.ea);
                recordIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                recordIndicatorView.setLayoutParams(recordIndicatorParams);
            } else {
                // Any other orientation puts the panel on the left edge at full height and moves
                // the three controls to its right.
                zoomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                zoomParams.addRule(RelativeLayout.RIGHT_OF, R.id.nN);
                view.zoomView.getView().setLayoutParams(zoomParams);
                mainMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                mainMenuParams.addRule(RelativeLayout.RIGHT_OF, R.id.nN);
                view.mainMenuButton.getView().setLayoutParams(mainMenuParams);
                controlCenterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                controlCenterParams.addRule(RelativeLayout.RIGHT_OF, R.id.nN);
                view.controlCenterButton.getView().setLayoutParams(controlCenterParams);
                panelParams.addRule(RelativeLayout.BELOW, 0);
                panelParams.addRule(RelativeLayout.LEFT_OF, 0);
                panelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.workSmartPanel.getView().setLayoutParams(panelParams);
                // The container goes back to the parent's top edge.
                containerParams.addRule(RelativeLayout.BELOW, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerView.setLayoutParams(containerParams);
                // The record indicator loses both its BELOW and its ALIGN_PARENT_TOP rule, so only
                // its other rules place it.
                recordIndicatorParams.addRule(RelativeLayout.BELOW, 0);
                recordIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                recordIndicatorView.setLayoutParams(recordIndicatorParams);
            }
        }
    }

    /**
     * Lifts the main menu button above a condensed ETA panel, or puts it back when there is none.
     */
    final void updateViewOffsets() {
        // Only the bottom margin is set, from getCondensedEtaPanelOffset: 48 with a condensed,
        // visible panel and a themed offset of 48, otherwise 0.
        ViewUtil.setLayoutMargin(mainMenuButton.getView(), -2147483647, -2147483647, -2147483647,
                getCondensedEtaPanelOffset(this));
    }

    /**
     * The info panel container decides whether the map scale and the main menu text give way.
     */
    final void updateInfoPanelLayout() {
        // Both steps read shouldHideMapScale, so call this after changing the info panel
        // container's visibility or overlayVisibility; the map scale is updated before the button.
        updateMapScaleVisibility(this);
        updateMainMenuButton(this);
    }
}
