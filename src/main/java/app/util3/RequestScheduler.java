/*
 * Runs the given subscribe logic on RxJava's io scheduler and delivers its events to the observer
 * on the Android main thread; both parameters are raw types.
 */
package app.util3;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RequestScheduler {

    public static void subscribe(ObservableOnSubscribe subscribe, Observer observer) {
        Observable.create(subscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
