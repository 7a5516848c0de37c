/*
 * Empty interface that extends WhatsNewScreen, which itself extends nothing.
 */
package com.obsatro.navui.appkit;

public interface WhatsNewAppResourceExtractionScreen extends WhatsNewScreen {

}
