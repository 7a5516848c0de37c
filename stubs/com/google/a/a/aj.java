// Guava's Function (com.google.common.base.Function) under the shortened name the code uses.
package com.google.a.a;

import com.google.common.base.Function;

public interface aj<F, T> extends Function<F, T> {
}
