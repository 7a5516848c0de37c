package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.canned;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.Prompt;

/**
 * Helper that wraps value of distance and unit found by a call to getAlternativeDistanceAndUnits()
 */
public class PromptsHelper$DistanceAndUnitPrompts {
    /**
     * Prompt ID for an instruction-part
     */
    public Integer distancePrompt = Integer.valueOf(Prompt.NONE.getId());
    /**
     * Unit prompt ID for an instruction-part (i.e. miles, feet, etc ...)
     */
    public Integer unitPrompt = Integer.valueOf(Prompt.NONE.getId());

    /**
     * Both fields start as NONE, never null, so callers can call intValue even after
     * getAlternativeDistanceAndUnits returns early.
     */
    public PromptsHelper$DistanceAndUnitPrompts() {
    }
}
