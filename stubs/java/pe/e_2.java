// Stand-in for RxJava's ObservableOnSubscribe under the obfuscated name the app's code uses
// (pe.e_2, a = subscribe); it is a real io.reactivex.rxjava3 ObservableOnSubscribe.
package pe;

import io.reactivex.rxjava3.core.ObservableEmitter;

public interface e_2<T> extends io.reactivex.rxjava3.core.ObservableOnSubscribe<T> {
    /** subscribe */
    void a(d_2<T> emitter) throws Throwable;

    @Override
    default void subscribe(ObservableEmitter<T> emitter) throws Throwable {
        a(new d_2<>(emitter));
    }
}
