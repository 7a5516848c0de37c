// Guava's Predicate (com.google.common.base.Predicate) under the shortened name the code uses.
package com.google.a.a;

import com.google.common.base.Predicate;

public interface az<T> extends Predicate<T> {
}
