/*
 * Binds each model-key hook of the base speech screen to a NavSpeechView attribute, so its posted
 * mic status, volume level, prompt text and sorted hints, plus the chrome, barge-in and safe drive
 * bindings, all land on the speech view's model.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.speechkit.speechplatformkit.ScreenId;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechScreen;
import com.obsatro.navui.viewkit.NavSpeechView;
import com.obsatro.navui.viewkit.NavSpeechView$Attributes;

/**
 * Speech screen that binds the model keys of the base screen to the {@link NavSpeechView}
 * attributes.
 */
public class SigSpeechScreen extends SigSpeechBaseScreen<NavSpeechView$Attributes, NavSpeechView> implements SpeechScreen {

    /**
     * The base screen sets this attribute to true only when the view is created as not
     * interactive.
     */
    @Override
    protected final NavSpeechView$Attributes cancelPendingTasks() {
        return NavSpeechView$Attributes.SAFE_DRIVE_MODE_ENABLED;
    }

    /**
     * The click listener on this key is added while the screen is interactive and removed when
     * updateParameters turns interactivity off.
     */
    @Override
    protected final NavSpeechView$Attributes updateDirectiveSetActive() {
        return NavSpeechView$Attributes.BARGE_IN_LISTENER;
    }

    @Override
    protected final NavSpeechView$Attributes releaseTasks() {
        return NavSpeechView$Attributes.CHROME_BUTTONS_LISTENER;
    }

    @Override
    protected final NavSpeechView$Attributes notifyDirectivesUpdated() {
        return NavSpeechView$Attributes.TEXT;
    }

    @Override
    protected final NavSpeechView$Attributes notifyArgumentsUpdated() {
        return NavSpeechView$Attributes.HINTS;
    }

    @Override
    protected final NavSpeechView$Attributes levelValueKey() {
        return NavSpeechView$Attributes.LEVEL_VALUE;
    }

    @Override
    protected final NavSpeechView$Attributes speechStatusKey() {
        return NavSpeechView$Attributes.SPEECH_STATUS;
    }

    @Override
    public ScreenId getId() {
        return ScreenId.SPEECH;
    }

    /**
     * Package-private, so only code in this package can construct the screen.
     */
    SigSpeechScreen(final SigAppContext appContext) {
        super(appContext);
    }
}
