package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.DataObjectEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** Runs a request of the user server and hands its reply, or null when none came, to the main thread. */
final class UserRequests {

    private UserRequests() {
    }

    static <T> void run(Observable<DataObject<T>> request, Consumer<DataObject<T>> reply) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply, error -> reply.accept(null));
    }

    /** The reply as the screens' event: the server's status and message, or status -1 with no reply. */
    static DataObjectEvent event(int type, DataObject<?> reply) {
        return reply == null ? new DataObjectEvent(type, -1, null)
                : new DataObjectEvent(type, reply.getStatus(), reply.getMsg());
    }
}
