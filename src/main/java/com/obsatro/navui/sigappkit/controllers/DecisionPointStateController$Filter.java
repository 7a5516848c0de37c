/*
 * Single-method predicate used to keep only items matching a condition.
 */
package com.obsatro.navui.sigappkit.controllers;

interface DecisionPointStateController$Filter<E> {
    boolean on(E e);
}
