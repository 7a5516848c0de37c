/*
 * Immutable holder of a crossing street's id and name, stored as given without null checks; with
 * no equals override, two instances with the same id are still unequal.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.CrossingInfo;

/**
 * A street crossing another street, as the engine's speech location interface reports it.
 */
public final class SigCrossingInfo implements CrossingInfo {

    /**
     * Explicit serialization version id.
     */
    private static final long serialVersionUID = 1L;

    private final long id;

    private final String name;

    public SigCrossingInfo(final long id, final String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "SigCrossingInfo{id=" + id + ", name=" + name + "}";
    }
}
