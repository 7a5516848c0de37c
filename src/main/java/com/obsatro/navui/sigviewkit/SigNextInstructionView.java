/*
 * Builds the next-instruction panel from its layout, reads the nine arrow icons from the style
 * once in the constructor, and then drives every child from the one model that setModel receives.
 * Distance, arrow, override text, override icon and the on-screen flag are each kept up to date by
 * a change listener on that model, while the road info, the lane guidance, the override label and
 * the override button get filtered views of it. overrideListener ends by calling
 * instructionListener, so a change of the override text or mode also hides or shows the arrow. The
 * on-screen flag is only stored in isOnScreen and is read when the slide methods hand it to the
 * slide controller. The listeners are attached in setModel, so nothing is updated before a model
 * is set.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.NavNextInstructionView$OverrideMode;
import com.obsatro.navui.viewkit.NavRoadInfoView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.sigviewkit.utils.SlideAnimationController;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavLaneGuidanceInstructionView;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.NavRoadInfoView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the <code>NavNextInstructionView</code> interface for the SigView view toolkit
 * implementation: the panel with the instruction arrow, the distance to the next instruction, the
 * road info (next road's name or secondary arrival address, road shields, exit) and the lane
 * guidance, which slides out of and back into view like the straight-on panel. A non-empty override
 * text takes the place of the arrow and the distance, as plain text or as a button by its
 * OVERRIDE_MODE. A tap reaches the CLICK_LISTENER callbacks.
 */
public class SigNextInstructionView extends SigView<NavNextInstructionView$Attributes> implements NavNextInstructionView {

    /**
     * Gets a fresh label model of its own in setModel and is written only by distanceListener,
     * since its text joins two attributes.
     */
    private final NavLabel distanceLabel;
    private final NavImage instructionImage;
    private final NavLabel overrideLabel;
    private final NavButton overrideButton;
    private final NavRoadInfoView roadInfoView;
    private final NavLaneGuidanceInstructionView laneGuidanceView;
    private final SlideAnimationController slideController;
    /**
     * Drawable ids read once from the style; each is 0 where the style gives none, and iconOf
     * picks among them.
     */
    private final int straightIconResId, bearIconResId, turnIconResId, sharpTurnIconResId, uTurnIconResId,
            arrivalIconResId, waypointIconResId, ferryIconResId, freewayIconResId;
    /**
     * Last IS_ON_SCREEN value seen; false until a true arrives, and a null value also counts as
     * false.
     */
    boolean isOnScreen;

