/*
 * Requests components, a component's properties, or one property. Each call returns void, and
 * PropertyListener is the only listener type, added and removed separately.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.property.PropertyTask.PropertyListener;

public interface PropertyInternals extends Internal {

    void getComponents();
    void getProperties(short componentId);
    void getProperty(short componentId, short propertyId);
    void addListener(PropertyListener propertyListener);
    void removeListener(PropertyListener propertyListener);    
}
