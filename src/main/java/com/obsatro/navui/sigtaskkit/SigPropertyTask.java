/*
 * Serves property queries and relays the answers. getComponents, getProperties and getProperty
 * forward to PropertyInternals and return nothing. Answers arrive through the PropertyListener
 * methods this task implements, once initialize has registered it with the internals. Each answer
 * is then posted as one callback per listener in the task's own ListenerSet. release unregisters
 * from the internals and then cancels pending callbacks and empties the set.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PropertyInternals;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.property.ComponentDetails;
import com.obsatro.navui.taskkit.property.PropertyTask;
import com.obsatro.navui.taskkit.property.PropertyTask.PropertyListener;

/**
 * This class is used for property task
 */
final class SigPropertyTask extends SigTask implements PropertyTask, PropertyListener {

    private final ListenerSet<PropertyTask.PropertyListener> listeners = new ListenerSet<PropertyTask.PropertyListener>();
    /**
     * Fetched once in the constructor; the same instance receives the registration in initialize
     * and the removal in release.
     */
    private PropertyInternals internals;

    /** Creates the task with the property internals of the given task kit's context.
     * @param taskContext the task context, a {@link SigTaskContext} */
    public SigPropertyTask(final TaskContext taskContext) {
        // The cast throws ClassCastException for any TaskContext that is not a SigTaskContext.
        this((SigTaskContext) taskContext);
    }

    /**
     * Instantiates a new sig property task.
     *
     * @param sigTaskContext the task context
     */
    public SigPropertyTask(final SigTaskContext sigTaskContext) {
        super(sigTaskContext);
        this.internals = sigTaskContext.getInternalsProvider().getInternalHandler(PropertyInternals.class);
    }

    /**
     * Registers this task as listener of the property internals.
     */
    @Override
    final void initialize() {
        // Until this runs, answers to the forwarded queries never reach this task or its
        // listeners.
        this.internals.addListener(this);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.SigTask#getMscTagPrefix()
     */
    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.PropertyTask";
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.SigTask#release()
     */
    @Override
    public final void release() {
        super.release();
        this.internals.removeListener(this);
        this.cancelCallbacks(listeners);
        this.listeners.clear();
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.property.PropertyTask#getComponents()
     */
    @com.obsatro.navui.util.SuppressWarnings("NM_CONFUSING")
    @Override
    public final void getComponents() {
        // Nothing is returned; the component list arrives later through onComponentListRecieved.
        this.internals.getComponents();
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.property.PropertyTask#getProperties(short)
     */
    @com.obsatro.navui.util.SuppressWarnings("NM_CONFUSING")
    @Override
    public final void getProperties(final short componentId) {
        // Like getComponents, this only starts the request, and answers reach clients only through
        // the listener callbacks.
        this.internals.getProperties(componentId);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.property.PropertyTask#getProperty(short, short)
     */
    @com.obsatro.navui.util.SuppressWarnings("NM_CONFUSING")
    @Override
    public final void getProperty(final short componentId, final short propertyId) {
        this.internals.getProperty(componentId, propertyId);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.property.PropertyTask#addListener(com.obsatro.navui.taskkit.property.PropertyTask .
     * PropertyListener)
     */
    @Override
    public final void addListener(final PropertyListener listener) {
        // Unlike the position simulation task, no initial callback is posted; a new listener only
        // hears answers that arrive after it was added.
        this.listeners.addListener(listener);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.property.PropertyTask#removeListener(com.obsatro.navui.taskkit.property.PropertyTask
     * . PropertyListener)
     */
    @Override
    public final void removeListener(final PropertyListener listener) {
        this.listeners.removeListener(listener);
        // Callbacks already posted for this listener are cancelled as well, not only future ones
        // avoided.
        this.cancelCallbacks(listener);
        
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obsatro.navui.taskkit.property.PropertyTask .PropertyListener#onComponentListRecieved(short[])
     */
    @Override
    public final void onComponentListRecieved(final short[] components) {
        // The same components array instance is captured by every callback, so a listener that
        // modifies it changes what later listeners see.
        for (final PropertyTask.PropertyListener listener : this.listeners) {
            this.postCallback(new ListenerSet$Callback<PropertyTask.PropertyListener>(this.listeners, listener) {

                /*
                 * (non-Javadoc)
                 * @see com.obsatro.navui.sigtaskkit.ListenerSet.Callback#doRun()
                 */
                @Override
                public void doRun() {
                    listener.onComponentListRecieved(components);
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obsatro.navui.taskkit.property.PropertyTask .PropertyListener#onPropertyRecieved(com.obsatro.navui.
     * taskkit.property.ComponentDetails)
     */
    @Override
    public final void onPropertyRecieved(final ComponentDetails details) {
        for (final PropertyTask.PropertyListener listener : this.listeners) {
            // Unlike onComponentListRecieved, the listener is also passed to postCallback
            // alongside the callback.
            this.postCallback(
                    new ListenerSet$Callback<PropertyTask.PropertyListener>(this.listeners, listener) {

                        /*
                         * (non-Javadoc)
                         * @see com.obsatro.navui.sigtaskkit.ListenerSet.Callback#doRun()
                         */
                        @Override
                        public void doRun() {
                            // The same details object is handed to every listener.
                            listener.onPropertyRecieved(details);
                        }
                    }, listener);
        }

    }
}