    /**
     * Joins value and unit with a space: "300" and "m" give "300 m", "300" with a null unit gives
     * "300", and a null value clears the text even when a unit is set. It is registered for both
     * attributes, so a change to either rebuilds the whole text.
     */
    private final Model.ModelChangedListener distanceListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final String value = model.getString(NavNextInstructionView$Attributes.DISTANCE_VALUE);
            final String unit = model.getString(NavNextInstructionView$Attributes.DISTANCE_UNIT);
            distanceLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT,
                    value == null ? null : (unit == null ? value : value + " " + unit));
        }
    };

    /**
     * Shows the arrow of INSTRUCTION_TYPE, or no arrow without a type or while an override text
     * shows. Right-hand instructions reuse the left-hand icons, mirrored.
     */
    private final Model.ModelChangedListener instructionListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavNextInstructionView$InstructionType type = model.getEnum(NavNextInstructionView$Attributes.INSTRUCTION_TYPE);
            // 0 stands for no arrow here; iconOf can also return 0 when the style leaves that icon
            // unset.
            final int iconResId = (type == null) ? 0 : iconOf(type);
            instructionImage.setImageResource(iconResId);
            // Only right-hand types are mirrored, e.g. BEAR_RIGHT shows the bear icon flipped; a
            // null type sets no flip, which also undoes a flip left from an earlier type.
            instructionImage.flipHorizontal(type != null && isRightHand(type));
            // Hidden both without an icon and while an override text is set, which is why
            // overrideListener has to rerun this listener.
            ViewUtil.setViewVisibility(instructionImage.getView(),
                    iconResId == 0 || hasOverrideText() ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * A non-empty OVERRIDE_TEXT shows in the label (NORMAL mode or none) or in the button (BUTTON
     * mode) instead of the arrow and the distance; an empty one hides both and brings them back.
     */
    private final Model.ModelChangedListener overrideListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final boolean override = hasOverrideText();
            // A null OVERRIDE_MODE is not BUTTON, so the text then goes to the label.
            final boolean asButton = model.getEnum(NavNextInstructionView$Attributes.OVERRIDE_MODE) == NavNextInstructionView$OverrideMode.BUTTON;
            ViewUtil.setViewVisibility(overrideLabel.getView(), override && !asButton ? View.VISIBLE : View.GONE);
            ViewUtil.setViewVisibility(overrideButton.getView(), override && asButton ? View.VISIBLE : View.GONE);
            ViewUtil.setViewVisibility(distanceLabel.getView(), override ? View.GONE : View.VISIBLE);
            // The distance label is switched directly above, but the arrow depends on the type as
            // well, so its own listener recomputes it.
            instructionListener.onModelChanged();
        }
    };

    /**
     * The override text's icon; -1, which Theme.getResourceId gives for an icon the theme does not
     * set, shows none.
     */
    private final Model.ModelChangedListener overrideDrawableListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final Integer iconResId = model.getInt(NavNextInstructionView$Attributes.OVERRIDE_TEXT_DRAWABLE);
            // Null and negative ids both become 0; a positive id is passed on unchanged.
            overrideLabel.getModel().putInt(NavLabel.Attributes.LEFT_DRAWABLE,
                    iconResId == null || iconResId.intValue() < 0 ? 0 : iconResId.intValue());
        }
    };

    private final Model.ModelChangedListener onScreenListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Boolean.TRUE.equals keeps a null value from unboxing and reads it as false.
            isOnScreen = Boolean.TRUE.equals(model.getBoolean(NavNextInstructionView$Attributes.IS_ON_SCREEN));
        }
    };

    /**
     * Inflates the layout, looks up the children, reads the style and wires the tap; the model
     * comes later through setModel.
     */
    public SigNextInstructionView(final ViewContext context, final Context androidContext, final AttributeSet attrs,
            final int defStyle) {
        super(context, androidContext, NavNextInstructionView$Attributes.class);
        // Inflates R.layout.sig_next_instruction_view into a SigLinearLayout root; findInterface
        // below depends on the ids in that layout.
        createView(SigLinearLayout.class, attrs, defStyle, 0, R.layout.sig_next_instruction_view);
        ((SigLinearLayout) rootView).setOrientation(SigLinearLayout.VERTICAL);
        distanceLabel = (NavLabel) findInterface(R.id.nextInstructionDistance);
        instructionImage = (NavImage) findInterface(R.id.nextInstructionImage);
        overrideLabel = (NavLabel) findInterface(R.id.nextInstructionOverrideText);
        overrideButton = (NavButton) findInterface(R.id.nextInstructionOverrideButton);
        roadInfoView = (NavRoadInfoView) findInterface(R.id.nextInstructionRoadInfo);
        laneGuidanceView = (NavLaneGuidanceInstructionView) findInterface(R.id.nextInstructionLaneGuidance);

        // Values come from the XML attributes first, then the defStyle theme attribute, then
        // sigNextInstructionViewStyle; the TypedArray is recycled as soon as all nine ids are
        // read.
        final TypedArray a = androidContext.obtainStyledAttributes(attrs, R.styleable.SigNextInstructionView, defStyle,
                R.style.sigNextInstructionViewStyle);
        straightIconResId = a.getResourceId(R.styleable.SigNextInstructionView_straightInstructionImage, 0);
        bearIconResId = a.getResourceId(R.styleable.SigNextInstructionView_bearInstructionImage, 0);
        turnIconResId = a.getResourceId(R.styleable.SigNextInstructionView_turnInstructionImage, 0);
        sharpTurnIconResId = a.getResourceId(R.styleable.SigNextInstructionView_sharpTurnInstructionImage, 0);
        uTurnIconResId = a.getResourceId(R.styleable.SigNextInstructionView_uTurnInstructionImage, 0);
        arrivalIconResId = a.getResourceId(R.styleable.SigNextInstructionView_arrivalInstructionImage, 0);
        waypointIconResId = a.getResourceId(R.styleable.SigNextInstructionView_waypointInstructionImage, 0);
        ferryIconResId = a.getResourceId(R.styleable.SigNextInstructionView_ferryInstructionImage, 0);
        freewayIconResId = a.getResourceId(R.styleable.SigNextInstructionView_freewayInstructionImage, 0);
        a.recycle();

        // Both animations are resolved from theme attributes once and kept for good inside the
        // slide controller.
        final Animation slideOutAnimation = AnimationUtils.loadAnimation(androidContext,
                Theme.getResourceId(androidContext, R.attr.slideOutAnimation));
        final Animation slideInAnimation = AnimationUtils.loadAnimation(androidContext,
                Theme.getResourceId(androidContext, R.attr.slideInAnimation));
        slideController = new SlideAnimationController(slideOutAnimation, slideInAnimation);

        // Taps before setModel are ignored; afterwards each registered NavOnClickListener gets
        // rootView, not the tapped child, and emptyIfNull makes the loop a no-op when no callback
        // is registered.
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
        // With a null model the field becomes null and nothing below runs, so no listener or child
        // model is set up.
        this.model = model;
        if (this.model != null) {
            // A new, unfiltered label model, because its text is built by distanceListener rather
            // than mapped from one attribute.
            distanceLabel.setModel(Model.getModel(NavLabel.Attributes.class));
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.DISTANCE_VALUE, distanceListener);
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.DISTANCE_UNIT, distanceListener);
            // IS_ON_SCREEN only feeds isOnScreen, which the slide methods read.
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.IS_ON_SCREEN, onScreenListener);
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.INSTRUCTION_TYPE, instructionListener);
            // Text and mode both decide which of label and button shows, so both trigger the same
            // listener.
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.OVERRIDE_TEXT, overrideListener);
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.OVERRIDE_MODE, overrideListener);
            // The label reads OVERRIDE_TEXT as its own TEXT through this filter, so
            // overrideListener only has to manage visibility.
            overrideLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavNextInstructionView$Attributes.OVERRIDE_TEXT)));
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.OVERRIDE_TEXT_DRAWABLE, overrideDrawableListener);
            // the button's tap reaches the same CLICK_LISTENER callbacks as a tap on the panel
            overrideButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, NavNextInstructionView$Attributes.OVERRIDE_TEXT),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, NavNextInstructionView$Attributes.CLICK_LISTENER)));
            // Twelve road-info attributes are mapped one to one; the explicit type arguments fix
            // the two attribute types of the filtered model.
            roadInfoView.setModel(Model.<NavRoadInfoView$Attributes, NavNextInstructionView$Attributes>filter(this.model,
                    Model.map(NavRoadInfoView$Attributes.STREET_NAME_TEXT, NavNextInstructionView$Attributes.NEXT_ROAD_NAME),
                    Model.map(NavRoadInfoView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT, NavNextInstructionView$Attributes.SECONDARY_ARRIVAL_ADDRESS),
                    Model.map(NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION, NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_TYPE, NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION, NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavRoadInfoView$Attributes.EXIT_NUMBER, NavNextInstructionView$Attributes.EXIT_NUMBER),
                    Model.map(NavRoadInfoView$Attributes.EXIT_TEXT, NavNextInstructionView$Attributes.EXIT_TEXT),
                    Model.map(NavRoadInfoView$Attributes.EXIT_DRAWABLE_TYPE, NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE)));
            // Lane guidance receives only the driving side and the lane info.
            laneGuidanceView.setModel(Model.filter(this.model,
                    Model.map(NavLaneGuidanceInstructionView.Attributes.DRIVING_SIDE, NavNextInstructionView$Attributes.DRIVING_SIDE),
                    Model.map(NavLaneGuidanceInstructionView.Attributes.LANE_GUIDANCE_INFO,
                            NavNextInstructionView$Attributes.LANE_GUIDANCE_INFO)));
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both mean no override; this reads model and
     * so needs setModel to have run.
     */
    final boolean hasOverrideText() {
        return !TextUtils.isEmpty(model.getCharSequence(NavNextInstructionView$Attributes.OVERRIDE_TEXT));
    }

    /** The icon of an instruction type's kind; 0 (no arrow) where the style sets none. */
    final int iconOf(final NavNextInstructionView$InstructionType type) {
        // Left and right variants share one icon; isRightHand decides separately whether it gets
        // mirrored.
        switch (type) {
            case STRAIGHT:
                return straightIconResId;
            case BEAR_LEFT:
            case BEAR_RIGHT:
                return bearIconResId;
            case SHARP_LEFT:
            case SHARP_RIGHT:
                return sharpTurnIconResId;
            case U_TURN_LEFT:
            case U_TURN_RIGHT:
                return uTurnIconResId;
            case ARRIVAL:
            case ARRIVAL_LEFT:
            case ARRIVAL_RIGHT:
            case ARRIVAL_TRACK_START:
                return arrivalIconResId;
            case ARRIVAL_WAYPOINT:
            case ARRIVAL_WAYPOINT_LEFT:
            case ARRIVAL_WAYPOINT_RIGHT:
                return waypointIconResId;
            case FERRY:
                return ferryIconResId;
            case FREEWAY:
                return freewayIconResId;
            default:
                // LEFT, RIGHT, the second and third turns and the combined "X then Y" maneuvers
                // show the turn of their first maneuver
                return turnIconResId;
        }
    }

    /**
     * True for exactly the fourteen types listed and false for every other one, STRAIGHT and
     * ARRIVAL included; combined maneuvers count by their first turn, so RIGHT_THEN_LEFT is
     * mirrored, which matches the default branch of iconOf.
     */
    static boolean isRightHand(final NavNextInstructionView$InstructionType type) {
        switch (type) {
            case BEAR_RIGHT:
            case RIGHT:
            case SHARP_RIGHT:
            case U_TURN_RIGHT:
            case SECOND_RIGHT:
            case THIRD_RIGHT:
            case ARRIVAL_RIGHT:
            case ARRIVAL_WAYPOINT_RIGHT:
            case RIGHT_THEN_ARRIVAL:
            case RIGHT_THEN_ARRIVAL_TRACK_START:
            case RIGHT_THEN_LEFT:
            case RIGHT_THEN_RIGHT:
            case RIGHT_THEN_FERRY:
            case RIGHT_THEN_FREEWAY:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void slideToBackground(final AnimationListener animationListener, final boolean instant) {
        // The controller gets isOnScreen together with the instant flag and decides with both how
        // rootView slides out.
        slideController.slideToBackground(rootView, animationListener, isOnScreen, instant);
    }

    @Override
    public void slideToForeground(final AnimationListener animationListener, final boolean instant) {
        // Same inputs as slideToBackground, for sliding rootView back in.
        slideController.slideToForeground(rootView, animationListener, isOnScreen, instant);
    }
}
