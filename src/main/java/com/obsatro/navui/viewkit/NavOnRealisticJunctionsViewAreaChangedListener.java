/*
 * Callback that reports the realistic junctions view area as its four edges, not as an offset and
 * size like the other junctions callback.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnRealisticJunctionsViewAreaChangedListener extends Model$ModelCallback {

    public void onRealisticJunctionsViewAreaChanged(int left, int top, int right, int bottom);
}
