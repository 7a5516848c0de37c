package com.obsatro.navui.appkit;

/**
 * FirstRunFinish screen. This is the last screen of the first run wizard.
 */
public interface FirstRunFinishScreen extends AppScreen {
}
