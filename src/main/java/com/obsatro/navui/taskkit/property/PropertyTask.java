package com.obsatro.navui.taskkit.property;

import com.obsatro.navui.taskkit.Task;

/**
 * The task for the Property Component. This provides access to the component specific properties
 */
public interface PropertyTask extends Task {

    /**
     * Listener interface for receiving property information.
     */
    interface PropertyListener {
        /**
         * Called when Components information is received.
         * @param componentIds The list of componentIds
         */
        void onComponentListRecieved(short[] componentIds);

        /**
         * Called as soon as the property info is retrieved.
         * @param properties The property info
         */
        void onPropertyRecieved(ComponentDetails properties);

    }

    /**
     * Get all components currently present on the device. The result is passed to the listeners.
     */
    void getComponents();

    /**
     * Get the properties of the given component. The result is passed to the listeners.
     * @param componentId The id of the component
     */
    void getProperties(short componentId);

    /**
     * Read a property of a component.
     * @param componentId The id of the component
     * @param propertyId The id of the property
     */
    void getProperty(short componentId, short propertyId);

    /**
     * Adds a listener for Property updates.
     * @param listener The listener.
     */
    void addListener(PropertyListener listener);

    /**
     * Removes a listener for Property updates.
     * @param listener The listener.
     */
    void removeListener(PropertyListener listener);

}
