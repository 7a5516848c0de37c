package com.obsatro.navui.sigtaskkit;

/**
 * The base reference for navui reference implementations.
 */
public interface SigTask$BaseReference {
    void release();
}
