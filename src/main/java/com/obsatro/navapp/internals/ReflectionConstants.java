/*
 * Declares an empty public class with no fields or methods.
 */
package com.obsatro.navapp.internals;

public class ReflectionConstants {}
