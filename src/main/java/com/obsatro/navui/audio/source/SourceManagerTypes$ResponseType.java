/*
 * Six response kinds, declared in this order so their ordinals run from 0 to 5.
 */
package com.obsatro.navui.audio.source;

public enum SourceManagerTypes$ResponseType {
    RESP_ALLOW,
    RESP_ALLOW_LOSS,
    RESP_ALLOW_REMOVE,
    RESP_DENY,
    RESP_NE,
    RESP_INVALID
}
