/*
 * Maps safety location types to user-facing text and themed icons. Each public method gets an id
 * from SpeedCameraUtils$CameraResources, which reads the static cameraResources table and falls
 * back to its MISCELLANEOUS row. The description id is then passed to Context.getString. The icon
 * ids are theme attributes, so they are resolved with Theme.getResourceId for the given context
 * and the icon follows the current theme. The table is filled once, when the class initializes.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.util.Theme;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the description and icon resources for safety location types.
 */
public class SpeedCameraUtils {

    /**
     * Returns the context's string for the type's description id; the context must be non-null.
     */
    public static String getDescription(SafetyLocation$LocationType safetyAlertLocationType, Context context) {
        int descriptionRes = SpeedCameraUtils$CameraResources.getDescriptionResId(safetyAlertLocationType);
        return context.getString(descriptionRes);
    }

    /**
     * The table stores R.attr ids; Theme.getResourceId maps one to a resource id for the given
     * context.
     */
    public static int getIconResourceId(SafetyLocation$LocationType safetyAlertLocationType, Context context) {
        int iconResource = SpeedCameraUtils$CameraResources.getIconResId(safetyAlertLocationType);
        return Theme.getResourceId(context, iconResource);
    }

    /**
     * Works like getIconResourceId but reads the small-icon attribute column.
     */
    public static int getSmallIconResourceId(SafetyLocation$LocationType safetyAlertLocationType, Context context) {
        int smallIconResource = SpeedCameraUtils$CameraResources.getSmallIconResId(safetyAlertLocationType);
        return Theme.getResourceId(context, smallIconResource);
    }

    /**
     * Fourteen rows, filled in an instance initializer of an anonymous HashMap subclass. The
     * MISCELLANEOUS row must stay, since every lookup for an unlisted type falls back to it and
     * would otherwise dereference null. Some rows share values: both speed camera types use the
     * large icon attr vj with different small icons, and the fixed danger and certified zones
     * share one description string.
     */
    static final Map<SafetyLocation$LocationType, SpeedCameraUtils$CameraResources> cameraResources =
            new HashMap<SafetyLocation$LocationType, SpeedCameraUtils$CameraResources>() {
                {
                    put(SafetyLocation$LocationType.FIXED_SPEED_CAM, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_fixed_speed_camera, R.attr.vj, R.attr.vs));
                    put(SafetyLocation$LocationType.MOBILE_SPEED_CAM, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_mobile_speed_camera, R.attr.vj, R.attr.vx));
                    put(SafetyLocation$LocationType.LIKELY_MOBILE_ZONE, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_likely_mobile_zone, R.attr.vh, R.attr.vv));
                    put(SafetyLocation$LocationType.AVERAGE_SPEED_ZONE, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_average_speed_zone, R.attr.vd, R.attr.vq));
                    put(SafetyLocation$LocationType.SPEED_ENFORCEMENT_ZONE, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_speed_enforcement_zone, R.attr.vp, R.attr.vD));
                    put(SafetyLocation$LocationType.RED_LIGHT_CAM, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_red_light_camera, R.attr.vm, R.attr.vA));
                    put(SafetyLocation$LocationType.RED_LIGHT_AND_SPEED_CAM, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_red_light_and_speed_camera, R.attr.vn, R.attr.vB));
                    put(SafetyLocation$LocationType.TRAFFIC_RESTRICTION_CAM, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_traffic_restriction_camera, R.attr.vo, R.attr.vC));
                    put(SafetyLocation$LocationType.FIXED_DANGER_ZONE, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_danger_zone, R.attr.vg, R.attr.vu));
                    put(SafetyLocation$LocationType.FIXED_CERTIFIED_ZONE, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_danger_zone, R.attr.vf, R.attr.vt));
                    put(SafetyLocation$LocationType.MOBILE_RISK_ZONE, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_mobile_risk_zone, R.attr.vk, R.attr.vy));
                    put(SafetyLocation$LocationType.BLACKSPOT, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_blackspot, R.attr.ve, R.attr.vr));
                    put(SafetyLocation$LocationType.RAILWAY, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_railway, R.attr.vl, R.attr.vz));
                    // The fallback row, returned for any type that has no row of its own.
                    put(SafetyLocation$LocationType.MISCELLANEOUS, new SpeedCameraUtils$CameraResources(
                            R.string.navui_safety_location_miscellaneous, R.attr.vi, R.attr.vw));
                }
            };
}
