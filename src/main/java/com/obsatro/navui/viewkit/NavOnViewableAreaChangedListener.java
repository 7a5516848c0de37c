/*
 * Callback that passes the viewable area as x and y offsets plus width and height.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnViewableAreaChangedListener extends Model$ModelCallback {

    void onViewableAreaChanged(int xOffset, int yOffset, int width, int height);

}
