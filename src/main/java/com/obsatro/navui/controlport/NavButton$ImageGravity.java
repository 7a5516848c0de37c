package com.obsatro.navui.controlport;

import java.util.HashMap;
import java.util.Map;

/**
 * This holds a possible set of image gravity states (used to determine image location).
 */
public enum NavButton$ImageGravity {

    /**
     * Sets image to the left of the text.
     */
    LEFT(0),

    /**
     * Sets image to appear above the text.
     */
    TOP(1),

    /**
     * Sets image to appear to the right of the text.
     */
    RIGHT(2),

    /**
     * Sets image to appear below the text.
     */
    BOTTOM(3);

    // lookup list for getByIndex
    private final static Map<Integer, NavButton$ImageGravity> byIndex = new HashMap<Integer, NavButton$ImageGravity>();
    private final int index;

    static {
        // Static initializers run after all constants are built, so values() is complete at this
        // point. The map is filled once, when the class loads.
        for (NavButton$ImageGravity enumValue : NavButton$ImageGravity.values()) {
            // The indices 0 to 3 are distinct. A repeated index would silently keep only the later
            // constant.
            NavButton$ImageGravity.byIndex.put(enumValue.getIndex(), enumValue);
        }
    }

    /**
     * Creates value with given index.
     *
     * @param index the index
     */
    private NavButton$ImageGravity(int index) {
        this.index = index;
    };

    /**
     * An explicit index, kept apart from ordinal(), so reordering the constants does not change
     * stored numbers.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Get a value by it's index.
     * @param index index
     * @return enumeration value at index, or null if not found.
     */
    public static NavButton$ImageGravity getByIndex(int index) {
        // An index with no constant, such as 4 or -1, returns null.
        return NavButton$ImageGravity.byIndex.get(index);
    }
}
