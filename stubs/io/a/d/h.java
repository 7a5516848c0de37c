// RxJava 2's Function (io.reactivex.functions.Function) under the shortened name the code uses.
package io.a.d;

import io.reactivex.functions.Function;

public interface h<T, R> extends Function<T, R> {
}
