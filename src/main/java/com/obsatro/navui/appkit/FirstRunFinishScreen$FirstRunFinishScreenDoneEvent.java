package com.obsatro.navui.appkit;

import com.obsatro.navui.appkit.events.ScreenEvents$ScreenEvent;

/**
 * The "Done" button was pressed
 */
public class FirstRunFinishScreen$FirstRunFinishScreenDoneEvent implements ScreenEvents$ScreenEvent {
}
