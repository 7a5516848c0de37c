package com.obsatro.navui.contentkit;

/**
 * An entitlement that unlocks a feature of the app.
 */
public interface FeatureUnlock extends Entitlement {
}
