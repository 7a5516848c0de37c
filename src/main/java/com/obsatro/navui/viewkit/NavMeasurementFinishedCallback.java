package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * Callback called to notify an observer that measurement of NavView has been finished.
 * 
 */
public interface NavMeasurementFinishedCallback extends Model$ModelCallback {

    /**
     * Triggered when measurement is done.
     * 
     * @param width The measured width of the NavView.
     * @param height The measured height of the NavView.
     */
    void onMeasured(int width, int height);
}
