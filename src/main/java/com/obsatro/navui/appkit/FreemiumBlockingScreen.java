package com.obsatro.navui.appkit;

/**
 * The Screens requests a valid entitlement.
 * <p>
 * It is displayed when a freemium feature is used.
 * </p>
 */
public interface FreemiumBlockingScreen extends AppScreen {
}
