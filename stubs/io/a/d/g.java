// RxJava 2's Consumer (io.reactivex.functions.Consumer) under the shortened name the code uses.
package io.a.d;

import io.reactivex.functions.Consumer;

public interface g<T> extends Consumer<T> {
}
