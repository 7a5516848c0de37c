package com.obsatro.iconassets2;

/**
 * What the native library tells about icon data beyond its bytes; the app reads none of it.
 */
public final class IconExtraInfo {
}
