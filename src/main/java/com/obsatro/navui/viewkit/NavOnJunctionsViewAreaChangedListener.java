/*
 * Callback that reports a new on-screen rectangle for a junctions view, given as offsets and size,
 * together with the MapJunctionsViewControl.JunctionsViewType it applies to.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl;

public interface NavOnJunctionsViewAreaChangedListener extends Model$ModelCallback {

    void onJunctionsViewAreaChanged(MapJunctionsViewControl.JunctionsViewType viewType,
            int xOffset, int yOffset, int width, int height);

}
