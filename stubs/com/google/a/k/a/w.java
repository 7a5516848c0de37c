// Guava's FutureCallback (com.google.common.util.concurrent.FutureCallback) under the shortened name
// the code uses.
package com.google.a.k.a;

import com.google.common.util.concurrent.FutureCallback;

public interface w<V> extends FutureCallback<V> {
}
