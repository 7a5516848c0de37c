/*
 * Three proxy states; SourceProxy starts each proxy at Default and guards changes with its lock.
 */
package com.obsatro.navui.audio.source;

enum SourceProxy$Status {
    Default,
    Dirty,
    AutoRestored
}
