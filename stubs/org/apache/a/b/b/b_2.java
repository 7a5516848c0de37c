// Commons Compress's Charsets (org.apache.commons.compress.utils.Charsets) under the shortened name
// the code uses.
package org.apache.a.b.b;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class b_2 {
    /** UTF_8 */
    public static final Charset f = StandardCharsets.UTF_8;

    private b_2() {
    }
}
