/*
 * Splash screen view whose attribute enum holds a single key, the spinner text.
 */
package com.obsatro.navui.viewkit;


public interface NavSplashscreenView extends NavView<NavSplashscreenView$Attributes> {
}
