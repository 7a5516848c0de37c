package com.obsatro.navui.contentkit;

/**
 * An entitlement that licenses the use of the app.
 */
public interface License extends Entitlement {

    /**
     * @return true for a premium license, false for a free one.
     */
    boolean isPremium();
}
