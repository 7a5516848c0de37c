// A source of at most one value under the shortened name the code uses, standing for both RxJava 2's
// MaybeOnSubscribe and MaybeSource (io.reactivex): it is given an emitter, and subscribed as a source
// it runs as Maybe.create(this) does. The EXIF geotag source is handed on as the source to resume
// with (a MaybeSource) while it emits through an emitter, which catches what it throws.
package io.a;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;

public interface j_2<T> extends MaybeSource<T>, MaybeOnSubscribe<T> {
    @Override
    default void subscribe(final MaybeObserver<? super T> observer) {
        Maybe.create(this).subscribe(observer);
    }
}
