package com.obsatro.navui.controlport;

/**
 * This enum defines the possible checking status of a contextual menu item. A contextual menu
 * item can be either CHECKED (the corresponding checkbox will be checked) or UNCKECKED (the
 * corresponding checkbox will be unchecked). It is also possible that no checking is applied
 * to the item: NOT_SET. This will result in neither a selected nor an unchecked checkbox.
 */
public enum NavContextualMenuItem$CheckState {
    /**
     * Indicates a item that is checked
     */
    CHECKED,
    /**
     * Indicates a item that is not checked
     */
    UNCHECKED,
    /**
     * Indicates a item that is not checkable
     */
    NOT_SET
}
