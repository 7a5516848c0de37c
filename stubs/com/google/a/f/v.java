// Guava's Files (com.google.common.io.Files) under the shortened name the code uses; hands on to
// it.
package com.google.a.f;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public final class v {
    private v() {
    }

    /** readLines(file, charset) */
    public static List<String> a(final File file, final Charset charset) throws IOException {
        return Files.readLines(file, charset);
    }

    /** getNameWithoutExtension(file) */
    public static String b(final String file) {
        return Files.getNameWithoutExtension(file);
    }

    /** move(from, to) */
    public static void a(final File from, final File to) throws IOException {
        Files.move(from, to);
    }
}
