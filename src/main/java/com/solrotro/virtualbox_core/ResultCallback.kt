package com.solrotro.virtualbox_core

/** Hands back the result of a sandbox operation. */
interface ResultCallback<T> {
    fun onResult(t: T)
}
