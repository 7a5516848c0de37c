package com.obsatro.navui.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;
import android.util.StateSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers that tint drawables with the theme accent color through a MULTIPLY color filter.
 * The theme color is resolved once and kept in a static field, so every context shares it until
 * reset() is called.
 */
public class AccentColorUtils {
    // Cached accent color, -1 while not yet resolved. Reset clears it.
    private static int cachedAccentColor = -1;

    /**
     * AccentColorUtils should not be instantiated.
     */
    private AccentColorUtils() {
        // Error, Tried to instantiate AccentColorUtils!
        throw new AssertionError();
    }

    /**
     * Reset cached values
     */
    public static void reset() {
        // Call this after the theme changes; otherwise later accenting keeps the color resolved
        // from the earlier theme.
        cachedAccentColor = -1;
    }

    /**
     * Applies accent color from the theme to the image. It does not need to be
     * removed with {@link #removeAccentFromDrawable(Context, Drawable)}. You can use this method
     * to retheme image.
     * 
     * @param context Context within which operation is performed.
     * @param image Drawable to accent
     */
    public static void applyAccentToDrawable(Context context, Drawable image) {
        // Passing -1 selects the cached theme accent color.
        applyAccentToDrawable(context, image, -1);
    }

    /**
     * Applies an overriding accent color to the image. It does not need to be removed with
     * {@link #removeAccentFromDrawable(Context, Drawable)}. You can use this method to retheme
     * image.
     * 
     * @param context Context within which operation is performed.
     * @param image Drawable to accent
     * @param color Color to use for accenting image, -1 to use the theme accent color
     */
    public static void applyAccentToDrawable(Context context, Drawable image, int color) {
        ComparisonUtil.checkNotNull(context, "context");
        ComparisonUtil.checkNotNull(image, "image");

        // Initializes the accented color.
        if (cachedAccentColor == -1) {
            // A -1 from Theme.getResourceId is treated as no resource. The cache then stays -1,
            // which as a color is opaque white (0xFFFFFFFF).
            int colorRes = Theme.getResourceId(context,
                    com.obsatro.navui.library.R.attr.V);
            cachedAccentColor = -1;
            if (colorRes != -1) {
                cachedAccentColor = context.getResources().getColor(colorRes);
            }
        }

        // A value of -1 always selects the cached theme color, so opaque white, whose int value is
        // also -1, cannot be passed as an explicit color. MULTIPLY with opaque white leaves the
        // image's colors and alpha unchanged, so an unresolved accent leaves the image as it was.
        if (color == -1) {
            image.setColorFilter(cachedAccentColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            image.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Applies accent color to a specific layer of a LayerDrawable.
     * The call does not need to be removed with {@link #removeAccentFromDrawable(Context, Drawable)}.
     * 
     * @param context Context within which operation is performed.
     * @param layerDrawable LayerDrawable containing the drawable to accent.
     * @param index Position of the Drawable to accent in layerDrawable.
     * @param color Color to use for accenting.
     */
    public static void applyAccentToLayerOfDrawable(Context context, LayerDrawable layerDrawable,
            int index, int color) {
        // A null layer is skipped rather than passed on, because applyAccentToDrawable checks the
        // image for null.
        Drawable drawable = layerDrawable.getDrawable(index);
        if (drawable != null) {
            applyAccentToDrawable(context, drawable, color);
        }
    }

    /**
     * Removes accent color from a specific layer of a LayerDrawable.
     * 
     * @param context Context within which operation is performed.
     * @param layerDrawable LayerDrawable containing the drawable to remove accent from.
     * @param index Position of the Drawable to remove accent from in layerDrawable.
     */
    public static void removeAccentFromLayerOfDrawable(Context context, LayerDrawable layerDrawable,
            int index) {
        Drawable drawable = layerDrawable.getDrawable(index);
        if (drawable != null) {
            removeAccentFromDrawable(context, drawable);
        }
    }

    /**
     * Removes accent color from image.
     * 
     * @param context Context within which operation is performed.
     * @param image Drawable to remove accent from.
     */
    public static void removeAccentFromDrawable(Context context, Drawable image) {
        ComparisonUtil.checkNotNull(context, "context");
        ComparisonUtil.checkNotNull(image, "image");
        // This clears any color filter on the image, not only one set by this class.
        image.clearColorFilter();
    }

    /**
     * Creates a list selector drawable using the color referenced by a theme attribute.
     * 
     * @param context Context within which operation is performed.
     * @param accentColorResId Theme attribute referring to the selector color.
     * @return The list selector drawable.
     */
    public static StateListDrawable createListSelectorDrawable(Context context,
            int accentColorResId) {
        int colorRes = Theme.getResourceId(context, accentColorResId);

        // Colors.
        int selectorAccentColor = -1;
        // If the attribute has no resource, the selector color stays -1, which ColorDrawable draws
        // as opaque white.
        if (colorRes != -1) {
            selectorAccentColor = context.getResources().getColor(colorRes);
        }

        return createListSelectorDrawableFromColor(context, selectorAccentColor);
    }

    /**
     * The pressed state shows the solid color; every other state shows transparent.
     */
    public static StateListDrawable createListSelectorDrawableFromColor(Context context, int color) {
        // Objects.
        Drawable selectedDrawable = new ColorDrawable(color);
        Drawable nullDrawable = new ColorDrawable(context.getResources().getColor(
                android.R.color.transparent));
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[] {
                android.R.attr.state_pressed
        }, selectedDrawable);
        // StateListDrawable uses the first entry whose states match, and the wildcard matches
        // every state. It must therefore be added after the pressed entry, or the pressed color
        // would never show.
        stateListDrawable.addState(StateSet.WILD_CARD, nullDrawable);

        return stateListDrawable;
    }

    /**
     * Create an {@link AccentStateListDrawable} from the TypedArray, accented with the theme
     * accent color.
     * 
     * @param context The context in which to perform the operations.
     * @param resources The resources from which to get the TypedArray.
     * @param typedArrayResourceId The ID of the resource in the resources from which to get the
     *            TypedArray.
     * @param intialStates The initial set of states for the StateListDrawable.
     * @return The constructed AccentStateListDrawable.
     */
    public static AccentStateListDrawable createAccentedStateListDrawableFromTypedArray(Context context, Resources resources, int typedArrayResourceId,
            Set<Integer> intialStates) {
        return createAccentedStateListDrawableFromTypedArray(context, resources, typedArrayResourceId, intialStates, -1);
    }

    /**
     * Create an {@link AccentStateListDrawable} from the TypedArray.
     * 
     * @param context The context in which to perform the operations.
     * @param resources The resources from which to get the TypedArray.
     * @param typedArrayResourceId The ID of the resource in the resources from which to get the
     *            TypedArray.
     * @param intialStates The initial set of states for the StateListDrawable.
     * @param accentColor To create a cached color or use an existing one, use
     *        -1 to use the theme color.
     * @return The constructed AccentStateListDrawable.
     */
    public static AccentStateListDrawable createAccentedStateListDrawableFromTypedArray(Context context, Resources resources, int typedArrayResourceId,
                                                                                  Set<Integer> intialStates, int accentColor) {
        return createAccentedStateListDrawableFromTypedArray(context, resources, typedArrayResourceId, intialStates, accentColor, -1);
    }

    private static void addStatesForIds(AccentStateListDrawable accentStateListDrawable, Collection<Integer> statesIds, Drawable drawable) {
        // An empty collection yields an empty state array, which StateListDrawable treats as
        // matching every state.
        int[] statesArray = new int[statesIds.size()];
        int index = 0;
        for (int stateId : statesIds) {
            statesArray[index++] = stateId;
        }
        accentStateListDrawable.addState(statesArray, drawable);
    }

    /**
     * @param context The context in which to perform the operations.
     * @param resources The resources from which to get the TypedArray.
     * @param typedArrayResourceId The ID of the resource in the resources from which to get the TypedArray.
     * @param intialStates The initial set of states for the StateListDrawable.
     * @param accentColor To create a cached color or use an existing one, use -1 to use the theme
     *            color.
     * @param focusedAccentColor To create a different color when the state is focused. If -1,
     *            accentColor is used.
     * @return The constructed AccentStateListDrawable.
     */
    public static AccentStateListDrawable createAccentedStateListDrawableFromTypedArray(Context context, Resources resources, int typedArrayResourceId,
            Set<Integer> intialStates, int accentColor, int focusedAccentColor) {
        AccentStateListDrawable accentStateListDrawable = new AccentStateListDrawable();
        accentStateListDrawable.initialize(context, intialStates, accentColor, focusedAccentColor);

        // Make a dictionary of the drawable resource IDs and the actual drawables.
        SparseArray<Drawable> drawables = new SparseArray<Drawable>();
        boolean error = false;
        // The array has two formats. Sixteen drawable references are read as a table indexed by
        // state bits. Anything else is read as state tokens, where each group of tokens applies to
        // the drawable that follows it.
        TypedArray typedArray = resources.obtainTypedArray(typedArrayResourceId);
        int length = typedArray.length();
        for (int index = 0; index < length; index++) {
            int resourceId = typedArray.getResourceId(index, -1);
            // An entry referencing any other resource type is a state token and forces the token
            // format below.
            if (resources.getResourceTypeName(resourceId).equals("drawable")) {
                // Each resource ID is decoded once, so an ID repeated in the array shares a single
                // Drawable instance.
                Drawable drawable = drawables.get(resourceId, null);
                if (drawable == null) {
                    drawable = typedArray.getDrawable(index);
                    drawables.put(resourceId, drawable);
                }
            } else {
                error = true;
            }
        }
        // A non-drawable entry, or a length other than 16, selects the token format. Example:
        // [integer 4, drawable a, drawable b] gives a for pressed and b for every other state,
        // because b has no tokens before it and so matches everything.
        if (error || length != 16) {
            // Add the states and drawables to the StateListDrawable.
            ArrayList<Integer> statesIds = new ArrayList<Integer>();
            for (int index = 0; index < length; index++) {
                int resourceId = typedArray.getResourceId(index, -1);
                if (resources.getResourceTypeName(resourceId).equals("drawable")) {
                    Drawable drawable = drawables.get(resourceId, null);
                    // The tokens gathered since the previous drawable become this drawable's state
                    // spec, then the list is cleared for the next one. Tokens after the last
                    // drawable are dropped.
                    addStatesForIds(accentStateListDrawable, statesIds, drawable);
                    statesIds.clear();
                } else {
                    // Tokens 0 to 7 alternate between a state and its negation, where a negative
                    // ID means the state must be absent. Any other value maps to 0 and is ignored.
                    int intValue = typedArray.getInt(index, -1);
                    switch (intValue) {
                    case 0:
                        intValue = android.R.attr.state_focused;
                        break;
                    case 1:
                        intValue = -android.R.attr.state_focused;
                        break;
                    case 2:
                        intValue = android.R.attr.state_checked;
                        break;
                    case 3:
                        intValue = -android.R.attr.state_checked;
                        break;
                    case 4:
                        intValue = android.R.attr.state_pressed;
                        break;
                    case 5:
                        intValue = -android.R.attr.state_pressed;
                        break;
                    case 6:
                        intValue = android.R.attr.state_enabled;
                        break;
                    case 7:
                        intValue = -android.R.attr.state_enabled;
                        break;
                    default:
                        intValue = 0;
                        break;
                    }
                    // A token repeated within one group is added only once.
                    if ((intValue != 0) && !statesIds.contains(Integer.valueOf(intValue))) {
                        statesIds.add(Integer.valueOf(intValue));
                    }
                }
            }
        } else {
            // Make a lookup drawable index by bitmask approach.
            for (int index = 0; index < 16; index++) {
                // Index bits 8, 4, 2 and 1 stand for focused, checked, pressed and enabled, and a
                // clear bit requires that state to be absent. Example: index 5 (0101) means not
                // focused, checked, not pressed, enabled. All 16 combinations are listed, so each
                // combination of these four states has exactly one entry.
                int resourceId = typedArray.getResourceId(index, -1);
                Drawable drawable = drawables.get(resourceId, null);
                // Foc Chk Prs Ena
                // 0 0 0 0
                int[] state = {
                        (index & 8) == 0 ? -android.R.attr.state_focused : android.R.attr.state_focused,
                        (index & 4) == 0 ? -android.R.attr.state_checked : android.R.attr.state_checked,
                        (index & 2) == 0 ? -android.R.attr.state_pressed : android.R.attr.state_pressed,
                        (index & 1) == 0 ? -android.R.attr.state_enabled : android.R.attr.state_enabled
                };
                accentStateListDrawable.addState(state, drawable);
            }
        }

        // Recycle only after both passes, since each pass reads from the array again.
        typedArray.recycle();

        return accentStateListDrawable;
    }

    /**
     * The bits are 1 checked, 2 pressed, 4 enabled, 8 not enabled and 16 focused. Example: 18
     * gives pressed and focused. These bit values differ from the 16-entry table index above. The
     * result is a HashSet, so its iteration order, which AccentStateListDrawable uses to pick the
     * first matching state, does not follow the order of the bits.
     */
    public static Set<Integer> createSetOfStateListStates(int flags) {
        Set<Integer> states = new HashSet<Integer>();
        if ((flags & 1) != 0) {
            states.add(android.R.attr.state_checked);
        }
        if ((flags & 2) != 0) {
            states.add(android.R.attr.state_pressed);
        }
        if ((flags & 4) != 0) {
            states.add(android.R.attr.state_enabled);
        }
        if ((flags & 8) != 0) {
            states.add(-android.R.attr.state_enabled);
        }
        if ((flags & 16) != 0) {
            states.add(android.R.attr.state_focused);
        }

        return states;
    }
}
