package com.torvenix.pellanix.rx;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/** A subscriber that takes every item; a caller handles the items, errors are only printed. */
public abstract class RxSubscriber<T> implements Subscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
