// Rhino's RhinoException (org.mozilla.javascript.RhinoException) under the shortened name the code
// uses: carries the real one as its cause.
package org.a.a;

import org.mozilla.javascript.RhinoException;

public class dp extends RuntimeException {
    private static final long serialVersionUID = 1L;

    dp(final RhinoException cause) {
        super(cause.getMessage(), cause);
    }
}
