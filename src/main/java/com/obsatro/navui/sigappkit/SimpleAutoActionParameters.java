/*
 * Collects serializable parameters in the order they are added and returns that same list, with no
 * copying or checks.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A really simple implementation of Parameters.
 */
public final class SimpleAutoActionParameters implements AppScreen$AutoActionParameters {

    /**
     * Duplicates and nulls are stored as given; callers read back this live list.
     */
    private final List<Serializable> parameters = new ArrayList<Serializable>();

    @Override
    public final void addParameter(final Serializable parameter) {
        this.parameters.add(parameter);
    }

    @Override
    public final List<Serializable> getParameters() {
        return this.parameters;
    }
}
