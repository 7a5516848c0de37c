/*
 * Handles the view's delayed settle messages (what 1), which carry the scroll position at posting
 * time in arg1 and arg2. When the scroller is finished and scrollX still equals arg1, the view has
 * stopped: scroll listeners get onScrollFinished, and then the settled position is updated.
 * Otherwise it calls scheduleScrollSettle, so checks repeat every 25 ms until movement stops.
 */
package com.obsatro.navui.sigviewkit;

import android.os.Handler;
import android.os.Message;

import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;
import com.obsatro.navui.viewkit.NavOnScrollListener;

class ScrollSettleCallback implements Handler.Callback {

    final SigHorizontalScrollView view;
    
    ScrollSettleCallback(SigHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(final Message message) {
        final boolean handled;
        // Messages with another code, or arriving while the view has no model, are reported as
        // unhandled.
        if (message.what == 1 && view.model != null) {
            // see if we are finished scrolling, save the scrollX because scrolling might be restarted directly after this call
            if (view.scroller.isFinished() && message.arg1 == view.getScrollX()) {
                for (final NavOnScrollListener listener : ComparisonUtil.emptyIfNull(view.model.<NavOnScrollListener>getModelCallbacks(NavHorizontalScrollView$Attributes.SCROLL_LISTENER))) {
                    // Listeners receive the previous settled position, because it is only
                    // overwritten after this loop.
                    listener.onScrollFinished(view, message.arg1, message.arg2, view.settledScrollX, view.settledScrollY);
                }
                view.settledScrollX = view.getScrollX();
                view.settledScrollY = view.getScrollY();
            } else {
                view.scheduleScrollSettle();
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

}
