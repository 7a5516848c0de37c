/*
 * Shared base for controllers that push their own computed boolean into every registered
 * dependency. Subclasses supply the evaluation; this class keeps the dependency list.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBooleanSettingDependencyController implements BooleanSettingDependencyController {

    protected final List<Dependency> dependencies = new ArrayList<>();

    @Override
    public BooleanSettingDependencyController addDependency(Dependency dependency) {
        dependencies.add(dependency);
        return this;
    }

    @Override
    public List<Dependency> getDependencies() {
        return dependencies;
    }

    @Override
    public void updateDependenciesValues() {
        if (!dependencies.isEmpty()) {
            // Uses the lenient evaluation with false as the default, so a missing setting anywhere
            // in the tree never stops the update.
            final boolean thisValue = getValueForDependencies(false);

            for (final Dependency d : dependencies) {
                d.setValue(d.getKey(), thisValue);
            }
        }
    }
}
