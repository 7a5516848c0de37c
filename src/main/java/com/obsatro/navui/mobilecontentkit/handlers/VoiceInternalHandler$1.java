/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

class VoiceInternalHandler$1 {}
