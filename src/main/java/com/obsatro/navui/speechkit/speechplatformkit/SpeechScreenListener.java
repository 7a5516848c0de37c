/*
 * Receives notice when a Screen is shown and when it is closed.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

public interface SpeechScreenListener {

    void onScreenShown(Screen screen);

    void onScreenClosed(Screen screen);
}
