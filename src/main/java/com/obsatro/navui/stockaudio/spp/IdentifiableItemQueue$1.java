/*
 * Declares an empty package-private class with no members of its own.
 */
package com.obsatro.navui.stockaudio.spp;

class IdentifiableItemQueue$1 {}
