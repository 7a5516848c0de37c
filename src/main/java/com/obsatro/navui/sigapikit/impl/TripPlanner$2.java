package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Stateless, so a single instance can serve every planner.
 */
final class TripPlanner$2 implements TrackTask.TrackRemovalListener
{
    TripPlanner$2()
    {
    }

    @Override
    public final void onTrackRemoval(final TrackTask.TrackDetails trackDetails, final int status)
    {
        // nothing to do once the temporary track is removed
    }
}
