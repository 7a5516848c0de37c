/*
 * Task that gathers live service subscriptions for a LiveServiceSubscriptionsListener; its
 * authorization listener writes into the package-visible subscriptions list, and execute
 * unsubscribes that listener from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.LiveServiceSubscription;
import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceSubscriptionsListener;

import java.util.ArrayList;
import java.util.List;

public class Task_GetLiveServiceSubscriptions extends BaseTask<LiveServiceSubscriptionsListener> {
    private Task_GetLiveServiceSubscriptions$ServicesAuthorizationMale servicesAuthorizationMale;

    /**
     * Filled by the authorization listener and cleared on each of its State callbacks.
     */
    List<LiveServiceSubscription> subscriptions = new ArrayList<>();

    @Override
    protected final void execute() {
        registry.unsubscribe(servicesAuthorizationMale);
    }

    protected Task_GetLiveServiceSubscriptions() {
        super(null, null);
    }
}
