/*
 * Permanent learning-status listener installed by the manager's first queued step. Each report
 * mirrors the new state into the manager's learningEnabled flag and calls runNext, which lets the
 * step that installed it finish.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PersonalNetworkInternals;

final class PersonalNetworkManagerImpl$PersonalNetworkStatusReference implements PersonalNetworkInternals.PersonalNetworkStatusListener
{
    final PersonalNetworkManagerImpl manager;

    public PersonalNetworkManagerImpl$PersonalNetworkStatusReference(PersonalNetworkManagerImpl manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onNetworkLearningDisabled()
    {
        manager.learningEnabled = false;
        manager.runNext();
    }

    @Override
    public final void onNetworkLearningEnabled()
    {
        manager.learningEnabled = true;
        manager.runNext();
    }
}
