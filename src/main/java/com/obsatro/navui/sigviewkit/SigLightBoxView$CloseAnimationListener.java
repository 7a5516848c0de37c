/*
 * Finishes closing the lightbox once every close slide of the cluster's marker and pin views has
 * ended. It hands those views back to the client container, restores z ordering, hides the
 * lightbox and records the CLOSED state. The work is posted to the root view when animations are
 * on. When they are off it runs at once, because close() then reaches this listener synchronously.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavLightBoxView.Attributes;
import com.obsatro.navui.viewkit.NavLightBoxView.LightBoxState;

class SigLightBoxView$CloseAnimationListener implements Animation.AnimationListener {
    final SigLightBoxView view;

    SigLightBoxView$CloseAnimationListener(SigLightBoxView lightBoxView) {
        view = lightBoxView;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final Runnable r = new Runnable() {

            @Override
            public void run() {
                // When opening, the scroll was added to each topOffset as the views moved into the
                // scrolled container. Subtracting the current scroll, e.g. 52, maps them back to
                // client coordinates.
                final int scroll = view.scrollView.getScrollY();

                CartesianLayout.LayoutParams lp;
                for (final TimelineElement i : view.clusterElements) {
                    final View markerView = i.getMarker();
                    final View pinView = i.getPin();

                    /* return elements back to their original parent */
                    view.elementContainer.removeView(markerView);
                    view.elementContainer.removeView(pinView);

                    lp = (CartesianLayout.LayoutParams) markerView.getLayoutParams();
                    lp.topOffset -= scroll;
                    markerView.setLayoutParams(lp);

                    lp = (CartesianLayout.LayoutParams) pinView.getLayoutParams();
                    lp.topOffset -= scroll;
                    pinView.setLayoutParams(lp);

                    view.clientContainer.addView(markerView);
                    view.clientContainer.addView(pinView);
                }

                SigTimelineView.adjustZOrdering(view.elements, view.closestElement);

                view.rootView.setVisibility(View.INVISIBLE);
                view.clusterElements.clear();
                // opened is cleared before the state write, so the close() call that the model
                // listener makes in response returns at its guard.
                view.opened = false;
                view.model.putEnum(Attributes.STATE, LightBoxState.CLOSED);
                if (EventLog.ENABLED) {
                    EventLog.logEvent(EventType.LIGHTBOX_CLOSED);
                }
            }
        };

        if (view.viewContext.isAnimationEnabled()) {
            view.rootView.post(r);
        } else {
            r.run();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
