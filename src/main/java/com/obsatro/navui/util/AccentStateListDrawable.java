package com.obsatro.navui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.Set;

/**
 * A StateListDrawable that tints its current drawable on each state change when the new state
 * matches one of the configured states. For a LayerDrawable, layer 0 is tinted unless a
 * LayeredAccentPolicy handles it.
 */
public class AccentStateListDrawable extends StateListDrawable {
    private Context context;
    private Set<Integer> states;
    // Use -1 as default so the theme accent color is used.
    private int accentColor = -1;
    // Use -1 as default so accentColor is used.
    private int focusedAccentColor = -1;
    private LayeredAccentPolicy layeredAccentPolicy;

    /**
     * Interface for layered accent policy to work around the first layer is not always the drawable
     * to accent.
     * 
     */
    public interface LayeredAccentPolicy {
        /**
         * Accent drawables based on the layered drawable and what states are defined.
         * 
         * @param context The context in which to perform the operations.
         * @param statesDefinedForDrawable The states for which the drawable to accent has been
         *            defined.
         * @param layeredDrawable The layered drawable containing the drawable to accent.
         * @param accent Whether the handler should accent the drawable.
         * @return Whether the interface did something.
         */
        boolean accent(Context context, int[] statesDefinedForDrawable, LayerDrawable layeredDrawable, boolean accent);
    }

    /**
     * Initialize @AccentStateListDrawable.
     * 
     * @param context The context in which to perform the operations.
     * @param states The initial set of states for which the object should be accented.
     */
    public void initialize(Context context, Set<Integer> states) {
        this.context = context;
        // Keeps the caller's set itself, so later changes to that set alter which states accent.
        // While states is null, no state accents.
        this.states = states;
    }

    /**
     * Initialize @AccentStateListDrawable.
     * 
     * @param context The context in which to perform the operations.
     * @param states The initial set of states for which the object should be accented.
     * @param accentColor To create a cached color or use an existing one, use -1 to use the theme
     *            color.
     */
    public void initialize(Context context, Set<Integer> states, int accentColor) {
        initialize(context, states);
        this.accentColor = accentColor;
    }

    /**
     * Initialize @AccentStateListDrawable.
     * 
     * @param context The context in which to perform the operations.
     * @param states The initial set of states for which the object should be accented.
     * @param accentColor To create a cached color or use an existing one, use -1 to use the theme
     *            color.
     * @param focusedAccentColor To create a different color when the state is focused. If
     *            -1 is passed, accentColor is used.
     */
    public void initialize(Context context, Set<Integer> states, int accentColor, int focusedAccentColor) {
        initialize(context, states, accentColor);
        this.focusedAccentColor = focusedAccentColor;
    }

    /**
     * Checks for an exact match of one attribute value; a negated entry must be handled by the
     * caller.
     */
    public static boolean containsState(int[] currentState, int stateToCheck) {
        boolean contains = false;
        for (int index : currentState) {
            if (index == stateToCheck) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Let the parent select the current drawable first, so that getCurrent below returns the
        // drawable for this state.
        boolean nonNullState = super.onStateChange(stateSet);

        // Is the current state in the initial states of this class?
        Integer matchingState = null;
        boolean canAccent = false;
        if (stateSet != null && states != null) {
            for (Integer state : states) {
                // A negative entry matches when the positive state is absent. The first match in
                // the set's iteration order wins, and for a HashSet that is not the insertion
                // order.
                if (state < 0) {
                    canAccent = !containsState(stateSet, -state);
                } else {
                    canAccent = containsState(stateSet, state);
                }
                if (canAccent) {
                    matchingState = state;
                    break;
                }
            }
        }

        // Is it a layered drawable?
        Drawable drawable = getCurrent();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layeredDrawable = (LayerDrawable) drawable;

            // If the drawable instances isn't abstract enough to handle things by itself, we can pass
            // an own handler, in this case, the following code is skipped.
            if (layeredAccentPolicy == null || !layeredAccentPolicy.accent(context, stateSet, layeredDrawable, canAccent)) {
                // matchingState is non-null here, because canAccent is true only after a match.
                if (canAccent) {
                    // The focused color applies only when the matching entry is state_focused
                    // itself, not when focus is present but another entry matched first.
                    if (matchingState.equals(android.R.attr.state_focused) && focusedAccentColor != -1) {
                        AccentColorUtils.applyAccentToLayerOfDrawable(context, layeredDrawable, 0, focusedAccentColor);
                    } else {
                        AccentColorUtils.applyAccentToLayerOfDrawable(context, layeredDrawable, 0, accentColor);
                    }
                } else {
                    AccentColorUtils.removeAccentFromLayerOfDrawable(context, layeredDrawable, 0);
                }
            }
            // Report a change whenever a drawable is present, since its color filter may have
            // changed and it must be redrawn.
            nonNullState = true;
        } else if (drawable != null) {
            // It was a regular drawable.
            if (canAccent) {
                if (matchingState.equals(android.R.attr.state_focused) && focusedAccentColor != -1) {
                    AccentColorUtils.applyAccentToDrawable(context, drawable, focusedAccentColor);
                } else {
                    AccentColorUtils.applyAccentToDrawable(context, drawable, accentColor);
                }
            } else {
                AccentColorUtils.removeAccentFromDrawable(context, drawable);
            }
            nonNullState = true;
        }

        return nonNullState;
    }

    /**
     * Set the policy to be used when accenting a layered drawable. This allows accentuating the
     * correct layer if the first layer isn't always the correct one to accent.
     * 
     * @param layeredAccentPolicy The policy to be used.
     */
    public void setLayeredAccentPolicy(LayeredAccentPolicy layeredAccentPolicy) {
        this.layeredAccentPolicy = layeredAccentPolicy;
    }
}
