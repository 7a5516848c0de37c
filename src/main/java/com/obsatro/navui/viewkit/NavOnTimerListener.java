/*
 * Callback with a single hook reporting a timer tick for a given View.
 */
package com.obsatro.navui.viewkit;

import android.view.View;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnTimerListener extends Model$ModelCallback {
    
    public void onTimer(View view);

}
