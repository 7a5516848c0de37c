/*
 * Immutable holder pairing up to two operands with an operator, with value equality over all three
 * fields.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.util.ComparisonUtil;

public class ControllerGroup<T> {

    public final T controller1;
    public final T controller2;
    public final Action action;

    public ControllerGroup(final T controller1, final T controller2, final Action action) {
        // Operand 1 and the action always go through ComparisonUtil.checkNotNull; operand 2 goes
        // through it only when the action is not NOT, so a NOT group may hold null there.
        ComparisonUtil.checkNotNull(controller1, "null");
        ComparisonUtil.checkNotNull(action, "null");
        if (action != Action.NOT) {
            ComparisonUtil.checkNotNull(controller2, "null");
        }
        this.controller1 = controller1;
        this.controller2 = controller2;
        this.action = action;
    }

    public T getController1() {
        return controller1;
    }

    public T getController2() {
        return controller2;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result;

        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            final ControllerGroup<?> that = (ControllerGroup<?>) o;

            if (controller1.equals(that.controller1)) {
                // A null controller2 equals only another null controller2.
                if (controller2 != null ? controller2.equals(that.controller2) : that.controller2 == null) {
                    if (action == that.action) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Combines with a multiplier of 31: controller1 hash h1, controller2 hash h2 (0 if null),
        // and action hash hA give 31*(31*h1+h2)+hA.
        int result = controller1.hashCode();

        result = 31 * result + (controller2 != null ? controller2.hashCode() : 0);
        result = 31 * result + action.hashCode();

        return result;
    }

}
