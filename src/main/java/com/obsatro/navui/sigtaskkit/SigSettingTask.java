/*
 * Passes factory reset requests to the settings manager and fans each completed reset out to the
 * registered reset listeners as posted callbacks. initialize registers this task with the manager,
 * and release unregisters it and passes the listener set to cancelCallbacks. No reset state is
 * kept, so a listener added after a reset is not told of it.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.SettingsManager;
import com.obsatro.navui.taskkit.setting.SettingTask;
import com.obsatro.navui.taskkit.setting.SettingTask.ResetListener;
import com.obsatro.navui.sigtaskkit.managers.SettingsManager$FactoryResetListener;

/**
 * The signal backend for the settings task.
 */
public class SigSettingTask extends SigTask implements SettingsManager$FactoryResetListener, SettingTask {

    private final ListenerSet<ResetListener> resetListeners = new ListenerSet<ResetListener>();
    private final SettingsManager settingsManager;

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.SettingTask";
    }

    /**
     * Creates an instance of the settings task.
     * 
     * @param context
     *            The current task execution context.
     */

    public SigSettingTask(final SigTaskContext context) {
        super(context);
        settingsManager = context.getManager(SettingsManager.class);
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.SigTask#release()
     */
    @Override
    public void release() {
        super.release();
        settingsManager.removeFactoryResetListener(this);
        cancelCallbacks(resetListeners);
    }

    /**
     * @see com.obsatro.navui.taskkit.setting.SettingTask#addFactoryResetListener(ResetListener)
     */
    @Override
    public void addFactoryResetListener(ResetListener listener) {
        resetListeners.addListener(listener);
    }

    /**
     * @see com.obsatro.navui.taskkit.setting.SettingTask#removeFactoryResetListener(ResetListener)
     */
    @Override
    public void removeFactoryResetListener(ResetListener listener) {
        resetListeners.removeListener(listener);
    }

    /**
     * @see com.obsatro.navui.taskkit.setting.SettingTask#resetToFactoryDefault()
     */
    @Override
    public void resetToFactoryDefault() {
        // This task learns that the reset finished only through onFactoryReset, which depends on
        // the registration made in initialize.
        settingsManager.resetToFactoryDefaults();
    }

    @Override
    void initialize() {
        settingsManager.addFactoryResetListener(this);
    }

    @Override
    public void onFactoryReset() {
        // One callback is posted per listener present when the event arrives; with no listeners,
        // nothing is posted.
        for (ResetListener listener : resetListeners) {
            postCallback(new FactoryResetNotification(listener, resetListeners));
        }
    }

    /**
     * Holds its own listener reference so that doRun can call it once the queue executes the
     * callback.
     */
    private static class FactoryResetNotification extends ListenerSet$Callback<ResetListener> {
        private final ResetListener listener;

        public FactoryResetNotification(ResetListener listener, ListenerSet<ResetListener> callbackReference) {
            super(callbackReference, listener);
            this.listener = listener;
        }

        @Override
        public void doRun() {
            listener.onFactoryResetDone();
        }
    }
}
