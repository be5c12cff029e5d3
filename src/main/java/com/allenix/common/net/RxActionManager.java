/*
 * Contract for tracking RxJava Disposables by tag: add, remove, cancel one, cancel all.
 */
package com.allenix.common.net;

import io.reactivex.disposables.Disposable;

public interface RxActionManager<T> {
    void add(T tag, Disposable disposable);

    void remove(T tag);

    void cancel(T tag);

    void cancelAll();

}
