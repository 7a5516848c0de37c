package com.obsatro.navui.sigtaskkit.reflection;

/**
 * The side of a reflection interface a handler implements. The ordinal is the side the
 * reflection framework uses: 0 for male, 1 for female.
 */
public enum ReflectionInterface$PeerType {
    EMale,
    EFemale
}
