/*
 * Describes one notification: its model holds the displayed attributes, its control view is built
 * lazily, and show or cancel hand it to the notification manager's queue. The builder sets
 * duration, transient flag and blocker before show. For non-transient toasts, show passes 0
 * instead of the duration, so the manager never times them out.
 */
package com.obsatro.navui.stocksystemport;

import android.content.Context;
import android.view.View;

import com.obsatro.navui.controlport.NavNotificationToast;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.core.Model$ModelCallback;

public class StockNotificationToast implements SystemNotification {

    private final StockSystemContext systemContext;
    private final Context context;
    private final StockNotificationManager manager;
    private final Model<NavNotificationToast.Attributes> model;
    private long duration;
    private boolean transientFlag;
    private Object blocker;
    private View view;

    StockNotificationToast(StockSystemContext systemContext) {
        this.systemContext = systemContext;
        this.context = systemContext.getApplicationContext();
        this.manager = (StockNotificationManager) systemContext.getNotificationMgr();
        this.model = Model.getModel(NavNotificationToast.Attributes.class);
        // Default display time comes from a theme attribute, with 3500 when the theme does not
        // define it; setDuration can override it.
        this.duration = Theme.getInteger(context, R.attr.xC, 3500);
    }

    final Model<NavNotificationToast.Attributes> getModel() {
        return model;
    }

    /**
     * Builds the control once and caches its view. After resetView, the next call creates a new
     * control bound to the same model.
     */
    final View getView() {
        if (this.view == null) {
            NavNotificationToast control = systemContext.getControlPort().newControl(NavNotificationToast.class, context, null);
            control.setModel(model);
            this.view = control.getView();
        }

        return this.view;
    }

    final void resetView() {
        this.view = null;
    }

    final void setTransient(boolean transientFlag) {
        this.transientFlag = transientFlag;
    }

    final void setDuration(int duration) {
        this.duration = duration;
    }

    final void setBlocker(Object blocker) {
        this.blocker = blocker;
    }

    @Override
    public void setProgressValue(int value) {
        model.putString(NavNotificationToast.Attributes.PROGRESS_VALUE, Integer.toString(value));
    }

    @Override
    public void show() {
        // Example: a transient toast with the 3500 default is queued with 3500 and cancelled
        // automatically; otherwise 0 keeps it until cancel. Calling show again on a queued toast
        // only updates its duration.
        final long duration = transientFlag ? this.duration : 0;
        this.manager.enqueueToast(this, duration, blocker);
    }

    @Override
    public void cancel() {
        // Takes the toast out of the queue first, then strips all click and cancel-click callbacks
        // from the model. emptyIfNull covers keys that have no callbacks.
        this.manager.cancelToast(this);
        final Model<NavNotificationToast.Attributes> model = this.model;
        for (Model$ModelCallback listener : ComparisonUtil.emptyIfNull(model.getModelCallbacks(NavNotificationToast.Attributes.CLICK_LISTENER))) {
            model.removeModelCallback(NavNotificationToast.Attributes.CLICK_LISTENER, listener);
        }
        for (Model$ModelCallback listener : ComparisonUtil.emptyIfNull(model.getModelCallbacks(NavNotificationToast.Attributes.CANCEL_CLICK_LISTENER))) {
            model.removeModelCallback(NavNotificationToast.Attributes.CANCEL_CLICK_LISTENER, listener);
        }
    }
}
