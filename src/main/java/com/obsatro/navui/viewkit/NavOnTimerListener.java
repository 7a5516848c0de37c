package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.core.Model;

public interface NavOnTimerListener extends Model$ModelCallback {
    
    /**
     * Receives the view whose timer fired.
     */
    public void onTimer(View view);

}
