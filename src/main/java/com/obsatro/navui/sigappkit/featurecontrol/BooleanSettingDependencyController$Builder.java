/*
 * Builds a tree of boolean controllers from a fluent chain of calls. Each single-operand and/or
 * call wraps the current controller as the left operand of a new group, so chains are
 * left-associative: starting from a, then or(b), then and(c) gives AND(OR(a,b),c). To nest on the
 * right, call the no-argument and() or or() first to push an operator; the next two-operand or not
 * call pops it and attaches its group with that operator. build() then attaches the collected
 * dependencies to the outermost controller.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.core.SettingKeyValueObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BooleanSettingDependencyController$Builder {

    private final List<Dependency> dependencies = new ArrayList<>();
    /**
     * Operators pushed by the no-argument and()/or() and waiting for a grouped operand; build()
     * requires this to be empty again.
     */
    private final Stack<Action> pendingActions;
    /**
     * Root of the tree built so far; replaced by a new wrapping group on every append.
     */
    private BooleanSettingDependencyController controller;

    public BooleanSettingDependencyController$Builder(final BooleanSettingDependencyController param) {
        controller = param;
        pendingActions = new Stack<>();
    }

    public BooleanSettingDependencyController$Builder(final SettingKeyValueObservable observable, final String key) {
        controller = new SimpleBooleanSettingDependencyController(observable, key);
        pendingActions = new Stack<>();
    }

    /**
     * Example: Builder(x).and(y) makes controller AND(x,y).
     */
    public BooleanSettingDependencyController$Builder and(final BooleanSettingDependencyController param) {

        appendController(param, Action.AND);

        return this;
    }

    public BooleanSettingDependencyController$Builder and(final SettingKeyValueObservable observable, final String key) {
        appendSimple(observable, key, Action.AND);

        return this;
    }

    /**
     * Needs a preceding and()/or(): Builder(a).or().and(b,c) pops OR and yields OR(a, AND(b,c)).
     */
    public BooleanSettingDependencyController$Builder and(final BooleanSettingDependencyController param1, final BooleanSettingDependencyController param2) {

        if (!pendingActions.isEmpty()) {
            final Action action = pendingActions.pop();
            appendController(new BooleanSettingDependencyControllerGroup(param1, param2, Action.AND), action);
        } else {
            throw new IllegalStateException("do not know where to add this dependency controller. Make sure you called and() or or() previously");
        }

        return this;
    }

    public BooleanSettingDependencyController$Builder and(
            final SettingKeyValueObservable observable1, final String key1, final SettingKeyValueObservable observable2, final String key2) {
        if (!pendingActions.isEmpty()) {
            final Action action = pendingActions.pop();
            appendController(new BooleanSettingDependencyControllerGroup(new SimpleBooleanSettingDependencyController(observable1, key1),
                                                                         new SimpleBooleanSettingDependencyController(observable2, key2),
                                                                         Action.AND), action);
        } else {
            throw new IllegalStateException("do not know where to add this dependency controller. Make sure you called and() or or() previously");
        }

        return this;
    }

    public BooleanSettingDependencyController$Builder or(final BooleanSettingDependencyController param) {
        appendController(param, Action.OR);

        return this;
    }

    public BooleanSettingDependencyController$Builder or(final SettingKeyValueObservable observable, final String key) {
        appendSimple(observable, key, Action.OR);

        return this;
    }

    public BooleanSettingDependencyController$Builder or(final BooleanSettingDependencyController param1, final BooleanSettingDependencyController param2) {
        if (!pendingActions.isEmpty()) {
            final Action action = pendingActions.pop();
            appendController(createWithAction(param1, param2, Action.OR), action);
        } else {
            throw new IllegalStateException("do not know where to add this dependency controller. Make sure you called and() or or() previously");
        }

        return this;
    }

    public BooleanSettingDependencyController$Builder or(
            final SettingKeyValueObservable observable1, final String key1, final SettingKeyValueObservable observable2, final String key2) {
        if (!pendingActions.isEmpty()) {
            final Action action = pendingActions.pop();
            appendController(createWithAction(observable1, key1, observable2, key2, Action.OR), action);
        } else {
            throw new IllegalStateException("do not know where to add this dependency controller. Make sure you called and() or or() previously");
        }

        return this;
    }

    /**
     * Only records the operator; nothing changes until a grouped call consumes it.
     */
    public BooleanSettingDependencyController$Builder or() {
        pendingActions.push(Action.OR);

        return this;
    }

    public BooleanSettingDependencyController$Builder and() {
        pendingActions.push(Action.AND);

        return this;
    }

    /**
     * Consumes a pending operator like the grouped calls: Builder(a).and().not(b) gives AND(a,
     * NOT(b)).
     */
    public BooleanSettingDependencyController$Builder not(final BooleanSettingDependencyController param) {
        if (!pendingActions.isEmpty()) {
            final Action action = pendingActions.pop();
            appendController(createWithAction(param, null, Action.NOT), action);
        } else {
            throw new IllegalStateException("do not know where to add this dependency controller. Make sure you called and() or or() previously");
        }

        return this;
    }

    /**
     * Collected here and applied only at build time, and only to the final root, not to any inner
     * controller.
     */
    public BooleanSettingDependencyController$Builder addDependency(final Dependency dependency) {
        dependencies.add(dependency);

        return this;
    }

    public BooleanSettingDependencyController$Builder addDependency(final SettingKeyValueObservable observable, final String key) {
        dependencies.add(new SettingDependency(observable, key));

        return this;
    }

    /**
     * For NOT, param2 may be null because the group never reads its second operand.
     */
    public static BooleanSettingDependencyController createWithAction(final BooleanSettingDependencyController param1, final BooleanSettingDependencyController param2, final Action action) {
        return new BooleanSettingDependencyControllerGroup(param1, param2, action);
    }

    public static BooleanSettingDependencyController createWithAction(final SettingKeyValueObservable observable1, final String key1, final SettingKeyValueObservable observable2, final String key2, final Action action) {
        final SimpleBooleanSettingDependencyController param1 = new SimpleBooleanSettingDependencyController(observable1, key1);
        // Only one simple controller is created for NOT; observable2 and key2 are ignored.
        final SimpleBooleanSettingDependencyController param2 = action != Action.NOT ? new SimpleBooleanSettingDependencyController(observable2, key2) : null;

        return new BooleanSettingDependencyControllerGroup(param1, param2, action);
    }

    /**
     * Throws if any and()/or() was pushed without a grouped operand consuming it, for example
     * Builder(a).and().build().
     */
    public BooleanSettingDependencyController build() {
        if (pendingActions.isEmpty()) {
            for (final Dependency dependency : dependencies) {
                controller.addDependency(dependency);
            }

            return controller;
        }
        throw new IllegalStateException("Too few and() or or()");
    }

    private void appendSimple(final SettingKeyValueObservable observable, final String key, final Action action) {
        controller = new BooleanSettingDependencyControllerGroup(controller, new SimpleBooleanSettingDependencyController(observable, key), action);
    }

    /**
     * The old root becomes controller1 of the new group.
     */
    private void appendController(final BooleanSettingDependencyController param, final Action action) {
        controller = new BooleanSettingDependencyControllerGroup(controller, param, action);
    }

}
