/*
 * Hosts a lane guidance view inside a pressable frame. setModel passes the frame's DRIVING_SIDE
 * and LANE_GUIDANCE_INFO attributes to the child model. The model's visibility is applied only
 * while IS_ON_SCREEN is false, and it is reapplied as soon as that flag turns false. Touches swap
 * between a normal and a tinted background and notify click listeners on release. The slide
 * methods hand the on-screen flag to a shared animation controller.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavStraightOnNextInstructionView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.sigviewkit.utils.SlideAnimationController;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavLaneGuidanceInstructionView;
import com.obsatro.navui.viewkit.NavStraightOnNextInstructionView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Containing view of SigLaneGuidanceInstructionView.
 *
 */
public class SigStraightOnNextInstructionView extends SigView<NavStraightOnNextInstructionView$Attributes>
                                              implements View.OnTouchListener, NavStraightOnNextInstructionView {

    /**
     * Two copies of the same background attribute; the pressed copy carries a color filter.
     */
    private final Drawable normalBackground, pressedBackground;
    private final NavLaneGuidanceInstructionView laneGuidanceView;
    /**
     * Set only by onScreenListener. While true, visibility changes are ignored and the slide
     * controller is told the view is on screen.
     */
    boolean isOnScreen;
    private final SlideAnimationController slideController;

    final Model.ModelChangedListener visibilityListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // While on screen, the requested visibility is not applied. A null visibility also
            // leaves the view unchanged.
            if (!isOnScreen) {
                final Visibility visibility = (Visibility) model.getEnum(NavStraightOnNextInstructionView$Attributes.VISIBILITY);
                if (visibility != null) {
                    switch (visibility) {
                        case GONE:
                            rootView.setVisibility(View.GONE);
                            break;
                        case INVISIBLE:
                            rootView.setVisibility(View.INVISIBLE);
                            break;
                        case VISIBLE:
                            rootView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    private final Model.ModelChangedListener onScreenListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            isOnScreen = model.getBoolean(NavStraightOnNextInstructionView$Attributes.IS_ON_SCREEN);
            // When the flag drops to false, visibility is reapplied, so a change that arrived
            // while on screen takes effect then.
            if (!isOnScreen) {
                visibilityListener.onModelChanged();
            }
        }
    };

    /**
     * Constructor
     *
     * @param context The interface to the platform.
     * @param androidContext The interface to the Android platform.
     * @param attrs The attribute set containing the binding specification.
     * @param defStyle Style parameter, used when creating the view.
     */
    public SigStraightOnNextInstructionView(final ViewContext context, final Context androidContext, final AttributeSet attrs,
            final int defStyle) {
        super(context, androidContext, NavStraightOnNextInstructionView$Attributes.class);

        createView(SigFrameLayout.class, attrs, defStyle, R.attr.sigStraightOnNextInstructionViewStyle,
                R.layout.sig_straight_on_next_instruction_view);

        laneGuidanceView = (NavLaneGuidanceInstructionView) findInterface(R.id.laneGuidanceInstruction);
        final TypedArray attributes = androidContext.obtainStyledAttributes(attrs,
                R.styleable.SigStraightOnNextInstructionView, defStyleAttr, 0);
        // mutate() gives this drawable its own state, so the color filter set on the second copy
        // does not tint it.
        normalBackground = attributes.getDrawable(R.styleable.SigStraightOnNextInstructionView_background);
        if (this.normalBackground != null) {
            this.normalBackground.mutate();
            this.rootView.setBackgroundDrawable(normalBackground);
        }
        pressedBackground = attributes.getDrawable(R.styleable.SigStraightOnNextInstructionView_background);
        if (this.pressedBackground != null) {
            this.pressedBackground.mutate();
            // The pressed tint defaults to white, and SRC_ATOP draws the color only over the
            // drawable's non-transparent pixels.
            this.pressedBackground.setColorFilter(attributes.getColor(R.styleable.SigStraightOnNextInstructionView_pressedColor,
                    Color.WHITE), PorterDuff.Mode.SRC_ATOP);
        }
        attributes.recycle();

        final Animation slideOutAnimation = AnimationUtils.loadAnimation(androidContext,
                Theme.getResourceId(androidContext, R.attr.slideOutAnimation));
        final Animation slideInAnimation = AnimationUtils.loadAnimation(androidContext,
                Theme.getResourceId(androidContext, R.attr.slideInAnimation));
        // One controller serves both directions, using the theme's slide-out and slide-in
        // animations.
        slideController = new SlideAnimationController(slideOutAnimation, slideInAnimation);

        // The frame handles its own touches to drive the pressed background and clicks.
        rootView.setOnTouchListener(this);
    }

    @Override
    public void setModel(Model<NavStraightOnNextInstructionView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavStraightOnNextInstructionView$Attributes.IS_ON_SCREEN, onScreenListener);
            this.model.addModelChangedListener(NavStraightOnNextInstructionView$Attributes.VISIBILITY, visibilityListener);
            // Applies the current visibility right away instead of waiting for a change.
            visibilityListener.onModelChanged();

            // The child gets a filtered view of this model that maps its DRIVING_SIDE and
            // LANE_GUIDANCE_INFO attributes onto this view's attributes of the same names.
            this.laneGuidanceView.setModel(Model.filter(this.model,
                    Model.map(NavLaneGuidanceInstructionView.Attributes.DRIVING_SIDE,
                            NavStraightOnNextInstructionView$Attributes.DRIVING_SIDE),
                    Model.map(NavLaneGuidanceInstructionView.Attributes.LANE_GUIDANCE_INFO,
                            NavStraightOnNextInstructionView$Attributes.LANE_GUIDANCE_INFO)));
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean handled = false;

        // Returning true for DOWN keeps the gesture's later events coming here. Any other action,
        // such as a move, returns false.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.rootView.setBackgroundDrawable(pressedBackground);
            handled = true;
            break;
        case MotionEvent.ACTION_UP:
            this.rootView.setBackgroundDrawable(normalBackground);
            // The click sound plays first, then every callback registered under CLICK_LISTENER
            // runs with the root view as the clicked view.
            AudioUtils.playClickSound(getView());
            for (Object listener : ComparisonUtil.emptyIfNull(model.getModelCallbacks(NavStraightOnNextInstructionView$Attributes.CLICK_LISTENER))) {
                ((NavOnClickListener) listener).onClick(rootView);
            }
            handled = true;
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture restores the normal background without notifying listeners.
            this.rootView.setBackgroundDrawable(normalBackground);
            handled = true;
            break;
        default:
            // ignore touch code

        }
        return handled;
    }

    @Override
    public void slideToBackground(final AnimationListener animationListener, final boolean visible) {
        // The controller receives the current on-screen flag together with the caller's visible
        // flag.
        slideController.slideToBackground(rootView, animationListener, isOnScreen, visible);
    }

    @Override
    public void slideToForeground(final AnimationListener animationListener, final boolean visible) {
        slideController.slideToForeground(rootView, animationListener, isOnScreen, visible);
    }
}
