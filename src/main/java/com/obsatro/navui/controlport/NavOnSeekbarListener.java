package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.widget.SeekBar;

import com.obsatro.navui.core.Model;

/**
 * Listener for the progress of a slider.
 */
public interface NavOnSeekbarListener extends Model$ModelCallback {

    /**
     * Called when the progress changed.
     * @param seekBar the slider
     * @param progress the new progress
     * @param fromUser whether the user is dragging the slider
     */
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    /**
     * Called when the user starts dragging the slider.
     * @param seekBar the slider
     */
    void onStartTrackingTouch(SeekBar seekBar);

    /**
     * Called when the user stops dragging the slider.
     * @param seekBar the slider
     */
    void onStopTrackingTouch(SeekBar seekBar);
}
