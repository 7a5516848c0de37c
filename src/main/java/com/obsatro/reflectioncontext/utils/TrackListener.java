/*
 * Callback that receives a reason string and whether the reported condition is fatal.
 */
package com.obsatro.reflectioncontext.utils;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

public interface TrackListener extends BaseListener {

    void onTrack(String reason, boolean fatal);

}
