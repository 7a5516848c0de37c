package com.obsatro.navui.mobilepowersavingkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.powersavingkit.AppVisibility;
import com.obsatro.navui.powersavingkit.AppVisibility$AppVisibilityListener;

/**
 * Satisfied while the app is not visible. The context must implement AppVisibility, because init
 * and shutdown cast it.
 */
public class AppVisibilityMonitor extends AbstractConditionMonitor implements AppVisibility$AppVisibilityListener {

    private final AppContext appContext;

    public AppVisibilityMonitor(final AppContext context) {
        super(context);
        this.appContext = context;
    }

    @Override
    public void init() {
        ((AppVisibility) appContext).addAppVisibilityListener(this);
        // Call the listener methods straight away
        onAppVisibilityChanged( ((AppVisibility)appContext).isAppVisible());
    }

    @Override
    public void shutdown() {
        ((AppVisibility) appContext).removeAppVisibilityListener(this);
    }

    @Override
    public void onAppVisibilityChanged(final boolean visible) {
        // Also reached from init. Starting from the unsatisfied default, a hidden app flips the
        // state and notifies, while a visible one notifies nothing.
        final boolean oldSatisfied = isSatisfied();
        if (visible) { // the app is becoming visible, so the condition is not satisfied
            setSatisfied(false);
        } else { // the app is not visible at all, so the condition is satisfied
            setSatisfied(true);
        }

        if (oldSatisfied != isSatisfied()) {
            notifyListeners();
        }
    }

    @Override
    public String toString() {
        return "AppVisibilityMonitor state:" + isSatisfied();
    }
}
