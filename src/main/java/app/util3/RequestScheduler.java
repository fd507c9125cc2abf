package app.util3;

import reactive.Observable;
import reactive.ObservableOnSubscribe;
import reactive.Observer;

import schedulers.IoScheduler;
import androidschedulers.Schedulers;

public class RequestScheduler {

    public static void subscribe(ObservableOnSubscribe subscribe, Observer observer) {
        Observable.create(subscribe)
                .subscribeOn(IoScheduler.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(observer);
    }

}
