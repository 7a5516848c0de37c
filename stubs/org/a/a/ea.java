// Rhino's Scriptable (org.mozilla.javascript.Scriptable) under the shortened name the code uses.
package org.a.a;

import org.mozilla.javascript.Scriptable;

public interface ea extends Scriptable {
}
