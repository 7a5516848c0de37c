/*
 * Runs the callback only when the value differs by equals from the previous call's value, counting
 * a switch to or from null as a change. The first non-null value always triggers it.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

class DrivingContextInfoHandler$PositionShortPeriodQuery$CallOnChanged<EquatableType> {

    private EquatableType lastValue;

    DrivingContextInfoHandler$PositionShortPeriodQuery$CallOnChanged() {
        this.lastValue = null;
    }

    public void callOnChanged(EquatableType values, Runnable toRun) {
        if (values == null && this.lastValue != null) {
            toRun.run();
        } else if (values != null && !values.equals(this.lastValue)) {
            toRun.run();
        }

        this.lastValue = values;
    } //public void callOnChanged(EquatableType values, Runnable toRun) {
}
