package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.MapThemeControl.RouteColors;

/**
 * Mutable holder for four route colours that uses Integer.MIN_VALUE as a "not set" marker. The
 * no-argument constructor starts every colour unset, and the copy constructor takes all four
 * values from another RouteColors, including any unset markers. Setters store values without
 * checks, and toString prints each colour as hex or NOTSET.
 */
public class SigRouteColors implements RouteColors {

    private int routeTubeColor;
    private int routeTubeUnderlayColor;
    private int instructionArrowColor;
    private int instructionArrowHighlightColor;

    public SigRouteColors() {
        // Integer.MIN_VALUE (0x80000000) means unset, so an ARGB colour with exactly that value
        // also reads as NOTSET.
        routeTubeColor = Integer.MIN_VALUE;
        routeTubeUnderlayColor = Integer.MIN_VALUE;
        instructionArrowColor = Integer.MIN_VALUE;
        instructionArrowHighlightColor = Integer.MIN_VALUE;
    }

    /**
     * A null routeColors throws a NullPointerException on the first getter call.
     */
    public SigRouteColors(RouteColors routeColors) {
        routeTubeColor = routeColors.getRouteTubeColor();
        routeTubeUnderlayColor = routeColors.getRouteTubeUnderlayColor();
        instructionArrowColor = routeColors.getInstructionArrowColor();
        instructionArrowHighlightColor = routeColors.getInstructionArrowHighlightColor();
    }

    @Override
    public String toString() {
        // Integer.toHexString gives lowercase hex without leading zeros, so 0xFF0000FF prints
        // "ff0000ff" and 0x0000FF00 prints "ff00".
        return new StringBuilder().append("RouteTubeColor: ").append((routeTubeColor == Integer.MIN_VALUE) ? "NOTSET" : Integer.toHexString(routeTubeColor))
                .append(", RouteTubeUnderlayColor: ").append(routeTubeUnderlayColor == Integer.MIN_VALUE ? "NOTSET" : Integer.toHexString(routeTubeUnderlayColor))
                .append(", InstructionArrowColor: ").append(instructionArrowColor == Integer.MIN_VALUE ? "NOTSET" : Integer.toHexString(instructionArrowColor))
                .append(", InstructionArrowHighlightColor: ").append(instructionArrowHighlightColor == Integer.MIN_VALUE ? "NOTSET" : Integer.toHexString(instructionArrowHighlightColor)).toString();
    }

    @Override
    public void setRouteTubeColor(int color) {
        routeTubeColor = color;
    }

    @Override
    public int getRouteTubeColor() {
        return routeTubeColor;
    }

    @Override
    public void setRouteTubeUnderlayColor(int color) {
        routeTubeUnderlayColor = color;
    }

    @Override
    public int getRouteTubeUnderlayColor() {
        return routeTubeUnderlayColor;
    }

    @Override
    public void setInstructionArrowColor(int color) {
        instructionArrowColor = color;
    }

    @Override
    public int getInstructionArrowColor() {
        return instructionArrowColor;
    }

    /**
     * Writes the same field that getInstructionArrowHighlightColor returns.
     */
    @Override
    public void setInstructionArrowHighlightedColor(int color) {
        instructionArrowHighlightColor = color;

    }

    @Override
    public int getInstructionArrowHighlightColor() {
        return instructionArrowHighlightColor;
    }

}
