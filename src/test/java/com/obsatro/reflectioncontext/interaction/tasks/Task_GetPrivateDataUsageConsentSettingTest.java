/*
 * Runs Task_GetPrivateDataUsageConsentSetting against a fake settings interface. Activation makes
 * the task query a setting. A Report with a boolean value must then reach the listener as
 * onSettingReceived, after which the task must unsubscribe its male.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.interaction.listeners.GetPrivateDataUsageConsentSettingListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class Task_GetPrivateDataUsageConsentSettingTest {

    @Test
    public void theReportedConsentReachesTheListener() throws Exception {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(4);
        // Listener calls in order; an onFail would add a "fail" entry and break the list check.
        List<String> heard = new ArrayList<>();
        Setting2 setting = new Setting2();

        new Task_GetPrivateDataUsageConsentSetting(registry, new GetPrivateDataUsageConsentSettingListener() {
            @Override
            public void onSettingReceived(boolean applied) {
                heard.add("consent " + applied);
            }

            @Override
            public void onFail(String reason) {
                heard.add("fail " + reason);
            }
        });
        ReflectionListener male = registry.subscribed.get(0);
        // Activation alone triggers the Get that the fake records.
        male.onInterfaceActivated(setting);
        ((iSetting2Male) male).Report((short) 4, 251L, iSetting2$TiSetting2Value.EiSetting2ValueTypeBool(true));

        // Module 4 matches the number given to the registry, property 251 is passed through
        // unchanged, and the reply answers with the same pair.
        assertEquals("4 251", setting.asked);
        assertEquals(List.of("consent true"), heard);
        // One male was subscribed, and the same one was unsubscribed after the reply.
        assertEquals(registry.subscribed, registry.unsubscribed);
    }

    /** The settings interface as the engine offers it; only a query is kept. */
    private static final class Setting2 extends ReflectionHandler implements iSetting2Female {
        String asked;

        Setting2() {
            super(null);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
        }

        /**
         * Stores module and property as one "module property" string so a single comparison checks
         * both.
         */
        @Override public void Get(short module, long property) {
            asked = module + " " + property;
        }

        @Override public void ResetToFactoryDefault() {}
        @Override public void Set(short module, long property, iSetting2$TiSetting2Value value) {}
    }
}
