/*
 * Startup check that tests each configured port. For every unavailable port it sends analytics
 * events that name the port and, when it can be found, the package using that port. It always ends
 * with CONTINUE, so a busy port never stops startup.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.google.common.base.Optional;
import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.util.net.PortUtils;
import com.obsatro.navui.mobileappkit.util.net.SocketInfoProvider;

class PortAvailabilityCheckHookFactory$PortAvailabilityCheckHook extends AbstractHookFactory.AbstractHook {
    private final AnalyticsContext analyticsContext;
    private final int[] ports;
    private final SocketInfoProvider socketInfoProvider;

    public PortAvailabilityCheckHookFactory$PortAvailabilityCheckHook(AppContext appContext, int[] portsToCheck) {
        this.socketInfoProvider = new SocketInfoProvider(appContext.getSystemPort().getApplicationContext().getPackageManager());
        this.analyticsContext = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
        this.ports = portsToCheck;
    }

    @Override
    public void run(HookCallback callback) {
        for (int portNumber : this.ports) {
            // The port is tested first, so every port is checked even when analytics is missing or
            // not ready. Events are sent only when both analytics conditions hold.
            if (!PortUtils.isAvailable(portNumber) && this.analyticsContext != null && this.analyticsContext.isReady()) {
                this.analyticsContext.sendEvent("Startup issues", "Port not available", "Port: " + portNumber, null);
                Optional packageName = this.socketInfoProvider.getPackageNameUsingPort(portNumber);
                if (packageName.isPresent()) {
                    this.analyticsContext.sendEvent("Startup issues", "Port not available with app name", portNumber + ":" + packageName, null);
                }
                // For a busy port whose package is found, two events are sent and then flushed.
                // When no package is found, one event is sent and then flushed.
                this.analyticsContext.dispatchStoredData();
            }
        }
        setState(HookState.CONTINUE);
    }
}
