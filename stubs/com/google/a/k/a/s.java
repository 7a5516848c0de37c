// Guava's AsyncFunction (com.google.common.util.concurrent.AsyncFunction) under the shortened name
// the code uses.
package com.google.a.k.a;

import com.google.common.util.concurrent.AsyncFunction;

public interface s<I, O> extends AsyncFunction<I, O> {
}
