/*
 * Choice view contract keyed by NavMotorwaysChoiceView$Attributes.
 */
package com.obsatro.navui.viewkit;

public interface NavMotorwaysChoiceView extends NavView<NavMotorwaysChoiceView$Attributes> {
}
