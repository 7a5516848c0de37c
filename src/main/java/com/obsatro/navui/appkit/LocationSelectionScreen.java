/*
 * Empty interface that adds no members to AppScreen.
 */
package com.obsatro.navui.appkit;

public interface LocationSelectionScreen extends AppScreen {
}
