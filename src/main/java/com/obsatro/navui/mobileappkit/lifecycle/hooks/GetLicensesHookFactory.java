/*
 * Starts a license sync as a lifecycle step without waiting for it to finish. Run posts a single
 * reusable task that calls sync on the license kit, then sets the hook state to continue straight
 * away, so the lifecycle moves on while the sync is still pending.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * A hook factory which produces a hook that requests a sync of the available licenses.
 */
public class GetLicensesHookFactory extends AbstractHookFactory {

    public GetLicensesHookFactory(AppContext context) {
        super(context);
    }

    @Override
    public Hook createHook() {
        return new GetLicensesHook(getAppContext());
    }

    static class GetLicensesHook extends AbstractHook implements Timeoutable {

        private final AppContext appContext;
        final LicenseContext licenseContext;
        private final FetchLicensesRunnable fetchLicensesTask = new FetchLicensesRunnable();

        GetLicensesHook(AppContext appContext) {
            this.appContext = appContext;
            // Kit looked up by name; a null result is allowed and makes the posted task do
            // nothing.
            licenseContext = (LicenseContext) this.appContext.getKit("LicenseContext");
        }

        @Override
        public long timeoutInSeconds() {
            return 20;
        }

        @Override
        public void run(HookCallback modelCallback) {
            super.run(modelCallback);
            post(fetchLicensesTask);
            // Continue is set right after posting rather than from the task, so the sync result
            // does not gate the lifecycle.
            setState(HookState.CONTINUE);
        }

        private class FetchLicensesRunnable implements Runnable {
            @Override
            public void run() {
                if (licenseContext != null) {
                    licenseContext.sync();
                }
            }
        }
    }
}
