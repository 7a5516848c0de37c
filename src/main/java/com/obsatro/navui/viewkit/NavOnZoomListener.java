/*
 * Callback with two hooks, one for zooming in and one for zooming out.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnZoomListener extends Model$ModelCallback {

    void onZoomIn();

    void onZoomOut();
}
