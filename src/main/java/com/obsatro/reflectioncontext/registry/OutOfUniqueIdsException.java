/*
 * Checked exception with a fixed message, thrown when all 255 wrapping listener Ids are in use.
 */
package com.obsatro.reflectioncontext.registry;

public class OutOfUniqueIdsException extends Exception {
    public OutOfUniqueIdsException() {
        super("The ReflectionListenerRegistry is out of unique IDs for the Reflection interface");
    }
}
