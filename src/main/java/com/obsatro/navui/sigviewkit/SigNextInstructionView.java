package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.sigviewkit.utils.SlideAnimationController;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavLaneGuidanceInstructionView;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the <code>NavNextInstructionView</code> interface for the SigView view toolkit
 * implementation: the panel with the distance to the next instruction, the next road's name and the
 * lane guidance, which slides out of and back into view like the straight-on panel. A tap reaches
 * the CLICK_LISTENER callbacks.
 */
public class SigNextInstructionView extends SigView<NavNextInstructionView$Attributes> implements NavNextInstructionView {

    private final NavLabel distanceLabel;
    private final NavLabel roadNameLabel;
    private final NavLaneGuidanceInstructionView laneGuidanceView;
    private final SlideAnimationController slideController;
    boolean isOnScreen;

    private final Model.ModelChangedListener distanceListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final String value = model.getString(NavNextInstructionView$Attributes.DISTANCE_VALUE);
            final String unit = model.getString(NavNextInstructionView$Attributes.DISTANCE_UNIT);
            distanceLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT,
                    value == null ? null : (unit == null ? value : value + " " + unit));
        }
    };

    private final Model.ModelChangedListener onScreenListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            isOnScreen = Boolean.TRUE.equals(model.getBoolean(NavNextInstructionView$Attributes.IS_ON_SCREEN));
        }
    };

    public SigNextInstructionView(final ViewContext context, final Context androidContext, final AttributeSet attrs,
            final int defStyle) {
        super(context, androidContext, NavNextInstructionView$Attributes.class);
        createView(SigLinearLayout.class, attrs, defStyle, 0, R.layout.sig_next_instruction_view);
        ((SigLinearLayout) rootView).setOrientation(SigLinearLayout.VERTICAL);
        distanceLabel = (NavLabel) findInterface(R.id.nextInstructionDistance);
        roadNameLabel = (NavLabel) findInterface(R.id.nextInstructionRoadName);
        laneGuidanceView = (NavLaneGuidanceInstructionView) findInterface(R.id.nextInstructionLaneGuidance);

        final Animation slideOutAnimation = AnimationUtils.loadAnimation(androidContext,
                Theme.getResourceId(androidContext, R.attr.slideOutAnimation));
        final Animation slideInAnimation = AnimationUtils.loadAnimation(androidContext,
                Theme.getResourceId(androidContext, R.attr.slideInAnimation));
        slideController = new SlideAnimationController(slideOutAnimation, slideInAnimation);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (model != null) {
                    for (Object listener : ComparisonUtil.emptyIfNull(model.getModelCallbacks(NavNextInstructionView$Attributes.CLICK_LISTENER))) {
                        ((NavOnClickListener) listener).onClick(rootView);
                    }
                }
            }
        });
    }

    @Override
    public void setModel(final Model<NavNextInstructionView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            distanceLabel.setModel(Model.getModel(NavLabel.Attributes.class));
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.DISTANCE_VALUE, distanceListener);
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.DISTANCE_UNIT, distanceListener);
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.IS_ON_SCREEN, onScreenListener);
            roadNameLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavNextInstructionView$Attributes.NEXT_ROAD_NAME)));
            laneGuidanceView.setModel(Model.filter(this.model,
                    Model.map(NavLaneGuidanceInstructionView.Attributes.DRIVING_SIDE, NavNextInstructionView$Attributes.DRIVING_SIDE),
                    Model.map(NavLaneGuidanceInstructionView.Attributes.LANE_GUIDANCE_INFO,
                            NavNextInstructionView$Attributes.LANE_GUIDANCE_INFO)));
        }
    }

    @Override
    public void slideToBackground(final AnimationListener animationListener, final boolean instant) {
        slideController.slideToBackground(rootView, animationListener, isOnScreen, instant);
    }

    @Override
    public void slideToForeground(final AnimationListener animationListener, final boolean instant) {
        slideController.slideToForeground(rootView, animationListener, isOnScreen, instant);
    }
}
