/*
 * Reads one boolean setting through the iSetting2 interface for its owning task. When the
 * interface is activated, it takes a short request id from the owner's registry and requests the
 * setting. The matching Report call checks the key and the value kind, hands the boolean to the
 * owner's listener and finishes the task. Any of the following ends the task through fail: a
 * bad-parameter, marshalling or channel error, running out of ids, a deactivated interface, or a
 * wrong key or value.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_GetPrivateDataUsageConsentSetting$Setting2Male
        implements iSetting2Male, ReflectionListener {
    /**
     * Task that supplies the registry and listener and is finished or failed by these callbacks;
     * the task's constructor sets it before subscribing.
     */
    Task_GetPrivateDataUsageConsentSetting owner;

    @Override
    public void onInterfaceActivated(ReflectionHandler aHandler) {
        iSetting2Female proxy = (iSetting2Female) aHandler;
        try {
            // requestId is stored before Get is sent so that Report can match the reply to this
            // request.
            requestId = owner.registry.getShortListenerId(Task_GetPrivateDataUsageConsentSetting$Setting2Male.this);
            proxy.Get(requestId, KS_NAV_PRIVATE_DATA_USAGE_CONSENT);
        } catch (ReflectionBadParameterException e) {
            owner.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            owner.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            owner.fail("ReflectionChannelFailureException");
        } catch (OutOfUniqueIdsException e) {
            owner.fail("Out of request IDs for iSetting2, please restart the application");
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        owner.fail("Interface deactivated");
    }

    @Override
    public void Report(short aRequestID, long aKey, iSetting2$TiSetting2Value aValue) {
        // Reports carrying any other request id are ignored, so replies meant for other listeners
        // do not end this task.
        if (aRequestID == requestId) {
            if (aKey != (long) KS_NAV_PRIVATE_DATA_USAGE_CONSENT) {
                owner.fail((new StringBuilder()).append("Reported key is wrong. Requested private data usage consent: ").append(KS_NAV_PRIVATE_DATA_USAGE_CONSENT).append(", reported: ").append(aKey).toString());
            } else if (aValue != null && aValue.discriminator == 1) {
                try {
                    boolean consentGiven = aValue.getEiSetting2ValueTypeBool();
                    // The consent value goes to the listener, and then the task finishes.
                    Logger2.verbose("onSettingReceived (applied = %b)", Boolean.valueOf(consentGiven));
                    owner.listener.onSettingReceived(consentGiven);
                    owner.finish();
                } catch (ReflectionBadParameterException e) {
                    Logger2.error(e, "ReflectionBadParameterException: ");
                    owner.fail("Could not determine reported setting value for private data usage consent");
                }
            } else {
                owner.fail("Invalid private data usage consent setting reported");
            }
        }
    }

    /**
     * Factory resets are ignored; only a matching Report ends the task.
     */
    @Override
    public void ReportResetToFactoryDefault() {
    }

    /**
     * Key sent in the Get request and expected back in Report; it is widened to long for the
     * comparison there.
     */
    static final int KS_NAV_PRIVATE_DATA_USAGE_CONSENT = 251;
    private short requestId;
}
