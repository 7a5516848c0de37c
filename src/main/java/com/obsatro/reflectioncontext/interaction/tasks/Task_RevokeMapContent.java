/*
 * Task whose execute only unsubscribes its content-provisioning listener; mapPath is the state
 * that listener reads to build the revoked item.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.RevokeMapContentListener;

public class Task_RevokeMapContent extends BaseTask<RevokeMapContentListener> {
    private Task_RevokeMapContent$ContentProvisioningFemale contentProvisioning;
    String mapPath;

    @Override
    protected final void execute() {
        registry.unsubscribe(contentProvisioning);
    }

    protected Task_RevokeMapContent() {
        super(null, null);
    }

}
