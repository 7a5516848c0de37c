package com.obsatro.navui.core;

/**
 * Implemented by objects that hold resources which can (should) be explicitly released.
 */
public interface Recyclable {
    /**
     * Recycle this object system resources held by this object.
     * Will be called after an object is released from use.
     */
    void recycle();
}
