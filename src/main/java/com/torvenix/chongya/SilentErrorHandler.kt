package com.torvenix.chongya

import io.reactivex.functions.Consumer

// Ignores every error passed to RxJava's global error handler
object SilentErrorHandler : Consumer<Throwable> {
    /**
     * Nothing is logged, so errors that reach here leave no trace.
     */
    override fun accept(throwable: Throwable?) {
    }
}
