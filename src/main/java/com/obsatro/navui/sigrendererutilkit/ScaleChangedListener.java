/*
 * Callback that receives the new map scale as an int.
 */
package com.obsatro.navui.sigrendererutilkit;

public interface ScaleChangedListener {
    void onScaleChanged(int newScaleMm);
}
