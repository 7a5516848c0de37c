/*
 * Resets the settings to their factory defaults through the settings interface. Once the interface
 * is activated, the inner listener issues the reset call, and the task finishes when the service
 * reports the reset back. Exceptions from the call, or a deactivated interface, fail the task.
 * execute only unsubscribes the listener from the registry.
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
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/**
 * A task to reset the settings to their factory defaults.
 */
public class Task_SetFactoryDefault extends BaseTask<SetListener> {

    private Setting2Male setting2Male;

    @Override
    protected final void execute() {
        registry.unsubscribe(setting2Male);
    }

    protected Task_SetFactoryDefault() {
        super(null, null);
    }

    /**
     * Listener that sends the reset request on activation and then waits for the confirmation
     * callback.
     */
    private class Setting2Male implements iSetting2Male, ReflectionListener {

        @Override
        public void onInterfaceActivated(ReflectionHandler femaleHandler) {
            iSetting2Female setting2Female = (iSetting2Female) femaleHandler;
            // A bad parameter, marshalling or channel failure fails the task, naming the
            // exception.
            try {
                setting2Female.ResetToFactoryDefault();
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
            fail("Interface deactivated");
        }

        /**
         * The reset report carries no request id, so any reset confirmation this listener receives
         * finishes the task.
         */
        @Override
        public void ReportResetToFactoryDefault() {
            Logger2.verbose("onApplied()");
            finish();
        }

        /**
         * Per-key value reports play no part in a reset and are ignored.
         */
        @Override
        public void Report(short requestId, long key, iSetting2$TiSetting2Value value) {
        }
    }
}
