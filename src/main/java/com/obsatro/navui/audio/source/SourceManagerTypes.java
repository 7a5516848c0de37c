/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.obsatro.navui.audio.source;

public class SourceManagerTypes {}
