/*
 * Track import listener that, for result code 0 with debug logging on, builds a message describing
 * the created track.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.util.Log;

final class DebugCommands$10 implements TrackTask$TrackImportListener
{
    @Override
    public final void onTrackImport(final int n, final TrackTask.TrackDetails trackDetails) {
        if (n == 0 && Log.debugEnabled) {
            new StringBuilder("track created : ").append(trackDetails);
        }
    }
}
