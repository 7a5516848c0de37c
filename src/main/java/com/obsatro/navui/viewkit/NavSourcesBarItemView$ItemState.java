package com.obsatro.navui.viewkit;

/**
 * ACTIVE corresponds to the item chosen with NavSourcesBarView.setItemActive.
 */
public enum NavSourcesBarItemView$ItemState {

        /**
         * Normal state.
         */
        NORMAL,
        /**
         * The item is currently pressed.
         */
        PRESSED,
        /**
         * The item is currently active.
         */
        ACTIVE;

}
