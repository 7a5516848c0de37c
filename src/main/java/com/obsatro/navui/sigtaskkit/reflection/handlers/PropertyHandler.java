/*
 * Asks an iProperty peer for its component list and each component's properties. The answers come
 * back through the Components and Properties callbacks, which pass them to registered
 * PropertyListeners. Listeners live in a copy-on-write set, so adding or removing one during a
 * callback does not disturb an iteration already in progress. Each request synchronizes on the
 * handler and then on the inherited lock, and calls the peer only when hasPeer() is true;
 * otherwise the request is dropped. A ReflectionException is rethrown as a TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.SigComponentDetails;
import com.obsatro.navui.sigtaskkit.internals.PropertyInternals;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iProperty.iProperty$TiPropertyKeyValuePair;
import com.obsatro.reflection2.iProperty.iPropertyFemale;
import com.obsatro.reflection2.iProperty.iPropertyFemaleProxy;
import com.obsatro.reflection2.iProperty.iPropertyMale;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.property.PropertyTask;

/**
 * PropertyHandler is the Reflection handler for the iProperty interface, attached to an
 * iPropertyFemale peer.
 * 
 */
public final class PropertyHandler extends ReflectionInterface<iPropertyFemale> implements PropertyInternals,
        iPropertyMale {

    /** Set of listeners */
    private final Set<PropertyTask.PropertyListener> listeners = new CopyOnWriteArraySet<PropertyTask.PropertyListener>();

    /**
     * Constructor, passing the interface info to the superclass constructor.
     * 
     * @param aFramework the reflection framework
     */
    public PropertyHandler(ReflectionFramework aFramework) {
        // Registers this handler as the male side of interface 148. This must match the number
        // returned by getHandlerInterfaceRequirement.
        super(aFramework, ReflectionInterface$PeerType.EMale, 148, iPropertyFemale.class, iPropertyFemaleProxy.class);
    }

    /**
     * This method should be called to retrieve an interface specifier for this handler. This
     * specifier indicates which interface is used, and which version.
     * 
     * @return interface specifier usable in the dependency list convention in navkit.
     */
    static public TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Interface 148 at version 0, the same number given to the superclass constructor.
        return new TaskDependencies$InterfaceDetails(148, 0);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void Components(final short[] aComponents) {
        // Listeners get a copy rather than the array passed in. A null array fails here with a
        // NullPointerException before any listener runs.
        final short[] copy = new short[aComponents.length];
        System.arraycopy(aComponents, 0, copy, 0, aComponents.length);
        if (Log.messageSequenceChartEnabled) {
            StringBuffer buffer = new StringBuffer("Components()");
            int count = 0;
            for (short component : aComponents) {
                if (count > 0) {
                    buffer.append(",");
                }
                count++;
                buffer.append(component);
            }
            buffer.append(")");
        }
        // All listeners share the one copy, so changes one listener makes to it are seen by
        // listeners called after it.
        for (PropertyTask.PropertyListener listener : listeners) {
            listener.onComponentListRecieved(copy);

        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void Properties(final short aComponent, final iProperty$TiPropertyKeyValuePair[] aProperties) {
        // Builds one SigComponentDetails per callback from the raw key-value pairs. That same
        // object is passed to every listener.
        SigComponentDetails component = new SigComponentDetails(aComponent, aProperties);
        if (Log.messageSequenceChartEnabled) {
            StringBuffer buffer = new StringBuffer("Properties(");
            buffer.append(aComponent).append(",build=").append(component.getBuildNumber()).append(",change=");
            buffer.append(component.getChangeRevision()).append(",ms_patchversion=");
            buffer.append(component.getMapSharePatchFormatVersion()).append(",ms_protocolversion=");
            buffer.append(component.getMapShareProtocolVersion()).append(")");
        }
        for (PropertyTask.PropertyListener listener : listeners) {
            listener.onPropertyRecieved(component);

        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void Property(final short aComponent, final iProperty$TiPropertyKeyValuePair aProperty) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Property(").append(aComponent).append(",").append(aProperty.key).append(")");
        }
    }

    @Override
    public final void getComponents() {
        // Takes the handler's own monitor before lock, as getProperties does. Any new code that
        // holds both should take them in the same order.
        synchronized (this) {
            try {
                synchronized (lock) {
                    if (hasPeer()) {
                        peer.GetComponents();
                    }
                }
            } catch (ReflectionException e) {
                throw new TaskException(e);
            }
        }
    }

    @Override
    public final void getProperties(final short component) {
        // Requests are serialized on this handler as well as on lock. The property list arrives
        // later through the Properties callback, not as a return value.
        synchronized (this) {
            try {
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("getProperties(").append(component).append(")");
                }
                synchronized (lock) {
                    if (hasPeer()) {
                        peer.GetProperties(component);
                    }
                }
            } catch (ReflectionException e) {
                throw new TaskException(e);
            }
        }
    }

    @Override
    public final void getProperty(final short component, final short aProperty) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("getProperty(").append(component).append(",").append(aProperty).append(")");
        }
    }

    @Override
    public final void addListener(final PropertyTask.PropertyListener aListener) {
        // The set ignores a duplicate add. Unlike demo listeners in the position handler, a new
        // listener gets no replay of earlier results.
        listeners.add(aListener);

    }

    @Override
    public final void removeListener(final PropertyTask.PropertyListener aListener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(aListener);
    }

}
