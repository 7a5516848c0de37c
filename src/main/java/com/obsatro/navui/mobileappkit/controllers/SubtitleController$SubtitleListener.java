/*
 * Callbacks a subtitle controller fires when a subtitle appears or ends.
 */
package com.obsatro.navui.mobileappkit.controllers;

public interface SubtitleController$SubtitleListener {
    void onSubtitleEnd();

    void onSubtitleStart(String message);
}
