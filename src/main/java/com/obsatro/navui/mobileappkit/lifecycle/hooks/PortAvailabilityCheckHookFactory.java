/*
 * Keeps the port array given at construction and passes that same array to every hook it creates.
 * As a result, all of its hooks check the same ports.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class PortAvailabilityCheckHookFactory extends AbstractHookFactory {
    private final int[] ports;

    public PortAvailabilityCheckHookFactory(AppContext appContext, int[] portsToCheck) {
        super(appContext);
        this.ports = portsToCheck;
    }

    @Override
    public Hook createHook() {
        return new PortAvailabilityCheckHookFactory$PortAvailabilityCheckHook(getAppContext(), this.ports);
    }
}
