/*
 * Builds the night-drive screen from its layout with four child panels, and in setModel hands each
 * child a filtered view of the one night-drive model before attaching two listeners that show or
 * hide parts of the layout. modeListener switches the three mode containers, so at most one of
 * them shows, and a null MODE hides all three. speedCameraListener shows the camera panel by its
 * flag, which is also mapped into the camera panel's own IS_ON_SCREEN. The click listener does
 * nothing but flip INTERACTIVE in the model.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import com.obsatro.navui.viewkit.NavNightDriveView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;
import com.obsatro.navui.viewkit.NavNightDriveView$NightDriveMode;
import com.obsatro.navui.viewkit.NavSpeedBubbleView;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedCameraView;
import com.obsatro.navui.viewkit.NavSpeedCameraView$Attributes;
import com.obsatro.navui.viewkit.NavStraightOnNextInstructionView;
import com.obsatro.navui.viewkit.NavStraightOnNextInstructionView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the <code>NavNightDriveView</code> interface for the SigView view toolkit: the
 * speed bubble, the next instruction panel and the straight-on next instruction panel, of which
 * MODE shows one (SPEED, NEXT_INSTRUCTION, SONIP) by its container (each panel still shows or hides
 * itself by its own attributes), and the speed camera panel, shown while
 * SPEED_CAMERA_IS_ON_SCREEN is true. Each prefixed attribute reaches the attribute of the same
 * name of its panel. A tap on the view switches INTERACTIVE, which the screen follows with the
 * chrome.
 */
public class SigNightDriveView extends SigView<NavNightDriveView$Attributes> implements NavNightDriveView {

    /**
     * Found by id in the inflated layout in the constructor; each gets its model only in setModel.
     */
    private final NavSpeedBubbleView speedBubble;
    private final NavSpeedCameraView speedCamera;
    private final NavNextInstructionView nextInstruction;
    private final NavStraightOnNextInstructionView straightOnNextInstruction;

