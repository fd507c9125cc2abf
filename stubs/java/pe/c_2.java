// Stand-in for RxJava's Observable under the obfuscated name the app's code uses (pe.c_2): holds a
// real io.reactivex.rxjava3 Observable and hands each call on to it.
package pe;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

public final class c_2<T> {
    private final Observable<T> real;

    private c_2(Observable<T> real) {
        this.real = real;
    }

    /** fromIterable */
    public static <T> c_2<T> d(Iterable<? extends T> source) {
        return new c_2<>(Observable.fromIterable(source));
    }

    /** observeOn */
    public c_2<T> k(Scheduler scheduler) {
        return new c_2<>(real.observeOn(scheduler));
    }

    /** subscribeOn */
    public c_2<T> f(Scheduler scheduler) {
        return new c_2<>(real.subscribeOn(scheduler));
    }

    /** map */
    public <R> c_2<R> e(io.reactivex.rxjava3.functions.Function<? super T, ? extends R> mapper) {
        return new c_2<>(real.map(mapper));
    }

    /** subscribe */
    public void a(Observer<? super T> observer) {
        real.subscribe(observer);
    }
}
