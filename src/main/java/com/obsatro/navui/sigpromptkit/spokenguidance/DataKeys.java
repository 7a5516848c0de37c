/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance;

public class DataKeys {

}
