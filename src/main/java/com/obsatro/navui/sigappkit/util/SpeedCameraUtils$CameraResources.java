/*
 * Holds the description string id and the two icon attribute ids for one safety location type. Its
 * static getters look a type up in the SpeedCameraUtils table and fall back to the MISCELLANEOUS
 * row.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;

class SpeedCameraUtils$CameraResources {

    private final int descriptionResId;
    private final int iconResId;
    private final int smallIconResId;

    /**
     * The icon ids are R.attr values, which SpeedCameraUtils later turns into resource ids for a
     * context.
     */
    SpeedCameraUtils$CameraResources(int descriptionId, int iconId, int smallIconId) {
        descriptionResId = descriptionId;
        iconResId = iconId;
        smallIconResId = smallIconId;
    }

    static int getDescriptionResId(SafetyLocation$LocationType safetyAlertLocationType) {
        SpeedCameraUtils$CameraResources sigCameraResource = SpeedCameraUtils.cameraResources.get(safetyAlertLocationType);
        // A type with no row, or a null type (HashMap allows a null lookup), falls back to the
        // MISCELLANEOUS row, e.g. yielding R.string.navui_safety_location_miscellaneous.
        if (sigCameraResource == null) {
            sigCameraResource = SpeedCameraUtils.cameraResources.get(SafetyLocation$LocationType.MISCELLANEOUS);
        }
        return sigCameraResource.descriptionResId;
    }

    static int getIconResId(SafetyLocation$LocationType safetyAlertLocationType) {
        SpeedCameraUtils$CameraResources sigCameraResource = SpeedCameraUtils.cameraResources.get(safetyAlertLocationType);
        // Same fallback rule as the description lookup.
        if (sigCameraResource == null) {
            sigCameraResource = SpeedCameraUtils.cameraResources.get(SafetyLocation$LocationType.MISCELLANEOUS);
        }
        return sigCameraResource.iconResId;
    }

    static int getSmallIconResId(SafetyLocation$LocationType safetyAlertLocationType) {
        SpeedCameraUtils$CameraResources sigCameraResource = SpeedCameraUtils.cameraResources.get(safetyAlertLocationType);
        // Same fallback rule, reading the small-icon column.
        if (sigCameraResource == null) {
            sigCameraResource = SpeedCameraUtils.cameraResources.get(SafetyLocation$LocationType.MISCELLANEOUS);
        }
        return sigCameraResource.smallIconResId;
    }
}
