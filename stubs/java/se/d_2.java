// Stand-in for RxJava's Function under the obfuscated name the app's code uses (se.d_2).
package se;

public interface d_2<T, R> extends io.reactivex.rxjava3.functions.Function<T, R> {
}
