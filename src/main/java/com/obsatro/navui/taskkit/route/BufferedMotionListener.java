package com.obsatro.navui.taskkit.route;

/**
 * Listener that passes CurrentMotion updates on to a delegate, reporting them as valid only
 * once they have been valid for more than 10 seconds.
 */
public class BufferedMotionListener implements RouteGuidanceTask$CurrentMotionListener {
    final RouteGuidanceTask$CurrentMotionListener delegate;

    private boolean motionActive = false;
    private long motionStartTime = -1;

    public BufferedMotionListener(RouteGuidanceTask$CurrentMotionListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCurrentMotionStateChanged(CurrentMotion currentMotion, boolean isCurrentMotionValid) {
        // A new valid period starts only when motion goes from invalid to valid. Consecutive valid
        // updates keep the first start time.
        if (!motionActive && isCurrentMotionValid) {
            motionStartTime = System.currentTimeMillis();
        }
        motionActive = isCurrentMotionValid;

        // Example: valid since t=0 ms, an update at 10000 ms reports false and one at 10001 ms
        // reports true. Any invalid update restarts the wait.
        delegate.onCurrentMotionStateChanged(currentMotion, motionActive && (System.currentTimeMillis() - motionStartTime > 10 * 1000));
    }
}
