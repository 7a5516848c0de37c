// A source of at most one value under the shortened name the code uses: RxJava 2's MaybeSource and
// MaybeOnSubscribe (io.reactivex) are both subscribed with one receiver, an i_2.
package io.a;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public interface j_2<T> {
    void subscribe(i_2<? super T> observer);

    /** The source as a real Maybe. */
    static <T> Maybe<T> toMaybe(final j_2<T> source) {
        if (source instanceof h_2) {
            return ((h_2<T>) source).maybe;
        }
        return Maybe.create(new MaybeOnSubscribe<T>() {
            @Override
            public void subscribe(final MaybeEmitter<T> emitter) {
                source.subscribe(i_2.of(emitter));
            }
        });
    }
}
