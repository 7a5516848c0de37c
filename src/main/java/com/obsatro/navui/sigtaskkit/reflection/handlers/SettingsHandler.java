/*
 * Bridges navigation settings to the setting reflection interface (id 106). `setSetting` and
 * `getSetting` allocate a short request id and store the caller's listener in `callbacksRegistry`
 * under that id before sending `Set` or `Get` to the peer. The peer answers through `Report`,
 * which removes the listener stored for that id and hands it the decoded value. When the registry
 * returns no listener for the id, the value goes to every general setting listener instead.
 * Factory reset is forwarded to the peer, and its `ReportResetToFactoryDefault` callback fans out
 * to the reset listeners. Registry entries this handler stored are dropped on deactivation.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.SettingsInternals;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.SettingsUtil;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2FemaleProxy;
import com.obsatro.reflection2.iSetting2.iSetting2Male;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.obsatro.navui.sigtaskkit.internals.SettingsInternals$NavSettingListener;
import com.obsatro.navui.sigtaskkit.internals.SettingsInternals$NavSettingsFactoryResetListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$HomeCountrySetting;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavSettingValue;

public class SettingsHandler extends ReflectionInterface<iSetting2Female> implements
        SettingsInternals, iSetting2Male {

    /**
     * Copy-on-write lists allow duplicates, so a listener added twice is notified twice. `remove`
     * deletes only its first occurrence.
     */
    private final List<SettingsInternals$NavSettingListener> settingListeners = new CopyOnWriteArrayList<SettingsInternals$NavSettingListener>();
    private final List<SettingsInternals$NavSettingsFactoryResetListener> factoryResetListeners = new CopyOnWriteArrayList<SettingsInternals$NavSettingsFactoryResetListener>();

    /**
     * Maps a request id to the listener waiting for its `Report`. Each entry is stored with this
     * handler as its value, which is how `onDeactivation` finds and removes them.
     */
    private final CallbacksRegistry callbacksRegistry = new CallbacksRegistry();

    public SettingsHandler(ReflectionFramework reflectionFramework) {
        // The interface id 106 must match the one returned by `getHandlerInterfaceRequirement`.
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 106, 255L, iSetting2Female.class,
                iSetting2FemaleProxy.class);
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(106, 0);
    }

    @Override
    public void onDeactivation() {
        super.onDeactivation();
        // Runs after the base deactivation and removes the entries this handler registered, so
        // listeners of unanswered requests are released.
        callbacksRegistry.removeCallbacksByValue(this);
    }

    // iSetting2Male.Report()
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void Report(short aRequestId, long aSettingsKey, iSetting2$TiSetting2Value aValue) throws ReflectionBadParameterException {
        // A discriminator of 0 is treated as no value. The method returns before touching the
        // registry, so the listener registered for `aRequestId` is neither called nor removed.
        if (aValue.discriminator == 0) {
            if (Log.errorEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("settingsKey: ").append(aSettingsKey).append(" returned None");
            }
            return;
        }

        if (Log.messageSequenceChartEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("Report(").append(aRequestId).append(",").append(aSettingsKey).append(",").append(aValue.discriminator)
                   .append(",").append(SettingsUtil.getMSCValue(aValue)).append(")");
        }

        // A numeric key with no matching `NavSettingKey` is likewise dropped before the registry
        // lookup.
        NavSettingKey settingKey = NavSettingKey.getSettingKey(aSettingsKey);
        if (settingKey == null) {
            if (Log.errorEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("Reported change for undefined key: ").append(aSettingsKey).append(" valueType:").append(aValue.discriminator);
            }
            return;
        }

        // Removing the entry makes each request listener fire at most once. A second `Report` with
        // the same id goes to the general listeners.
        SettingsInternals$NavSettingListener listener = callbacksRegistry.removeRequestCallback(aRequestId, SettingsInternals$NavSettingListener.class);
        NavSettingKey$NavSettingValue navSettingValue = null;
        // The home country is built from the value's string form, while every other key decodes
        // the value through its own `getNavSettingValue`.
        if (settingKey == NavSettingKey.HOME_COUNTRY) {
            navSettingValue = new NavSettingKey$HomeCountrySetting(aValue.getEiSetting2ValueTypeString());
        } else {
            navSettingValue = settingKey.getNavSettingValue(aValue);
        }
        if (listener == null) {
            notifySettingListeners(settingKey, navSettingValue);
        } else {
            listener.onNavSetting(settingKey, navSettingValue);
        }
    }

    // iSetting2Male.ReportResetToFactoryDefault()
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void ReportResetToFactoryDefault() {
        for (SettingsInternals$NavSettingsFactoryResetListener listener : factoryResetListeners) {
            listener.onNavSettingsFactoryReset();
        }
    }

    /**
     * Every add and remove method calls this, so a null listener is rejected with
     * `IllegalArgumentException` rather than stored or searched for.
     */
    private static void requireListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
    }

    @Override
    public void addSettingListener(SettingsInternals$NavSettingListener listener) {
        requireListener(listener);
        settingListeners.add(listener);
    }

    @Override
    public void removeSettingListener(SettingsInternals$NavSettingListener listener) {
        requireListener(listener);
        settingListeners.remove(listener);
    }

    @Override
    public void setSetting(NavSettingKey key, NavSettingKey$NavSettingValue value, SettingsInternals$NavSettingListener listener) {

        if (Log.entryEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("setSetting() key:").append(key).append(" value:").append(SettingsUtil.getPrintableValue(value.getTiSetting2Value()))
                   .append(" listener:").append(listener);
        }

        // Truncated to `short`, the width used by the peer's `Set` and by `Report`'s `aRequestId`.
        short requestId = (short) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The callback is registered before `Set` is sent, so a reply that arrives at
                    // once finds it. Without a peer nothing is registered and the listener is
                    // never called.
                    callbacksRegistry.putRequestCallback(requestId, listener, this);
                    if (Log.messageSequenceChartEnabled) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("Set(").append(requestId).append(",").append(key.getNavKitSettingKey()).append(",")
                               .append(SettingsUtil.getMSCValue(value.getTiSetting2Value())).append(")");
                    }
                    peer.Set(requestId, key.getNavKitSettingKey(), value.getTiSetting2Value());
                }
            }
        } catch (ReflectionException e) {
            // Removes the entry stored just before the failed call so it does not wait for a reply
            // that will not come, then rethrows as `TaskException`.
            callbacksRegistry.removeRequestCallback(requestId, SettingsInternals$NavSettingListener.class);
            throw new TaskException(e);
        }
    }
    @Override
    public void getSetting(NavSettingKey key, SettingsInternals$NavSettingListener listener) {

        if (Log.entryEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("getSetting() key:").append(key).append(" listener:").append(listener);
        }

        // Same id, registration and cleanup pattern as `setSetting`; the answer arrives through
        // `Report`.
        short requestId = (short) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacksRegistry.putRequestCallback(requestId, listener, this);
                    if (Log.messageSequenceChartEnabled) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("Get(").append(requestId).append(",").append(key.getNavKitSettingKey()).append(")");
                    }
                    peer.Get(requestId, key.getNavKitSettingKey());
                }
            }
        } catch (ReflectionException e) {
            callbacksRegistry.removeRequestCallback(requestId, SettingsInternals$NavSettingListener.class);
            throw new TaskException(e);
        }
    }
    /**
     * Used only for reports that have no request-specific listener.
     */
    private void notifySettingListeners(NavSettingKey aSetting, NavSettingKey$NavSettingValue aValue) {
        for (SettingsInternals$NavSettingListener listener : settingListeners) {
            listener.onNavSetting(aSetting, aValue);
        }
    }

    @Override
    public void resetToFactoryDefault() {
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Completion is reported back through `ReportResetToFactoryDefault`, not
                    // through a return value.
                    peer.ResetToFactoryDefault();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void addFactoryResetListener(SettingsInternals$NavSettingsFactoryResetListener listener) {
        requireListener(listener);
        factoryResetListeners.add(listener);
    }

    @Override
    public void removeFactoryResetListener(SettingsInternals$NavSettingsFactoryResetListener listener) {
        requireListener(listener);
        factoryResetListeners.remove(listener);
    }

}
