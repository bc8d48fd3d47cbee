package com.torvenix.chongya.core.utils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/** A subscriber that takes every item; subclasses override what they handle. */
public class BaseSubscriber<T> implements Subscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
