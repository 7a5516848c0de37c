// Guava's MediaType (com.google.common.net.MediaType) under the shortened name the code uses; hands
// on to it.
package com.google.a.h;

import com.google.common.base.Optional;
import com.google.common.net.MediaType;

import java.nio.charset.Charset;

public final class a_2 {
    /** PLAIN_TEXT_UTF_8 */
    public static final a_2 l = new a_2(MediaType.PLAIN_TEXT_UTF_8);
    /** JSON_UTF_8 */
    public static final a_2 X = new a_2(MediaType.JSON_UTF_8);

    private final MediaType mediaType;

    private a_2(final MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** create(type, subtype) */
    public static a_2 a(final String type, final String subtype) {
        return new a_2(MediaType.create(type, subtype));
    }

    /** parse(input) */
    public static a_2 a(final String input) {
        return new a_2(MediaType.parse(input));
    }

    /** is(mediaTypeRange) */
    public boolean a(final a_2 mediaTypeRange) {
        return mediaType.is(mediaTypeRange.mediaType);
    }

    /** charset() */
    public Optional<Charset> a() {
        final Optional<Charset> charset = mediaType.charset();
        return charset.isPresent() ? Optional.of(charset.get()) : Optional.<Charset>absent();
    }

    @Override
    public boolean equals(final Object object) {
        return object instanceof a_2 && mediaType.equals(((a_2) object).mediaType);
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
