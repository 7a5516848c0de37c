/*
 * Contract for a boolean expression over settings: evaluate it strictly or with a default for
 * missing values, and push its result to registered dependencies.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.core.SettingKeyValueObservable$ValueNotFoundException;

import java.util.List;

public interface BooleanSettingDependencyController {

    boolean getValueForDependencies() throws SettingKeyValueObservable$ValueNotFoundException;

    boolean getValueForDependencies(boolean defaultValue);

    BooleanSettingDependencyController addDependency(Dependency dependency);

    List<Dependency> getDependencies();

    void updateDependenciesValues();
}
