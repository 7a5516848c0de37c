package com.obsatro.navui.viewkit;

/**
 * Generic enum to convey the visibility of an object
 * 
 */
public enum Visibility {
    /** This Object is not visible. */
    GONE,

    /** This Object is not visible but space will be reserved for it. */
    INVISIBLE,

    /** This Object is visible. */
    VISIBLE,
}
