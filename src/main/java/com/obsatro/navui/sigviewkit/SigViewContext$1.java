/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.obsatro.navui.sigviewkit;

class SigViewContext$1 {}
