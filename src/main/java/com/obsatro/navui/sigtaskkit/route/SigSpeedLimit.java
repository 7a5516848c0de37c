package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedLimit;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedShieldLuminance;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

/**
 * Implementation of the {@link RouteGuidanceTask$SpeedLimit} interface.
 */
public final class SigSpeedLimit implements RouteGuidanceTask$SpeedLimit {

    /**
     * Every value is stored as given, with no range or null checks.
     */
    private final int value;
    private final RouteGuidanceTask.SpeedShieldShape shieldShape;
    private final RouteGuidanceTask$SpeedShieldLuminance shieldLuminance;
    private final String shieldImageUri;

    /**
     * Constructor.
     * @param value Value of the speedlimit.
     * @param shieldImageUri Representation of the image to show for the speedlimit allowed.
     * @param shieldShape Shape of the speedlimit to display.
     * @param shieldLuminance Luminance of the shield.
     */
    public SigSpeedLimit(final int value, final String shieldImageUri, final RouteGuidanceTask.SpeedShieldShape shieldShape,
            final RouteGuidanceTask$SpeedShieldLuminance shieldLuminance) {
        this.value = value;
        this.shieldImageUri = shieldImageUri;
        this.shieldShape = shieldShape;
        this.shieldLuminance = shieldLuminance;
    }

    @Override
    public String getShieldImageUri() {
        return shieldImageUri;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public RouteGuidanceTask.SpeedShieldShape getShieldShape() {
        return shieldShape;
    }

    @Override
    public RouteGuidanceTask$SpeedShieldLuminance getShieldLuminance() {
        return shieldLuminance;
    }
}
