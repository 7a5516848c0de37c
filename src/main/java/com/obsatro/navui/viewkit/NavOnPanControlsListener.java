/*
 * Callback for the pan controls in which every hook receives a
 * NavPanControlsView$ControlDirection, covering a single click and the start and stop of a long
 * click.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnPanControlsListener extends Model$ModelCallback {
    
    void onPanControlClick(NavPanControlsView$ControlDirection direction);

    void onPanControlLongClickStarted(NavPanControlsView$ControlDirection direction);

    void onPanControlLongClickStopped(NavPanControlsView$ControlDirection direction);
}
