/*
 * Callback handed to the internals when learning is enabled, disabled or its data cleared. It
 * records the new learning state on the manager and advances the manager's queue when the request
 * completes. The notifyOnDisable flag is true for clear-data requests. In that case a disable
 * report does not advance the queue; onNetworkCleared does, so the queued step ends only once
 * clearing is reported.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PersonalNetworkInternals;
import com.obsatro.navui.util.Log;

final class PersonalNetworkManagerImpl$PersonalNetworkStatusChangeReference implements PersonalNetworkInternals.PersonalNetworkClearListener, PersonalNetworkInternals.PersonalNetworkStatusListener
{
    final PersonalNetworkManagerImpl manager;
    private final boolean notifyOnDisable;

    public PersonalNetworkManagerImpl$PersonalNetworkStatusChangeReference(PersonalNetworkManagerImpl manager, boolean notifyOnDisable)
    {
        this.manager = manager;
        this.notifyOnDisable = notifyOnDisable;
    }

    @Override
    public final void onNetworkLearningEnabled()
    {
        manager.learningEnabled = true;
        manager.runNext();
    }

    @Override
    public final void onNetworkLearningDisabled()
    {
        manager.learningEnabled = false;
        // When the flag is false, the disable report itself completes the request.
        if (!notifyOnDisable)
        {
            manager.runNext();
        }
    }

    @Override
    public final void onMaintenanceStarted()
    {
    }

    @Override
    public final void onMaintenanceProgress(int progress)
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder msg = new StringBuilder();
            msg.append ("onMaintenanceProgress(").append(progress).append(")");
        }
    }

    @Override
    public final void onMaintenanceFinished()
    {
    }

    @Override
    public final void onNetworkCleared()
    {
        manager.runNext();
    }
}
