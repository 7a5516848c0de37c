/*
 * Callback that passes the timeline scroll state as a duration, an offset within it and a step
 * size.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnTimelineScrollListener extends Model$ModelCallback {

    void onScrollChanged(int duration, int offesetInDuration, int singleStep);

}