    /**
     * Toggles the containers, not the panels, so each panel's own visibility stays under its own
     * attributes; a null or other MODE leaves all three GONE.
     */
    private final Model.ModelChangedListener modeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavNightDriveView$NightDriveMode mode = model.getEnum(NavNightDriveView$Attributes.MODE);
            ViewUtil.setViewVisibility(rootView.findViewById(R.id.nightDriveSpeedBubbleContainer),
                    mode == NavNightDriveView$NightDriveMode.SPEED ? View.VISIBLE : View.GONE);
            ViewUtil.setViewVisibility(rootView.findViewById(R.id.nightDriveNextInstructionContainer),
                    mode == NavNightDriveView$NightDriveMode.NEXT_INSTRUCTION ? View.VISIBLE : View.GONE);
            ViewUtil.setViewVisibility(rootView.findViewById(R.id.nightDriveStraightOnNextInstructionContainer),
                    mode == NavNightDriveView$NightDriveMode.SONIP ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * A null flag counts as false and hides the camera panel.
     */
    private final Model.ModelChangedListener speedCameraListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            ViewUtil.setViewVisibility(speedCamera.getView(),
                    Boolean.TRUE.equals(model.getBoolean(NavNightDriveView$Attributes.SPEED_CAMERA_IS_ON_SCREEN)) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Inflates the layout, finds the four panels and wires the tap; nothing reads the model until
     * setModel.
     */
    public SigNightDriveView(final ViewContext context, final Context androidContext, final AttributeSet attrs,
            final int defStyle) {
        super(context, androidContext, NavNightDriveView$Attributes.class);
        // The root is a vertical SigLinearLayout with its children centred.
        createView(SigLinearLayout.class, attrs, defStyle, 0, R.layout.sig_night_drive_view);
        ((SigLinearLayout) rootView).setOrientation(SigLinearLayout.VERTICAL);
        ((SigLinearLayout) rootView).setGravity(Gravity.CENTER);
        speedBubble = (NavSpeedBubbleView) findInterface(R.id.nightDriveSpeedBubble);
        speedCamera = (NavSpeedCameraView) findInterface(R.id.nightDriveSpeedCamera);
        nextInstruction = (NavNextInstructionView) findInterface(R.id.nightDriveNextInstruction);
        straightOnNextInstruction = (NavStraightOnNextInstructionView) findInterface(R.id.nightDriveStraightOnNextInstruction);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A null INTERACTIVE reads as false, so the first tap stores true and each later
                // tap inverts the stored value.
                model.putBoolean(NavNightDriveView$Attributes.INTERACTIVE,
                        !Boolean.TRUE.equals(model.getBoolean(NavNightDriveView$Attributes.INTERACTIVE)));
            }
        });
    }

    @Override
    public void setModel(final Model<NavNightDriveView$Attributes> model) {
        // A null model stops right after the base call, so no child model or listener is touched.
        super.setModel(model);
        if (model == null) {
            return;
        }
        // Fifteen SPEED_BUBBLE_ attributes are mapped to the bubble; the bubble can read only
        // these through its filtered model.
        speedBubble.setModel(Model.<NavSpeedBubbleView$Attributes, NavNightDriveView$Attributes>filter(model,
                Model.map(NavSpeedBubbleView$Attributes.VISUAL_STATE, NavNightDriveView$Attributes.SPEED_BUBBLE_VISUAL_STATE),
                Model.map(NavSpeedBubbleView$Attributes.CURRENT_SPEED_VALUE, NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_VALUE),
                Model.map(NavSpeedBubbleView$Attributes.CURRENT_SPEED_UNIT, NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_SPEED_UNIT),
                Model.map(NavSpeedBubbleView$Attributes.CURRENT_STREET_NAME_TEXT, NavNightDriveView$Attributes.SPEED_BUBBLE_CURRENT_STREET_NAME_TEXT),
                Model.map(NavSpeedBubbleView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, NavNightDriveView$Attributes.SPEED_BUBBLE_PRIMARY_ROAD_SHIELD_TYPE),
                Model.map(NavSpeedBubbleView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, NavNightDriveView$Attributes.SPEED_BUBBLE_PRIMARY_ROAD_SHIELD_TEXT),
                Model.map(NavSpeedBubbleView$Attributes.SECONDARY_ROAD_SHIELD_TYPE, NavNightDriveView$Attributes.SPEED_BUBBLE_SECONDARY_ROAD_SHIELD_TYPE),
                Model.map(NavSpeedBubbleView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, NavNightDriveView$Attributes.SPEED_BUBBLE_SECONDARY_ROAD_SHIELD_TEXT),
                Model.map(NavSpeedBubbleView$Attributes.SPEEDING_STATE, NavNightDriveView$Attributes.SPEED_BUBBLE_SPEEDING_STATE),
                Model.map(NavSpeedBubbleView$Attributes.SPEED_LIMIT_VALUE, NavNightDriveView$Attributes.SPEED_BUBBLE_SPEED_LIMIT_VALUE),
                Model.map(NavSpeedBubbleView$Attributes.SPEED_LIMIT_SHIELD_TYPE, NavNightDriveView$Attributes.SPEED_BUBBLE_SPEED_LIMIT_SHIELD_TYPE),
                Model.map(NavSpeedBubbleView$Attributes.SHOW_CURRENT_ROAD, NavNightDriveView$Attributes.SPEED_BUBBLE_SHOW_CURRENT_ROAD),
                Model.map(NavSpeedBubbleView$Attributes.SHOW_SPEEDING_WARNING, NavNightDriveView$Attributes.SPEED_BUBBLE_SHOW_SPEEDING_WARNING),
                Model.map(NavSpeedBubbleView$Attributes.IS_ON_SCREEN, NavNightDriveView$Attributes.SPEED_BUBBLE_IS_ON_SCREEN),
                Model.map(NavSpeedBubbleView$Attributes.FOREGROUND_COLOR_SPEEDING_WARNING,
                        NavNightDriveView$Attributes.SPEED_BUBBLE_FOREGROUND_COLOR_SPEEDING_WARNING)));
        // SPEED_CAMERA_IS_ON_SCREEN is used twice: the camera panel reads it as IS_ON_SCREEN, and
        // speedCameraListener below sets the panel's visibility from it.
        speedCamera.setModel(Model.filter(model,
                Model.map(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_VALUE, NavNightDriveView$Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE),
                Model.map(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_UNIT, NavNightDriveView$Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT),
                Model.map(NavSpeedCameraView$Attributes.CAMERA_TYPE, NavNightDriveView$Attributes.SPEED_CAMERA_CAMERA_TYPE),
                Model.map(NavSpeedCameraView$Attributes.WARNING_MODE, NavNightDriveView$Attributes.SPEED_CAMERA_WARNING_MODE),
                Model.map(NavSpeedCameraView$Attributes.IS_ON_SCREEN, NavNightDriveView$Attributes.SPEED_CAMERA_IS_ON_SCREEN)));
        // Nineteen NIP_ attributes reach the next instruction panel, NIP_IS_ON_SCREEN among them,
        // which sets that panel's slide state; OVERRIDE_TEXT, OVERRIDE_MODE, CLICK_LISTENER and
        // SECONDARY_ARRIVAL_ADDRESS are not in this list.
        nextInstruction.setModel(Model.<NavNextInstructionView$Attributes, NavNightDriveView$Attributes>filter(model,
                Model.map(NavNextInstructionView$Attributes.DISTANCE_VALUE, NavNightDriveView$Attributes.NIP_DISTANCE_VALUE),
                Model.map(NavNextInstructionView$Attributes.DISTANCE_UNIT, NavNightDriveView$Attributes.NIP_DISTANCE_UNIT),
                Model.map(NavNextInstructionView$Attributes.JUNCTION_TYPE, NavNightDriveView$Attributes.NIP_JUNCTION_TYPE),
                Model.map(NavNextInstructionView$Attributes.DRIVING_SIDE, NavNightDriveView$Attributes.NIP_DRIVING_SIDE),
                Model.map(NavNextInstructionView$Attributes.INSTRUCTION_TYPE, NavNightDriveView$Attributes.NIP_INSTRUCTION_TYPE),
                Model.map(NavNextInstructionView$Attributes.LANE_GUIDANCE_INFO, NavNightDriveView$Attributes.NIP_LANE_GUIDANCE_INFO),
                Model.map(NavNextInstructionView$Attributes.INSTRUCTION_VISUAL_STATE, NavNightDriveView$Attributes.NIP_INSTRUCTION_VISUAL_STATE),
                Model.map(NavNextInstructionView$Attributes.NEXT_ROAD_NAME, NavNightDriveView$Attributes.NIP_NEXT_ROAD_NAME),
                Model.map(NavNextInstructionView$Attributes.SHOW_CURRENT_STREET_NAME_DIVIDER, NavNightDriveView$Attributes.NIP_SHOW_CURRENT_STREET_NAME_DIVIDER),
                Model.map(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, NavNightDriveView$Attributes.NIP_PRIMARY_ROAD_SHIELD_TYPE),
                Model.map(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, NavNightDriveView$Attributes.NIP_PRIMARY_ROAD_SHIELD_TEXT),
                Model.map(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION, NavNightDriveView$Attributes.NIP_PRIMARY_ROAD_SHIELD_DIRECTION),
                Model.map(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE, NavNightDriveView$Attributes.NIP_SECONDARY_ROAD_SHIELD_TYPE),
                Model.map(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, NavNightDriveView$Attributes.NIP_SECONDARY_ROAD_SHIELD_TEXT),
                Model.map(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION, NavNightDriveView$Attributes.NIP_SECONDARY_ROAD_SHIELD_DIRECTION),
                Model.map(NavNextInstructionView$Attributes.EXIT_NUMBER, NavNightDriveView$Attributes.NIP_EXIT_NUMBER),
                Model.map(NavNextInstructionView$Attributes.EXIT_TEXT, NavNightDriveView$Attributes.NIP_EXIT_TEXT),
                Model.map(NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE, NavNightDriveView$Attributes.NIP_EXIT_DRAWABLE_TYPE),
                Model.map(NavNextInstructionView$Attributes.IS_ON_SCREEN, NavNightDriveView$Attributes.NIP_IS_ON_SCREEN)));
        // The straight-on panel receives only driving side, lane guidance info and its VISIBILITY.
        straightOnNextInstruction.setModel(Model.filter(model,
                Model.map(NavStraightOnNextInstructionView$Attributes.DRIVING_SIDE, NavNightDriveView$Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_DRIVING_SIDE),
                Model.map(NavStraightOnNextInstructionView$Attributes.LANE_GUIDANCE_INFO,
                        NavNightDriveView$Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO),
                Model.map(NavStraightOnNextInstructionView$Attributes.VISIBILITY, NavNightDriveView$Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY)));
        // Registered after every child has its model, so a listener run never meets a child still
        // without one.
        model.addModelChangedListener(NavNightDriveView$Attributes.MODE, modeListener);
        model.addModelChangedListener(NavNightDriveView$Attributes.SPEED_CAMERA_IS_ON_SCREEN, speedCameraListener);
    }

    /**
     * Nothing of the view runs on its own while the screen is paused: each change reaches it
     * through the model.
     */
    @Override
    public void onPause() {
    }
}
