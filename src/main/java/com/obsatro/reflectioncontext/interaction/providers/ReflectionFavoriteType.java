/*
 * Maps a favorite to one of three kinds, each carrying a byte code from 1 to 3.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

public enum ReflectionFavoriteType {
    REGULAR((byte)1),
    HOME((byte)2),
    WORK((byte)3);

    public static ReflectionFavoriteType fromFavorite(ReflectionFavorite reflectionFavorite) {
        // Home is checked first, so a favorite that is both home and work maps to HOME, and one
        // that is neither maps to REGULAR.
        if (reflectionFavorite.isHome()) {
            return HOME;
        } else {
            return reflectionFavorite.isWork()?WORK:REGULAR;
        }

    }

    private final byte code;

    public final byte getCode(){
        return code;
    }

    private ReflectionFavoriteType(byte code) {
        this.code = code;
    }

}
