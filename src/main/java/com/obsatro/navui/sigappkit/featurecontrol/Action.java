/*
 * Names the three operators that a group controller applies to its operands.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

public enum Action {
    AND,
    OR,
    NOT
}
