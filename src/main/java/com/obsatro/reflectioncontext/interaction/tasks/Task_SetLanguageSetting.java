/*
 * Sets the system language through the settings interface and checks the setting value that comes
 * back. On activation, the inner listener takes a short request id from the registry and sends the
 * language code as a string value for setting key 266. The Report callback accepts only a reply
 * with that request id. It finishes only if the key, the value kind and the parsed language all
 * match the request, and every mismatch fails with a reason. execute only unsubscribes the
 * listener.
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
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/**
 * A task to set a new language.
 */
public class Task_SetLanguageSetting extends BaseTask<SetListener> {
    /**
     * Language to apply; its code is the string sent, and the reported value is compared against
     * it.
     */
    Language language;

    private Setting2Male setting2Male;

    @Override
    protected final void execute() {
        registry.unsubscribe(setting2Male);
    }

    protected Task_SetLanguageSetting() {
        super(null, null);
    }

    private class Setting2Male implements iSetting2Male, ReflectionListener {

        /**
         * Short request id drawn from the registry, kept so Report can match the reply to this
         * request.
         */
        private short requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler femaleHandler) {
            iSetting2Female settingFemale = (iSetting2Female) femaleHandler;
            // The value is built before the try, so language must be set before the interface
            // activates.
            iSetting2$TiSetting2Value value = iSetting2$TiSetting2Value.EiSetting2ValueTypeString(language.code);
            try {
            	// Running out of short ids throws OutOfUniqueIdsException, which fails the task
            	// with a restart hint.
            	requestId = registry.getShortListenerId(this);
                // 266 is the setting key of the language
                settingFemale.Set(requestId, 266L, value);
            } catch (ReflectionBadParameterException e) {
                fail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                fail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                fail("ReflectionChannelFailureException");
            } catch (OutOfUniqueIdsException e) {
                fail("Out of request IDs for iSetting2, please restart the application");
			}
        }

        @Override
        public void onInterfaceDeactivated() {
            fail("Interface deactivated");
        }

        @Override
        public void Report(short requestId, long key, iSetting2$TiSetting2Value value) {
            // Reports for other request ids are ignored rather than failed, since the listener may
            // see other callers' replies.
            if (requestId != this.requestId) {
                return;
            }

            if (key != 266L) {
                fail("Reported key is wrong. Requested language key: 266, reported: " + key);
                return;
            }

            if (value == null) {
                fail("Invalid language reported");
                return;
            }

            // Only string values are accepted
            switch (value.discriminator) {
            // Discriminator 3 is the only value kind accepted; any other kind fails the task.
            case 3:
                break;
            default:
                fail("Invalid language reported");
                return;
            }

            // fromCode may throw for a code it cannot parse, which is logged and fails the task; a
            // null result fails separately below.
            Language reportedLanguage = null;
            try {
                reportedLanguage = Language.fromCode(value.getEiSetting2ValueTypeString());
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
                fail("Could not determine reported setting value for language");
                return;
            }

            if (reportedLanguage == null) {
                fail("No language retrieved");
                return;
            }

            // The parsed language must equal the requested one; a different language fails with
            // both codes in the message.
            if (!language.equals(reportedLanguage)) {
                fail("Reported language is wrong. Requested language: " + language.code + ", reported: " + reportedLanguage.code);
                return;
            }

            Logger2.verbose("onApplied()");
            finish();
        }

        @Override
        public void ReportResetToFactoryDefault() {
            // Not used
        }
    }
}
