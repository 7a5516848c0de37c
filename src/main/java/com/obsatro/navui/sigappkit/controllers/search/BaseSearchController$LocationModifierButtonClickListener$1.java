/*
 * Deferred action created when the location modifier button is tapped with the keyboard open. When
 * run, it shows the modifier selection through the outer controller.
 */
package com.obsatro.navui.sigappkit.controllers.search;

class BaseSearchController$LocationModifierButtonClickListener$1 implements BaseSearchController$InputMethodActiveAction {
    final BaseSearchController$LocationModifierButtonClickListener listener;

    BaseSearchController$LocationModifierButtonClickListener$1(BaseSearchController$LocationModifierButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        this.listener.controller.showLocationModifiers();
    }
}
