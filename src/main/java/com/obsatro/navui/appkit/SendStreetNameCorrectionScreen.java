/*
 * Empty interface that combines AppScreen with the Updatable marker.
 */
package com.obsatro.navui.appkit;

public interface SendStreetNameCorrectionScreen extends AppScreen, Updatable {
}
