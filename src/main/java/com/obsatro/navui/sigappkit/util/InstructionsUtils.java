/*
 * Maps route instructions from the route model (Instruction, Road, SignPost) to what the
 * navigation views show: instruction types, junction types, driving side, exit information, road
 * shield details and next-road names. The main path starts in the Instruction overload of
 * getInstructionResources. It asks getNextInstructionType for a view instruction type, derives
 * driving side, junction type and turn side from the same instruction, and passes them all to the
 * enum overload. That overload picks theme drawable attributes and a text string into an
 * InstructionResources holder, which builds the tinted drawable on request. Each theme lookup
 * opens a TypedArray from the same styleable and attribute and recycles it once its values are
 * read, and no state is kept between calls.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;

import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.SignPost;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.NavRoadExitView;
import com.obsatro.navui.viewkit.NavRoadInfoView;

import java.util.List;
import com.obsatro.navui.viewkit.NavNextInstructionView$DrivingSide;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.NavNextInstructionView$JunctionType;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;

/**
 * Utility class holding static methods used within instructions list and next instruction views.
 */
public class InstructionsUtils {
    /**
     * Get accented drawable resource
     *
     * @param context
     * @param drawableResId
     * @return rectIconDrawable
     */
    public static Drawable getAccentedDrawable(Context context, int drawableResId) {
        Drawable rectIconDrawable;
        TypedArray typedArray;
        int accentColor;

        // A null AttributeSet means every value comes from the theme, with R.attr.kc passed as
        // both the default style attribute and the default style resource; the same lookup recurs
        // in each theme read of this class.
        typedArray = context.obtainStyledAttributes(null, R.styleable.fH, R.attr.kc,
                R.attr.kc);

        // Falls back to white when the theme lacks the attribute; with the MULTIPLY filter below,
        // a white filter leaves the drawable's colours unchanged.
        accentColor = typedArray.getColor(R.styleable.fM, android.graphics.Color.WHITE);

        // Recycled as soon as the colour is read, because loading the drawable does not need the
        // TypedArray.
        typedArray.recycle();

        // The given id is first passed through Theme.getResourceId with the context, and the id
        // that call returns is what getDrawable loads.
        rectIconDrawable = context.getResources().getDrawable(Theme.getResourceId(context, drawableResId));
        // MULTIPLY multiplies each pixel's channels by the accent colour, so white parts of the
        // icon take the accent and black parts stay black; the filter stays on this drawable
        // object until clearAccentedDrawable removes it.
        rectIconDrawable.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);

