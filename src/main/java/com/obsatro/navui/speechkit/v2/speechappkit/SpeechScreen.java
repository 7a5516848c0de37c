package com.obsatro.navui.speechkit.v2.speechappkit;

import com.obsatro.navui.appkit.AppScreen;

/**
 * Marker interface for a screen that shows some kind of Speech UI.
 */
public interface SpeechScreen extends AppScreen {
}
