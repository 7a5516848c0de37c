/*
 * Reads one setting through the iSetting2 interface and reports the outcome to the owning
 * Task_GetLanguageSetting. When the interface is activated it takes a request id from the owner's
 * registry and sends a Get for key 266. The matching Report call checks the key and the value
 * type, parses a Language from the string, logs it and calls owner.finish. Deactivation, any
 * exception while requesting, and every failed check end in owner.fail with a reason string.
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
import com.obsatro.reflectioncontext.interaction.enums.Language;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_GetLanguageSetting$Setting2Male implements iSetting2Male, ReflectionListener {
    /**
     * Id taken from the owner's registry for the pending Get; Report compares against it to ignore
     * replies meant for other requests.
     */
    private short requestId;
    /**
     * Task that receives finish or fail; its registry is read in onInterfaceActivated, so it must
     * be non-null by then.
     */
    Task_GetLanguageSetting owner;

    @Override
    public void onInterfaceActivated(ReflectionHandler handle) {
        // The handler is cast to the female side to send requests; a handler of any other type
        // throws ClassCastException here.
        iSetting2Female female = (iSetting2Female)handle;

        try {
            // The id is taken before the Get so the reply can be matched to it; running out of ids
            // fails the task with a request to restart.
            requestId = owner.registry.getShortListenerId(this);
            // 266 is the key of the language setting
            female.Get(requestId, 266L);
        } catch (ReflectionBadParameterException exc) {
            owner.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException exc) {
            owner.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException exc) {
            owner.fail("ReflectionChannelFailureException");
        } catch (OutOfUniqueIdsException exc) {
            owner.fail("Out of request IDs for iSetting2, please restart the application");
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        owner.fail("Interface deactivated");
    }

    @Override
    public void Report(short requestHandle, long key, iSetting2$TiSetting2Value value) {
        // Replies with a different handle are dropped without finishing or failing the task.
        if (requestHandle == requestId) {
            if (key != 266L) {
                owner.fail("Reported key is wrong. Requested language: 266, reported: " + key);
            } else {
                // discriminator 3 marks a string value
                if (value == null || value.discriminator != 3) {
                    owner.fail("Invalid language reported");
                } else {
                    Language language = null;

                    // A parse error is logged and turned into a fail; the return keeps the null
                    // check below from failing the task a second time.
                    try {
                        language = Language.fromString(value.getEiSetting2ValueTypeString());
                    } catch (ReflectionBadParameterException exc) {
                        Logger2.error(exc, "ReflectionBadParameterException: ");
                        owner.fail("Could not determine reported setting value for language");
                        return;
                    }

                    // A null result from parsing is treated as its own failure.
                    if (language == null) {
                        owner.fail("No language retrieved");
                    } else {
                        Logger2.verbose("onSettingReceived (value = %s)", language.value);
                        owner.finish();
                    }
                }
            }
        }
    }

    @Override
    public void ReportResetToFactoryDefault() {

    }
}