        return rectIconDrawable;
    }

    /**
     * Drawable filter reset method.
     *
     * @param drawable
     * @return drawable with removed filter
     */
    public static Drawable clearAccentedDrawable(Drawable drawable) {
        // A null drawable is handed straight back, so callers can pass in a lookup result without
        // checking it first.
        if (drawable != null) {
            drawable.clearColorFilter();
        }
        return drawable;
    }

    /**
     * Get application's context exit message
     * @param context Context of application
     * @param exitType Exit type LEFT/RIGHT
     * @return String
     */
    public static String getExitMessage(Context context, NavRoadExitView.ExitType exitType) {
        // Every exit type other than EXIT_LEFT, including EXIT_NONE and EXIT_TEXT, yields the
        // right-exit message; exitType must not be null because equals is called on it.
        if (exitType.equals(NavRoadExitView.ExitType.EXIT_LEFT)) {
            return context.getString(R.string.navui_list_instructions_highway_exit_left);
        } else {
            return context.getString(R.string.navui_list_instructions_highway_exit_right);
        }
    }

    /**
     * Get application's context message about exit number at roundabout.
     *
     * @param context Context of application
     * @return String
     */
    public static String getRoundAboutExitMessage(Context context, int exitNumber) {
        // Starts empty so that exit numbers outside 1 to 6 return an empty string instead of a
        // message; for example 0, -1 or 7 all reach the default branch and leave it unchanged.
        String exitMessage = "";
        switch (exitNumber) {
            case 1:
                exitMessage = context.getString(R.string.navui_list_instructions_first_exit);
                break;
            case 2:
                exitMessage = context.getString(R.string.navui_list_instructions_second_exit);
                break;
            case 3:
                exitMessage = context.getString(R.string.navui_list_instructions_third_exit);
                break;
            case 4:
                exitMessage = context.getString(R.string.navui_list_instructions_fourth_exit);
                break;
            case 5:
                exitMessage = context.getString(R.string.navui_list_instructions_fifth_exit);
                break;
            case 6:
                exitMessage = context.getString(R.string.navui_list_instructions_sixth_exit);
                break;
            default:
                break;
        }
        return exitMessage;
    }

    /**
     * Resolves in two stages. First the instruction type alone decides the ferry, freeway and
     * arrival types, ignoring junction type, driving side and turn side. Otherwise the junction
     * type picks a table keyed by instruction type. Any pairing that no table covers ends in
     * IllegalArgumentException, so a returned holder is always matched. Drawable ids are 0 where
     * the theme lacks the attribute, and secondaryDrawableResId stays 0 in cases that set only a
     * primary image.
     */
    public static InstructionResources getInstructionResources(Context context, NavNextInstructionView$DrivingSide drivingSide, NavNextInstructionView$JunctionType junctionType, NavNextInstructionView$InstructionType instructionType, boolean isLeftInstruction) {
        InstructionResources instructionResources;
        TypedArray typedArray;

        instructionResources = new InstructionResources();
        typedArray = context.obtainStyledAttributes(null, R.styleable.fH, R.attr.kc, R.attr.kc);

        // Assumed matched; only the default branch clears the flag, and a cleared flag sends
        // control to the junction stage below.
        instructionResources.matched = true;
        switch (instructionType) {
            case FERRY:
                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gb, 0);
                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gc, 0);
                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_take_ferry);
                break;

            case FREEWAY:
                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gd, 0);
                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.ge, 0);
                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_enter_freeway);
                break;

            case ARRIVAL:
                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.fN, 0);
                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fO, 0);
                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_arrive);
                break;

            // The left and right arrivals share one secondary image attribute and differ only in
            // the primary image; all three arrival variants use the same text.
            case ARRIVAL_LEFT:
                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.fP, 0);
                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fQ, 0);
                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_arrive);
                break;

            case ARRIVAL_RIGHT:
                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.fP, 0);
                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fR, 0);
                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_arrive);
                break;

            case ARRIVAL_WAYPOINT:
                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.fS, 0);
                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fT, 0);
                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_waypoint_approach);
                break;

            // As with arrivals, the sided waypoint variants share one secondary attribute, differ
            // in the primary one, and all use the waypoint-approach text.
            case ARRIVAL_WAYPOINT_LEFT:
                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.fU, 0);
                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fV, 0);
                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_waypoint_approach);

                break;

            case ARRIVAL_WAYPOINT_RIGHT:
                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.fU, 0);
                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fW, 0);
                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_waypoint_approach);
                break;

            default:
                instructionResources.matched = false;
                break;
        }
        // Images chosen in the first stage are not mirrored; flip is already false on a new
        // holder, so this assignment keeps that value.
        if (instructionResources.matched) {
            instructionResources.flip = false;
        }
        // Recycled before the junction stage, so each junction branch must obtain its own
        // TypedArray before reading attributes.
        typedArray.recycle();

        //JunctionType
        if (!instructionResources.matched) {
            // Reached only for instruction types the first stage did not cover. A junction value
            // outside the four cases throws at once, and a null junctionType would throw
            // NullPointerException from the enum switch.
            switch (junctionType) {
                case ROUNDABOUT:
                    // Replaces the unmatched first-stage holder, so each junction table starts
                    // from default fields with flip false.
                    instructionResources = new InstructionResources();
                    typedArray = context.obtainStyledAttributes(null, R.styleable.fH, R.attr.kc, R.attr.kc);

                    instructionResources.matched = true;
                    // The left-side and right-side tables reuse the same attributes with left and
                    // right swapped: BEAR_LEFT here reads go and gp, which the other table uses
                    // for BEAR_RIGHT. Flip is set per case rather than from isLeftInstruction.
                    // Both tables flip the right-hand manoeuvres; beyond that, STRAIGHT is flipped
                    // only for right-side driving and U_TURN_RIGHT only for left-side driving.
                    if (drivingSide == NavNextInstructionView$DrivingSide.LEFT) {
                        switch (instructionType) {
                            case STRAIGHT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gq, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gr, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_cross);
                                break;

                            case BEAR_LEFT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.go, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gp, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_cross);
                                break;

                            case BEAR_RIGHT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gm, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gn, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_cross);
                                instructionResources.flip = true;
                                break;

                            case LEFT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gk, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gl, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_left);
                                break;

                            // RIGHT and SHARP_RIGHT on this side set only a primary image, so
                            // their secondary id stays 0; the other table does the same for LEFT
                            // and SHARP_LEFT.
                            case RIGHT:
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gj, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_right);
                                instructionResources.flip = true;
                                break;

                            case SHARP_LEFT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gh, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gi, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_left);
                                break;

                            case SHARP_RIGHT:
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gg, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_right);
                                instructionResources.flip = true;
                                break;

                            // Both U-turn directions share one image and text here; only
                            // U_TURN_RIGHT is mirrored.
                            case U_TURN_LEFT:
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gf, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_back);
                                break;

                            case U_TURN_RIGHT:
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gf, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_back);
                                instructionResources.flip = true;
                                break;

                            default:
                                instructionResources.matched = false;
                                break;
                        }
                    } else {
                        // Any driving side other than LEFT uses this table.
                        switch (instructionType) {
                            case STRAIGHT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gq, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gr, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_cross);
                                instructionResources.flip = true;
                                break;

                            case BEAR_LEFT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gm, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gn, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_cross);
                                break;

                            case BEAR_RIGHT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.go, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gp, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_cross);
                                instructionResources.flip = true;
                                break;

                            case LEFT:
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gj, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_left);
                                break;

                            case RIGHT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gk, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gl, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_right);
                                instructionResources.flip = true;
                                break;

                            case SHARP_LEFT:
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gg, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_left);
                                break;

                            case SHARP_RIGHT:
                                instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gh, 0);
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gi, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_right);
                                instructionResources.flip = true;
                                break;

                            // On this side both U-turn directions share one unmirrored image and
                            // the same text.
                            case U_TURN_LEFT:
                            case U_TURN_RIGHT:
                                instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gf, 0);
                                instructionResources.instructionText = context.getString(R.string.navui_list_instructions_roundabout_back);
                                break;

                            default:
                                instructionResources.matched = false;
                                break;
                        }
                    }
                    typedArray.recycle();
                    break;

                // For multi-carriageway forks only LEFT and RIGHT resolve, and both use the same
                // pair of images, with the side carried by flip and the text. STRAIGHT,
                // BEAR_RIGHT, BEAR_LEFT and every other type leave the holder unmatched, so the
                // call ends in the exception below.
                case BIFURCATION_MULTI_CARRIAGEWAY:
                    instructionResources = new InstructionResources();
                    typedArray = context.obtainStyledAttributes(null, R.styleable.fH, R.attr.kc, R.attr.kc);

                    instructionResources.matched = true;
                    switch (instructionType) {
                        case STRAIGHT:
                            instructionResources.matched = false;
                            break;

                        case BEAR_RIGHT:
                            instructionResources.matched = false;
                            break;

                        case LEFT:
                            instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.fZ, 0);
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.ga, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_keep_left);
                            break;

                        case RIGHT:
                            instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.fZ, 0);
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.ga, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_keep_right);
                            break;

                        default:
                            instructionResources.matched = false;
                            break;
                    }
                    // Flip comes from the isLeftInstruction argument, not from instructionType, so
                    // the shared image is mirrored whenever the caller reports a turn that is not
                    // to the left.
                    if (instructionResources.matched) {
                        instructionResources.flip = !isLeftInstruction;
                    }
                    typedArray.recycle();
                    break;

                // Plain forks use a single primary image for LEFT and RIGHT with no secondary
                // image; the straight and bear types leave the holder unmatched.
                case BIFURCATION:
                    instructionResources = new InstructionResources();
                    typedArray = context.obtainStyledAttributes(null, R.styleable.fH, R.attr.kc, R.attr.kc);

                    instructionResources.matched = true;
                    switch (instructionType) {
                        case STRAIGHT:
                            instructionResources.matched = false;
                            break;

                        case BEAR_LEFT:
                            instructionResources.matched = false;
                            break;

                        case BEAR_RIGHT:
                            instructionResources.matched = false;
                            break;

                        case LEFT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fY, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_keep_left);
                            break;

                        case RIGHT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fY, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_keep_right);
                            break;

                        default:
                            instructionResources.matched = false;
                            break;
                    }
                    if (instructionResources.matched) {
                        instructionResources.flip = !isLeftInstruction;
                    }
                    typedArray.recycle();
                    break;

                // In this table the left and right forms of each manoeuvre share one attribute and
                // differ only in text, so the image's direction comes only from flip. For example,
                // RIGHT with isLeftInstruction false gets the gu image, the turn-right text and
                // flip true.
                case REGULAR:
                    instructionResources = new InstructionResources();
                    typedArray = context.obtainStyledAttributes(null, R.styleable.fH, R.attr.kc, R.attr.kc);

                    instructionResources.matched = true;

                    switch (instructionType) {
                        case STRAIGHT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gt, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_straight);
                            break;

                        case BEAR_LEFT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fX, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_bear_left);
                            break;

                        case BEAR_RIGHT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.fX, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_bear_right);
                            break;

                        case LEFT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gu, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_turn_left);
                            break;

                        case RIGHT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gu, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_turn_right);
                            break;

                        case SHARP_LEFT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gs, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_sharp_left);
                            break;

                        case SHARP_RIGHT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gs, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_sharp_right);
                            break;

                        // Both U-turns map to the same image and text; flip still follows
                        // isLeftInstruction.
                        case U_TURN_LEFT:
                        case U_TURN_RIGHT:
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gz, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_make_u_turn);
                            break;

                        // The SECOND and THIRD types also carry a secondary image;
                        // getNextInstructionType produces them from side-road counts.
                        case SECOND_LEFT:
                            instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gv, 0);
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gw, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_take_second_left);
                            break;

                        case SECOND_RIGHT:
                            instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gv, 0);
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gw, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_take_second_right);
                            break;

                        case THIRD_LEFT:
                            instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gx, 0);
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gy, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_take_third_left);
                            break;

                        case THIRD_RIGHT:
                            instructionResources.secondaryDrawableResId = typedArray.getResourceId(R.styleable.gx, 0);
                            instructionResources.drawableResId = typedArray.getResourceId(R.styleable.gy, 0);
                            instructionResources.instructionText = context.getString(R.string.navui_list_instructions_take_third_right);
                            break;

                        default:
                            instructionResources.matched = false;
                            break;
                    }
                    if (instructionResources.matched) {
                        instructionResources.flip = !isLeftInstruction;
                    }
                    typedArray.recycle();
                    break;

                default:
                    // Reached only for a junction value that none of the cases above handles; the
                    // first-stage TypedArray has already been recycled, and no other has been
                    // opened.
                    throw new IllegalArgumentException("Unhandled JunctionType: " + junctionType);
            }
        }
        // Reached when a junction table ran its default case or one of its explicit unmatched
        // cases, for example BIFURCATION with BEAR_LEFT; a type matched in the first stage never
        // gets here.
        if (!instructionResources.matched) {
            throw new IllegalArgumentException("Invalid Junction/Instruction combination: " + junctionType + ", " + instructionType);
        }

        return instructionResources;
    }

    /**
     * Resolves the instruction resources for the given instruction.
     * @param context Context of application
     * @param instruction Current instruction
     * @param onlyStraight boolean
     * @return InstructionResources, or null if no instruction type could be determined
     */
    public static InstructionResources getInstructionResources(Context context, Instruction instruction, boolean onlyStraight) {
        // A null instruction type returns null here, for example a bifurcation whose turn
        // direction is a bear, sharp or U-turn. Otherwise every argument of the enum overload
        // comes from the same instruction. The driving-side, junction and turn-side helpers run
        // even for types whose resources ignore them, so an unrecognised driving side, junction
        // type or turn direction throws IllegalArgumentException from this call.
        NavNextInstructionView$InstructionType nextInstructionType = getNextInstructionType(instruction, onlyStraight);
        return nextInstructionType == null ? null
                : getInstructionResources(context, getDrivingSide(instruction), getJunctionType(instruction),
                nextInstructionType, isLeftInstruction(instruction));
    }

    /**
     * Helper container Class holding all instruction image related resources.
     */
    public static class InstructionResources {

        /**
         * True once a switch case has filled the holder; getInstructionResources uses it to decide
         * between trying the junction stage and throwing, and it has no getter.
         */
        boolean matched;
        /**
         * Instruction text.
         */
        String instructionText = null;
        /**
         * Primary instruction image resource id
         */
        int drawableResId;
        /**
         * Secondary instruction image (background) resource id
         */
        int secondaryDrawableResId;
        /**
         * Indicates whether primary instruction image should be flipped.
         */
        boolean flip;


        /**
         * Gets instruction text.
         *
         * @return instruction text.
         */
        public String getInstructionText() {
            // Null until a matched case assigns a string resource.
            return instructionText;
        }

        /**
         * Creates the instruction drawable tinted with the navigation color.
         *
         * @return instruction drawable
         */
        public Drawable getInstructionDrawable(Context context) {
            // Reads the same colour attribute as getAccentedDrawable, with the same white
            // fallback, on every call rather than caching it.
            TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.fH, R.attr.kc,
                    R.attr.kc);

            int navigationColor = typedArray.getColor(R.styleable.fM, Color.WHITE);

            typedArray.recycle();

            // Passes both image ids, either of which may be 0 when unset or missing from the
            // theme, to ResourceUtils.createDrawable with the colour; flip is not applied here, so
            // callers must read getFlip separately.
            return ResourceUtils.createDrawable(context, drawableResId, navigationColor, secondaryDrawableResId);
        }

        /**
         * Gets if primary instruction image should be flipped
         *
         * @return boolean value
         */
        public boolean getFlip() {
            return flip;
        }
    }

    /**
     * Converts the route model's junction type to the view enum. REGULAR and ROUNDABOUT map
     * directly. BIFURCATION splits on whether the next road is a multi-carriageway, and any other
     * value throws IllegalArgumentException.
     */
    public static NavNextInstructionView$JunctionType getJunctionType(Instruction instruction) {
        NavNextInstructionView$JunctionType junctionType;

        switch (instruction.getJunctionType()) {
            case REGULAR:
                junctionType = NavNextInstructionView$JunctionType.REGULAR;
                break;
            case ROUNDABOUT:
                junctionType = NavNextInstructionView$JunctionType.ROUNDABOUT;
                break;
            case BIFURCATION:
                // Read only for bifurcations, so a bifurcation instruction needs getNextRoad to
                // return a road; a null road would throw NullPointerException on the next line.
                final Road nextRoad = instruction.getNextRoad();
                junctionType = nextRoad.isMultiCarriageway() ?
                        NavNextInstructionView$JunctionType.BIFURCATION_MULTI_CARRIAGEWAY :
                        NavNextInstructionView$JunctionType.BIFURCATION;
                break;
            default:
                throw new IllegalArgumentException("not recognized junction type:" +
                        instruction.getJunctionType().name());
        }
        return junctionType;
    }

    /**
     * Method which converts SigTaskKit driving side to SigAppKit ViewKit DrivingSide
     * @param instruction Current instruction
     * @return DrivingSide
     */
    public static NavNextInstructionView$DrivingSide getDrivingSide(Instruction instruction) {
        NavNextInstructionView$DrivingSide drivingSide;

        // Only LEFT and RIGHT are mapped and any other value throws; getExitTypeFromInstruction
        // and the Instruction overload of getInstructionResources both depend on this.
        switch (instruction.getDrivingSide()) {
            case LEFT:
                drivingSide = NavNextInstructionView$DrivingSide.LEFT;
                break;
            case RIGHT:
                drivingSide = NavNextInstructionView$DrivingSide.RIGHT;
                break;
            default:
                throw new IllegalArgumentException("not recognized driving side: " +
                        instruction.getDrivingSide().name());
        }
        return drivingSide;
    }

    /**
     * Method which informs whether current instruction is destination arrival instruction.
     * @param instructionType Input instruction type
     * @return boolean
     */
    public static boolean isArrivalDestinationType(NavNextInstructionView$InstructionType instructionType) {
        // Covers the three destination types only; the waypoint types are checked by
        // isArrivalWaypointType, and the two sets share no value.
        switch (instructionType) {
            case ARRIVAL:
            case ARRIVAL_LEFT:
            case ARRIVAL_RIGHT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Method which informs whether current instruction is waypoint arrival instruction.
     * @param instructionType Input instruction type
     * @return boolean
     */
    public static boolean isArrivalWaypointType(NavNextInstructionView$InstructionType instructionType) {
        // These three types share the waypoint-approach text in getInstructionResources.
        switch (instructionType) {
            case ARRIVAL_WAYPOINT:
            case ARRIVAL_WAYPOINT_LEFT:
            case ARRIVAL_WAYPOINT_RIGHT:
                return true;

            default:
                return false;
        }
    }

    /**
     * Method which returns boolean information about turn direction to the left or right.
     * @param instruction Input instruction
     * @return boolean
     */
    public static boolean isLeftInstruction(Instruction instruction) {
        // A U-turn counts as left when driving on the right, which matches getTurnInstructionType
        // giving U_TURN_LEFT in that case; STRAIGHT counts as not left, and any unlisted direction
        // throws.
        switch (instruction.getTurnDirection()) {
            case BEAR_LEFT:
            case LEFT:
            case SHARP_LEFT:
                return true;
            case BEAR_RIGHT:
            case RIGHT:
            case SHARP_RIGHT:
            case STRAIGHT:
                return false;
            case U_TURN:
                return Instruction.DrivingSide.RIGHT.equals(instruction.getDrivingSide());
            default:
                throw new IllegalArgumentException("unknown instruction direction " + instruction.getTurnDirection().name());
        }
    }

    /**
     * Method which is selecting instruction type depending on current instruction.
     * @param instruction Current instruction
     * @param onlyStraight boolean
     * @return InstructionType selected instruction type.
     */
    public static NavNextInstructionView$InstructionType getNextInstructionType(Instruction instruction, boolean onlyStraight) {
        // Checks run in a fixed priority: destination arrival, waypoint arrival, ferry, freeway, a
        // turn at a regular junction, any other instruction at a regular junction or roundabout,
        // then bifurcation. The first check that applies wins, so a ROAD_CHANGE onto a ferry road
        // is FERRY whatever its turn direction. Anything else yields null, including every
        // junction type not named here.
        Instruction.Type instructionType = instruction.getType();
        Instruction.JunctionType junctionType = instruction.getJunctionType();
        NavNextInstructionView$InstructionType nextInstructionType = null;

        if (Instruction.Type.ARRIVAL.equals(instructionType)) {
            Instruction.InstructionMessage message = instruction.getMainMessage();

            // A missing main message falls back to the plain arrival type, as does any message
            // other than ARRIVE_LEFT or ARRIVE_RIGHT.
            if (message == null) {
                nextInstructionType = NavNextInstructionView$InstructionType.ARRIVAL;
            } else {
                switch (message) {
                    case ARRIVE_RIGHT:
                        nextInstructionType = NavNextInstructionView$InstructionType.ARRIVAL_RIGHT;
                        break;
                    case ARRIVE_LEFT:
                        nextInstructionType = NavNextInstructionView$InstructionType.ARRIVAL_LEFT;
                        break;
                    default:
                        nextInstructionType = NavNextInstructionView$InstructionType.ARRIVAL;
                        break;
                }
            }
        } else if (Instruction.Type.ARRIVAL_WAYPOINT.equals(instructionType)) {
            // Waypoints read the confirmation message, not the main message that destination
            // arrival uses.
            Instruction.InstructionMessage message = instruction.getConfirmationMessage();
            if (message == null) {
                nextInstructionType = NavNextInstructionView$InstructionType.ARRIVAL_WAYPOINT;
            } else {
                switch (message) {
                    case WAYPOINT_LEFT:
                        nextInstructionType = NavNextInstructionView$InstructionType.ARRIVAL_WAYPOINT_LEFT;
                        break;
                    case WAYPOINT_RIGHT:
                        nextInstructionType = NavNextInstructionView$InstructionType.ARRIVAL_WAYPOINT_RIGHT;
                        break;
                    default:
                        nextInstructionType = NavNextInstructionView$InstructionType.ARRIVAL_WAYPOINT;
                        break;
                }
            }
        } else if (isFerry(instruction)) {
            nextInstructionType = NavNextInstructionView$InstructionType.FERRY;
        } else if (isFreeway(instruction)) {
            // With onlyStraight set, a freeway change is reported as STRAIGHT, so the resource
            // lookup resolves it through the junction tables instead of giving it the freeway
            // image.
            nextInstructionType = onlyStraight ? NavNextInstructionView$InstructionType.STRAIGHT : NavNextInstructionView$InstructionType.FREEWAY;
        } else if (Instruction.Type.TURN.equals(instructionType) &&
                Instruction.JunctionType.REGULAR.equals(junctionType)) {
            final Instruction.Direction direction = instruction.getTurnDirection();
            final boolean left = Instruction.Direction.LEFT.equals(direction);
            // Side-road counting applies only to plain LEFT or RIGHT turns that report side roads;
            // bear, sharp, U-turn and straight directions skip it.
            if ((left || Instruction.Direction.RIGHT.equals(direction)) &&
                    instruction.hasSideRoads()) {
                // Counts the roads in getLeftHandSideRoads(0) or getRightHandSideRoads(0),
                // matching the turn side. One road gives the second turn and two give the third;
                // for example, a right turn whose right-hand list holds 2 roads becomes
                // THIRD_RIGHT. Zero or more than two leave the type null.
                switch ((left ? instruction.getLeftHandSideRoads(0)
                        : instruction.getRightHandSideRoads(0)).size()) {
                    case 1:
                        nextInstructionType =
                                left ? NavNextInstructionView$InstructionType.SECOND_LEFT :
                                        NavNextInstructionView$InstructionType.SECOND_RIGHT;
                        break;
                    case 2:
                        nextInstructionType =
                                left ? NavNextInstructionView$InstructionType.THIRD_LEFT :
                                        NavNextInstructionView$InstructionType.THIRD_RIGHT;
                        break;
                    default:
                        nextInstructionType = null;
                        break;
                }
            }
            // A null result from the count falls back to the plain turn type, so a left turn with
            // three side roads still becomes LEFT.
            nextInstructionType = nextInstructionType != null ? nextInstructionType : getTurnInstructionType(instruction);
        } else if (junctionType == Instruction.JunctionType.REGULAR || junctionType == Instruction.JunctionType.ROUNDABOUT) {
            // Covers non-TURN instructions at regular junctions and every roundabout instruction,
            // mapped from turn direction alone.
            nextInstructionType = getTurnInstructionType(instruction);
        } else if (junctionType == Instruction.JunctionType.BIFURCATION) {
            // Returns directly: a straight direction at a fork is reported as RIGHT, and other
            // directions break out to return null.
            switch (instruction.getTurnDirection()) {
                case LEFT:
                    return NavNextInstructionView$InstructionType.LEFT;
                case RIGHT:
                    return NavNextInstructionView$InstructionType.RIGHT;
                case STRAIGHT:
                    return NavNextInstructionView$InstructionType.RIGHT;
                default:
                    break;
            }
        }

        return nextInstructionType;
    }


    /**
     * Method which informs is instruction indicating ferry boarding.
     * @param instruction Current instruction.
     * @return boolean
     */
    public static boolean isFerry(Instruction instruction) {
        // Only ROAD_CHANGE instructions reach the road check, and for them getNextRoad must return
        // a road because its type is read without a null check; the && keeps other instruction
        // types from touching the next road.
        return Instruction.Type.ROAD_CHANGE.equals(instruction.getType()) &&
                Road.RoadType.FERRY.equals(instruction.getNextRoad().getRoadType());
    }

    /**
     * Method which informs is instruction indicating freeway road change.
     * @param instruction Current instruction.
     * @return boolean
     */
    public static boolean isFreeway(final Instruction instruction) {
        // Same shape as isFerry with the freeway road type; getNextInstructionType tests ferry
        // first, so one instruction cannot be reported as both.
        return Instruction.Type.ROAD_CHANGE.equals(instruction.getType()) &&
                Road.RoadType.FREEWAY.equals(instruction.getNextRoad().getRoadType());
    }

    /**
     * Method which returns chosen InstructionType depending on current instruction turn direction.
     * @param instruction Current instruction.
     * @return InstructionType
     */
    private static NavNextInstructionView$InstructionType getTurnInstructionType(Instruction instruction) {
        // Maps each turn direction one to one, except a U-turn, which becomes U_TURN_LEFT when
        // driving on the right and U_TURN_RIGHT for any other driving side. Unlike
        // isLeftInstruction, unlisted directions leave the result null instead of throwing.
        NavNextInstructionView$InstructionType nextInstructionType = null;
        switch (instruction.getTurnDirection()) {
            case STRAIGHT:
                nextInstructionType = NavNextInstructionView$InstructionType.STRAIGHT;
                break;

            case SHARP_LEFT:
                nextInstructionType = NavNextInstructionView$InstructionType.SHARP_LEFT;
                break;

            case BEAR_LEFT:
                nextInstructionType = NavNextInstructionView$InstructionType.BEAR_LEFT;
                break;

            case LEFT:
                nextInstructionType = NavNextInstructionView$InstructionType.LEFT;
                break;

            case SHARP_RIGHT:
                nextInstructionType = NavNextInstructionView$InstructionType.SHARP_RIGHT;
                break;

            case BEAR_RIGHT:
                nextInstructionType = NavNextInstructionView$InstructionType.BEAR_RIGHT;
                break;

            case RIGHT:
                nextInstructionType = NavNextInstructionView$InstructionType.RIGHT;
                break;

            case U_TURN:
                nextInstructionType = Instruction.DrivingSide.RIGHT.equals(instruction.getDrivingSide()) ?
                        NavNextInstructionView$InstructionType.U_TURN_LEFT :
                        NavNextInstructionView$InstructionType.U_TURN_RIGHT;
                break;

            default:
                break;
        }

        return nextInstructionType;
    }

    /**
     * Method which prepares information about exit drawable of the next instruction text.
     * @param instruction Current instruction.
     * @param setupExitVisibile Boolean visibility.
     * @return Pair
     */
    public static Pair<String, NavRoadExitView.ExitType> setupExitInformation(Instruction instruction, boolean setupExitVisibile) {
        // Returns the pair (null, EXIT_NONE) when exits are not to be shown, when there is no next
        // road, or when its exit numbers fail ComparisonUtil.isNotEmpty. In every other case the
        // numbers come back with EXIT_LEFT, EXIT_RIGHT or EXIT_TEXT.
        String exitNumbers = null;
        NavRoadExitView.ExitType exitType = NavRoadExitView.ExitType.EXIT_NONE;

        if (setupExitVisibile) {
            Road nextRoad = instruction.getNextRoad();
            if (nextRoad != null) {
                exitNumbers = nextRoad.getExitNumbers();
                // Numbers rejected by ComparisonUtil.isNotEmpty are replaced by null, so the first
                // value of the pair is either null or a value that passed that check.
                if (!ComparisonUtil.isNotEmpty(exitNumbers)) {
                    exitNumbers = null;
                } else {
                    Country roadCountry = nextRoad.getCountry();

                    // The directional exit type is used only when the road has a country and
                    // CountryUtils.showExitDrawable accepts its code; a missing country or a
                    // rejected code gives EXIT_TEXT.
                    exitType = (roadCountry != null && CountryUtils.showExitDrawable(roadCountry.getCountryCode())) ? getExitTypeFromInstruction(instruction) : NavRoadExitView.ExitType.EXIT_TEXT;
                }
            }
        }

        return new Pair<>(exitNumbers, exitType);
    }

    /**
     * Method which returns information about exit type for given instruction.
     * @param instruction Current input instruction.
     * @return NavRoadExitView.ExitType
     */
    public static NavRoadExitView.ExitType getExitTypeFromInstruction(Instruction instruction) {
        // The sign of the turn angle picks the side: -30 gives EXIT_LEFT and 45 gives EXIT_RIGHT.
        // An angle of exactly 0 falls back to the driving side, and getDrivingSide throws for a
        // side it does not recognise.
        final int turnAngle = instruction.getTurnAngle();

        if (turnAngle < 0) {
            return (NavRoadExitView.ExitType.EXIT_LEFT);
        } else if (turnAngle > 0) {
            return NavRoadExitView.ExitType.EXIT_RIGHT;
        } else {
            if (getDrivingSide(instruction) == NavNextInstructionView$DrivingSide.LEFT) {
                return (NavRoadExitView.ExitType.EXIT_LEFT);
            } else {
                return (NavRoadExitView.ExitType.EXIT_RIGHT);
            }
        }
    }

    /**
     * Method which return defaultNextRoad name or street name of next road if set.
     * @param defaultNextRoad Default next road string.
     * @param nextRoad Road object.
     * @return String
     */
    public static String getDefaultNextRoadName(String defaultNextRoad, Road nextRoad) {
        final String defaultNextRoadEmptyValue;

        // Only a null street name falls back to the default; an empty street name is returned as
        // it is.
        final String nextRoadName = nextRoad.getStreetName();
        if (nextRoadName != null) {
            defaultNextRoadEmptyValue = nextRoadName;
        } else {
            defaultNextRoadEmptyValue = defaultNextRoad;
        }

        return defaultNextRoadEmptyValue;
    }

    /**
     * Method which checks and replaces shield text if empty.
     * @param shield Road shield.
     * @return String.
     */
    public static String getShieldText(Road.RoadShield shield) {
        final String text = shield.getText();
        // Null or empty shield text becomes a single space, so the result is never null or empty.
        return TextUtils.isEmpty(text) ? " " : text;
    }

    /**
     * Method which returns road shield on given index.
     * @param roadShields List of RoadShields.
     * @param shieldIndex Index of shield.
     * @return RoadShield
     */
    public static Road.RoadShield getNthShield(List<Road.RoadShield> roadShields, int shieldIndex) {
        // An index at or beyond the list size returns null rather than throwing; for example,
        // index 2 on a list of two shields gives null. A negative index reaches get, which throws
        // IndexOutOfBoundsException under the List contract.
        return roadShields.size() > shieldIndex ? roadShields.get(shieldIndex) : null;
    }

    /**
     * Method which compose next road full name with signPost name.
     * @param nextRoadFullName
     * @param isArrivalInstruction
     * @param currentSignPost Current sign post.
     * @return String
     */
    public static String getNextRoadNameConsideringSignPost(String nextRoadFullName, boolean isArrivalInstruction, SignPost currentSignPost) {
        // The sign-post name is ignored for arrival instructions and when there is no sign post;
        // otherwise it replaces the road name whenever ComparisonUtil.isNotEmpty accepts it.
        if (currentSignPost != null && !isArrivalInstruction) {
            final String signPostName = currentSignPost.getName();
            if (ComparisonUtil.isNotEmpty(signPostName)) {
                return signPostName;
            }
        }
        return nextRoadFullName;
    }

    /**
     * Method which returns boolean value identifying if instruction is turning right.
     * @param instruction Current instruction.
     * @return boolean
     */
    public static boolean isRightInstruction(Instruction instruction) {
        // Mirror of isLeftInstruction: a U-turn counts as right only when driving on the left, so
        // for a U-turn with a LEFT or RIGHT driving side exactly one of the two methods returns
        // true. STRAIGHT is neither left nor right here.
        switch (instruction.getTurnDirection()) {
            case BEAR_RIGHT:
            case RIGHT:
            case SHARP_RIGHT:
                return true;
            case BEAR_LEFT:
            case LEFT:
            case SHARP_LEFT:
            case STRAIGHT:
                return false;
            case U_TURN:
                return Instruction.DrivingSide.LEFT.equals(instruction.getDrivingSide());
            default:
                throw new IllegalArgumentException("unknown instruction direction " + instruction.getTurnDirection().name());
        }
    }

    /**
     * Method which indicates if current instruction is arrival type.
     * @param instruction Current instruction.
     * @return boolean value
     */
    public static boolean isArrival(final Instruction instruction) {
        // Checks the destination arrival type only; waypoint arrivals return false.
        return instruction.getType() == Instruction.Type.ARRIVAL;
    }

    /**
     * Method which returns road shield type for given shield.
     * @param roadShield Current shield.
     * @return NavRoadInfoView$RoadShieldType
     */
    public static NavRoadInfoView$RoadShieldType getShieldType(Road.RoadShield roadShield) {
        NavRoadInfoView$RoadShieldType shieldType;
        // A shield type the converter rejects with IllegalArgumentException becomes UNKNOWN
        // instead of failing the caller; other exceptions still propagate.
        try {
            shieldType = RoadShieldConversion.getRoadShieldType(roadShield.getType());
        } catch (IllegalArgumentException exc) {
            shieldType = NavRoadInfoView$RoadShieldType.UNKNOWN;
        }
        return shieldType;
    }

    /**
     * Method which returns shield direction for given shield and road.
     * @param roadShield Current road shield.
     * @param nextRoad Next road object.
     * @param context applications context
     * @return String
     */
    public static String getShieldDirection(Road.RoadShield roadShield, Road nextRoad, Context context) {
        // The country code is null when the next road has no country. The state id is passed
        // unchecked, and both go to RoadShieldConversion with the shield's own direction and the
        // context.
        final ISO3166Map.CountryId countryCode = nextRoad.getCountry() != null ? nextRoad.getCountry().getCountryCode() : null;
        return RoadShieldConversion.getRoadShieldDirection(roadShield.getDirection(), countryCode, nextRoad.getStateId(), context);
    }

    /**
     * Method which returns RoadNumber with fall back on defaultNextRoadNumber parameter.
     * @param defaultNextRoadNumber
     * @param nextRoad Road object.
     * @return String
     */
    public static String getNextRoadNumber(String defaultNextRoadNumber, Road nextRoad) {
        final String nextRoadNumber = nextRoad.getRoadNumber();
        // Only a null road number falls back to the default; an empty one is returned as it is.
        return nextRoadNumber != null ? nextRoadNumber : defaultNextRoadNumber;
    }
}
