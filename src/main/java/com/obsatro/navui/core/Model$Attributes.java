package com.obsatro.navui.core;

/**
 * Implemented by key enums. getType gives the value class that writes are checked against.
 */
public interface Model$Attributes {
    /**
     * Returns the model type
     * @return  model type class
     */
    Class<?> getType();
}
