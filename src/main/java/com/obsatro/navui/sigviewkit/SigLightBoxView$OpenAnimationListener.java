/*
 * Runs once the last open slide of the cluster has ended, because animateElement forwards only
 * when its pending count reaches zero. It turns padding clipping back on after it stayed off while
 * the views moved, shows each cluster pin's distance and logs the opening.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

class SigLightBoxView$OpenAnimationListener implements Animation.AnimationListener {
    final SigLightBoxView view;

    SigLightBoxView$OpenAnimationListener(SigLightBoxView lightBoxView) {
        view = lightBoxView;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.scrollView.setClipToPadding(true);

        for (final TimelineElement i : view.clusterElements) {
            i.setPinDistanceVisibility(View.VISIBLE);
        }
        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.LIGHTBOX_OPENED);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
