/*
 * Plays beeps, stops them, and takes notice of user interaction.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

public interface BeepPlayer {

    void playBeep();

    void onUserInteraction();

    void stop();
}
