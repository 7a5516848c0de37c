/*
 * Evaluates a two-operand AND or OR, or a one-operand NOT, over child controllers, recursing into
 * nested groups. Operands and operator are held in a ControllerGroup, which also supplies equality
 * and hashing. The inherited dependency list receives this group's result through
 * updateDependenciesValues.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.core.SettingKeyValueObservable$ValueNotFoundException;

class BooleanSettingDependencyControllerGroup extends BaseBooleanSettingDependencyController {

    /**
     * Holds both operands and the operator. For NOT, only the first operand is ever read.
     */
    private final ControllerGroup<BooleanSettingDependencyController> controllerGroup;

    public BooleanSettingDependencyControllerGroup(final BooleanSettingDependencyController controller1, final BooleanSettingDependencyController controller2,
                                            final Action action) {
        controllerGroup = new ControllerGroup<>(controller1, controller2, action);
    }

    @Override
    public boolean getValueForDependencies() throws SettingKeyValueObservable$ValueNotFoundException {
        boolean result;
        switch (controllerGroup.getAction()) {
            case AND:
                // Java short-circuiting applies: if controller1 is false, controller2 is not
                // evaluated, so its ValueNotFoundException can only surface when controller1 is
                // true. OR likewise skips controller2 when controller1 is true.
                result = controllerGroup.getController1().getValueForDependencies() && controllerGroup.getController2().getValueForDependencies();
                break;
            case OR:
                result = controllerGroup.getController1().getValueForDependencies() || controllerGroup.getController2().getValueForDependencies();
                break;
            case NOT:
                // A NOT group's second operand is never consulted, even if present.
                result = !controllerGroup.getController1().getValueForDependencies();
                break;
            default:
                throw new IllegalStateException();
        }

        return result;
    }

    @Override
    public boolean getValueForDependencies(final boolean defaultValue) {
        boolean result;
        switch (controllerGroup.getAction()) {
            case AND:
                result = controllerGroup.getController1().getValueForDependencies(defaultValue) && controllerGroup.getController2().getValueForDependencies(defaultValue);
                break;
            case OR:
                result = controllerGroup.getController1().getValueForDependencies(defaultValue) || controllerGroup.getController2().getValueForDependencies(defaultValue);
                break;
            case NOT:
                result = !controllerGroup.getController1().getValueForDependencies(defaultValue);
                break;
            default:
                throw new IllegalStateException();
        }

        return result;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            final BooleanSettingDependencyControllerGroup that = (BooleanSettingDependencyControllerGroup) o;

            // Equality depends only on operands and operator; the registered dependencies are not
            // compared, and hashCode matches this.
            result = controllerGroup.equals(that.controllerGroup);
        }

        return result;
    }

    @Override
    public int hashCode() {
        return controllerGroup.hashCode();
    }

    @Override
    public String toString() {
        // Dependencies appear here even though equals ignores them.
        return "BooleanSettingDependencyControllerGroup{" +
                "mParameter1=" + controllerGroup.getController1() +
                ", mParameter2=" + controllerGroup.getController2() +
                ", mAction=" + controllerGroup.getAction() +
                ", mDependencies=" + dependencies +
                '}';
    }
}
