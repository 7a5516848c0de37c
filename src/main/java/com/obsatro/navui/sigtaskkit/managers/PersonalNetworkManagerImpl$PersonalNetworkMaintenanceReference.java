/*
 * Temporary maintenance listener installed by the manager's queued maintenance task. When
 * maintenance finishes, it puts the manager back as the maintenance listener and calls runNext,
 * which ends the queued step that installed it.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PersonalNetworkInternals;
import com.obsatro.navui.util.Log;

final class PersonalNetworkManagerImpl$PersonalNetworkMaintenanceReference implements PersonalNetworkInternals.PersonalNetworkMaintenanceListener
{
    final PersonalNetworkManagerImpl manager;

    public PersonalNetworkManagerImpl$PersonalNetworkMaintenanceReference(PersonalNetworkManagerImpl manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onMaintenanceStarted()
    {
    }

    @Override
    public final void onMaintenanceProgress(int progress)
    {
        // Progress only builds a message when debug logging is on; it never touches the queue.
        if (Log.debugEnabled)
        {
            StringBuilder msg = new StringBuilder();
            msg.append ("onMaintenanceProgress(").append(progress).append(")");
        }
    }

    @Override
    public final void onMaintenanceFinished()
    {
        manager.personalNetworkInternals.setPersonalNetworkMaintenanceListener(manager);
        manager.runNext();
    }
}
