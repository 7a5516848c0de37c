/*
 * Offers a map file to the connected system as a leased content grant and finishes when that grant
 * is reported complete. On interface activation, the inner listener builds one content item of
 * type navigation/map that points at mapFilePath. It sends InitiateLeasedContentGrant under its
 * listener id and waits for NotifyLeasedContentGrantCompleted with that same id. execute
 * unsubscribes the listener held in provisioning.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflectioncontext.interaction.listeners.ProvideMapContentListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

public class Task_ProvideMapContent extends BaseTask<ProvideMapContentListener>{
    String mapFilePath;
    private Task_ProvideMapContent.ContentProvisioningFemale provisioning;

    protected Task_ProvideMapContent(){
        super(null, null);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(provisioning);
    }
    class ContentProvisioningFemale implements iContentProvisioningFemale, ReflectionListener{

        private iContentProvisioningMale male;
        private int grantId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            male = (iContentProvisioningMale) (reflectionHandler);
            // The long listener id is narrowed to int and serves as the grant id matched in the
            // completion callback.
            grantId = (int) (registry.getListenerId(this));

            String uri = "file://" + mapFilePath;

            iContentProvisioning.TiContentProvisioningContentItem item = new iContentProvisioning.TiContentProvisioningContentItem(
                    "navigation/map", uri);

            try {
                male.InitiateLeasedContentGrant(grantId,
                        new iContentProvisioning.TiContentProvisioningContentItem[]{
                                item
                        });
            } catch (ReflectionBadParameterException e) {
                fail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                fail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                fail("ReflectionChannelFailureException");
            }

        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface fails the task.
            fail("Interface deactivated");
        }

        @Override
        public void ReconcileAndSubscribe(iContentProvisioning.TiContentProvisioningContentItem[] tiContentProvisioningContentItems, String[] strings) {

        }

        @Override
        public void NotifyLeasedContentGrantCompleted(int grantId, short success) {
            // A completion for any other grant id is ignored.
            if (this.grantId == grantId)
                finish();
        }

        @Override
        public void NotifyContentOwnershipTransferCompleted(int i, short i1) {
        }

        @Override
        public void NotifyLeasedContentRevocationCompleted(int i) {
        }

        @Override
        public void Unsubscribe() {

        }
    }
}
