/*
 * Declares an abstract class with no members, so it holds nothing and cannot be instantiated.
 */
package com.obsatro.navui.sigpromptkit;

public abstract class Timeouts {}
