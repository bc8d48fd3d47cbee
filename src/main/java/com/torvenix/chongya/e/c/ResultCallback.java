/*
 * Hands back one result of type T through a single method.
 */
package com.torvenix.chongya.e.c;

public interface ResultCallback<T> {
    void onResult(T result);
}
