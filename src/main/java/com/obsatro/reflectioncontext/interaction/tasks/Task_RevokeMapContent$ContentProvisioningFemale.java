/*
 * Listener that revokes a leased map in two steps and then tells its owning task. On activation it
 * starts a leased content revocation for one navigation/map item built from the task's map path.
 * When the matching revocation completes, it takes a fresh request id and starts a content
 * ownership transfer; when that transfer completes with the same id, it calls finish. Call
 * exceptions on activation and interface deactivation fail the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning.TiContentProvisioningContentItem;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning;

/** The content provisioning listener. */
class Task_RevokeMapContent$ContentProvisioningFemale implements iContentProvisioningFemale, ReflectionListener {

    /**
     * Not assigned here; it is read for registry, mapPath, fail and finish, so it must be set
     * before activation.
     */
    Task_RevokeMapContent owner;

    private iContentProvisioningMale contentProvisioningMale;

    /**
     * Id of the pending request; completions with any other id are ignored.
     */
    private int requestId;

    @Override
    public void onInterfaceActivated(ReflectionHandler interf) {
        contentProvisioningMale = (iContentProvisioningMale) interf;
        requestId = (int) owner.registry.getListenerId(this);

        String path = "file://" + owner.mapPath;
        iContentProvisioning.TiContentProvisioningContentItem mapItem = new iContentProvisioning.TiContentProvisioningContentItem("navigation/map",
                path);

        try {
            contentProvisioningMale.InitiateLeasedContentRevocation(requestId, new iContentProvisioning.TiContentProvisioningContentItem[] {mapItem});
        } catch (ReflectionBadParameterException e) {
            owner.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            owner.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            owner.fail("ReflectionChannelFailureException");
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        owner.fail("Interface deactivated");
    }

    @Override
    public void NotifyContentOwnershipTransferCompleted(int id, short arg1) {
        // The second argument is not read; only the id decides whether the task finishes.
        if (requestId == id) {
            owner.finish();
        }
    }

    @Override
    public void NotifyLeasedContentRevocationCompleted(int id) throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        if (requestId == id) {
            iContentProvisioning.TiContentProvisioningContentItem[] mapItems = new iContentProvisioning.TiContentProvisioningContentItem[] {};

            // A new id is taken before the transfer, and NotifyContentOwnershipTransferCompleted
            // compares against it. Exceptions from this call propagate to the caller, as the
            // throws clause declares, and do not fail the task.
            requestId = (int) owner.registry.getListenerId(this);
            contentProvisioningMale.InitiateContentOwnershipTransfer(requestId, mapItems);
        }
    }

    @Override
    public void NotifyLeasedContentGrantCompleted(int arg0, short arg1) {}

    @Override
    public void ReconcileAndSubscribe(iContentProvisioning.TiContentProvisioningContentItem[] arg0, String[] arg1) {}

    @Override
    public void Unsubscribe() {}

}
