package com.pellanix.basecommonlib.utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

/**
 * A subscriber for Flowables and Observables that only needs onNext: it asks for every item,
 * logs errors and ignores completion unless overridden.
 */
public abstract class CallbackSubscriber<T> implements FlowableSubscriber<T>, Observer<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        BmLogUtils.e("CallbackSubscriber", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
