/*
 * Writes the private data usage consent flag through iSetting2 and confirms it from the report. On
 * activation it wraps task.consent as a boolean setting value, takes a short request id from the
 * registry and calls Set; a Report with that id finishes the task only when the key is 251, the
 * value is non-null with discriminator 1 and the boolean equals the requested consent, and fails
 * it in every other case. Send exceptions and deactivation fail the task;
 * ReportResetToFactoryDefault does nothing.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_SetPrivateDataUsageConsentSetting$Setting2Male implements iSetting2Male, ReflectionListener {

    Task_SetPrivateDataUsageConsentSetting task;

    private short requestId;

    @Override
    public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {

        iSetting2Female femaleSetting2 = (iSetting2Female) reflectionHandler;
        // Built before the try, from the consent flag as it stands at activation.
        iSetting2$TiSetting2Value settingValue = iSetting2$TiSetting2Value.EiSetting2ValueTypeBool(task.consent);

        try {
            requestId = task.registry.getShortListenerId(this);
            // 251 is the setting key of the private data usage consent
            femaleSetting2.Set(requestId, 251, settingValue);
        } catch (ReflectionBadParameterException e) {
            task.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            task.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            task.fail("ReflectionChannelFailureException");
        } catch (OutOfUniqueIdsException e) {
            task.fail("Out of request IDs for iSetting2, please restart the application");
        }

    }

    @Override
    public void onInterfaceDeactivated() {
        task.fail("Interface deactivated");
    }

    @Override
    public void Report(final short reqid, final long key, final iSetting2$TiSetting2Value tiSetting2Value) {
        // Reports for other request ids are ignored.
        if (reqid == requestId) {
            if (key != 251) {
                task.fail("Reported key is wrong. Requested key: 251, reported: " + key);
            } else if (tiSetting2Value == null || tiSetting2Value.discriminator != 1) {
                task.fail("Invalid value reported");
            } else {
                boolean reportedValue = false;
                try {
                    reportedValue = tiSetting2Value.getEiSetting2ValueTypeBool();
                } catch (ReflectionBadParameterException e) {
                    ShortLogger2.debug(e, "ReflectionBadParameterException: ");
                    task.fail("Could not determine reported setting value");
                    // Returning here keeps the task from also reaching the value comparison after
                    // failing.
                    return;
                }

                // Parsed as (!consent) == reported, which is true when the two differ; for example
                // consent true and report false gives false == false, so the task fails.
                if (!task.consent == reportedValue) {
                    task.fail("Reported value is wrong. Requested value: " + task.consent + ", reported: "
                            + reportedValue);
                } else {
                    ShortLogger2.verbose("onApplied()");
                    task.finish();
                }
            }
        }
    }

    @Override
    public void ReportResetToFactoryDefault() {

    }
}
