package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*-
 * This is a hidden class which forms the base for all taskkit signal tasks.
 */
abstract class SigTask implements Task {

    // Fields

    private final TaskContext context;
    /**
     * The list of references created for this task.
     */
    private final List<SigTask$BaseReference> references = new CopyOnWriteArrayList<SigTask$BaseReference>();
    /**
     * Cached MSC tag, built lazily by getMSCTag or by enableMSCLogging.
     */
    protected String mscTagPrefix;
    protected boolean mscLoggingEnabled = false;

    // Methods

    /**
     * Creates the task for the given context.
     * 
     * @param context The implementation specific task context.
     */
    public SigTask(TaskContext context) {
        this.context = context;
    }

    /**
     * Gets the initialisation context for this tasks.
     * 
     * @return The application specific context.
     */
    public TaskContext getContext() {
        return context;
    }

    /**
     * Posts a runnable through the system adaptation of the task context.
     * 
     * @param runnable The runnable object to add to the message queue.
     * @param token An optional token for the message.
     */
    protected final void postRunnable(Runnable runnable, Object token) {
        context.getSystemAdaptation().postRunnable(runnable, token);
    }

    /**
     * Posts the callback with its listener as token; callbacks without normal priority go to the front of the queue.
     */
    protected final void postCallback(ListenerSet$Callback<?> callback) {
        // Priority 0 posts at the back of the queue and any other value at the front. The listener
        // is the token, so cancelCallbacks(listener) removes only that listener's callbacks.
        if (callback.getPriority() == 0) {
            context.getSystemAdaptation().postRunnable(callback, callback.getListener());
        } else {
            context.getSystemAdaptation().postAtFrontOfQueue(callback, callback.getListener());
        }
    }

    /**
     * Posts a runnable under a token; callers outside the task use this name.
     */
    final void postRunnable2(Runnable runnable, Object token) {
        postRunnable(runnable, token);
    }

    /**
     * Posts the callback under the given token instead of its listener, at the front of the queue
     * for a callback with a priority.
     */
    final void postCallback(ListenerSet$Callback<?> callback, Object token) {
        if (callback.getPriority() == 0) {
            context.getSystemAdaptation().postRunnable(callback, token);
        } else {
            context.getSystemAdaptation().postAtFrontOfQueue(callback, token);
        }
    }

    /**
     * Removes every queued runnable that was posted with this token.
     */
    protected final void cancelCallbacks(Object token) {
        context.getSystemAdaptation().removeCallbacks(token);
    }

    public void addReference(SigTask$BaseReference reference) {
        references.add(reference);
    }

    public void removeReference(SigTask$BaseReference reference) {
        references.remove(reference);
    }

    @Override
    public void release() {
        if (!references.isEmpty()) {
            // The copy-on-write list iterates over a snapshot, so a reference removing itself
            // during release does not throw ConcurrentModificationException.
            for (SigTask$BaseReference reference : references) {
                reference.release();
            }
        }
        references.clear();
    }

    /**
     * We allow the implementation to define a prefix which used in conjunction with the address hash code of the task allows us to uniquely identify the task. This method must return unique string
     * per task class for this mechanism to work.
     */
    protected abstract String getMscTagPrefix();

    /**
     * Performs the implementation specific initialisation of the task.
     */
    abstract void initialize();

    @Override
    public String getMSCTag() {
        if (ComparisonUtil.isNotEmpty(mscTagPrefix)) {
            return mscTagPrefix;
        } else {
            // Prefix and hashCode are joined without a separator, for example
            // "TaskKit.Task.SettingTask" and 12345 give "TaskKit.Task.SettingTask12345".
            mscTagPrefix = getMscTagPrefix() + hashCode();
            return mscTagPrefix;
        }
    }

    @Override
    public void enableMSCLogging(boolean loggingEnabled, String taskName) {
        mscLoggingEnabled = loggingEnabled;
        if (ComparisonUtil.isNotEmpty(taskName)) {
            // A named task gets "prefix.name", for example "TaskKit.Task.SettingTask.Nav"; an
            // empty name falls back to the hashCode form.
            mscTagPrefix = getMscTagPrefix() + "." + taskName;
        } else {
            mscTagPrefix = getMscTagPrefix() + hashCode();
        }
    }


    /**
     * Base reference for Navui interface implementations.
     * 
     * @param <T> The class of the expected interface. This need not be the same as the interface being implemented.
     */
    public static abstract class BaseReferenceImpl<T> implements SigTask$BaseReference {

        // Fields
        final SigTask task;
        protected final ListenerSet<T> listeners;

        // Methods
        /**
         * Create an instance of the base reference for the required implementation interface.
         * 
         * @param task The owner to which this implementation is bound.
         * @param listener The object providing the listener implementation.
         */
        @SuppressWarnings("unchecked")
        public BaseReferenceImpl(SigTask task, Object listener) {
            this.task = task;
            this.listeners = new ListenerSet<T>();
            // The cast is unchecked because of erasure, so a listener of the wrong type fails only
            // when it is called.
            this.listeners.addListener((T) listener);
        }

        /**
         * @see com.obsatro.navui.sigtaskkit.SigTask.BaseReference#release()
         */
        @Override
        public void release() {
            // Cancels callbacks posted with the set as token before clearing it.
            task.cancelCallbacks(listeners);
            listeners.clear();
        }
    }
}
