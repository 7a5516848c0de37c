// Jackson's JsonParseException (com.fasterxml.jackson.core.JsonParseException) under the shortened
// name the code uses: a parse failure, apart from plain read failures.
package com.a.a.a;

import java.io.IOException;

public class h extends IOException {
    private static final long serialVersionUID = 1L;

    h(final IOException cause) {
        super(cause.getMessage(), cause);
    }
}
