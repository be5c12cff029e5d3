/*
 * Checks DisposableManager's shared instance. Removing a tag forgets its Disposable without
 * disposing it, and cancelling a tag disposes only that one. Cancelling all then disposes whatever
 * is still held.
 */
package com.allenix.common.net;

import static org.junit.Assert.assertEquals;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisposableManagerTest {
    @Test
    public void cancelDisposesByTagAndRemoveOnlyForgets() {
        DisposableManager manager = DisposableManager.getInstance();
        Disposable kept = Disposables.empty();
        Disposable one = Disposables.empty();
        Disposable rest = Disposables.empty();
        manager.addDisposable("kept", kept);
        manager.addDisposable("one", one);
        manager.addDisposable("rest", rest);
        // kept is removed before any cancel, so the later cancelAllDisposable must leave it
        // undisposed.
        manager.removeDisposable("kept");
        manager.cancelDisposable("one");
        assertEquals("false true false", kept.isDisposed() + " " + one.isDisposed() + " " + rest.isDisposed());
        manager.cancelAllDisposable();
        assertEquals("false true", kept.isDisposed() + " " + rest.isDisposed());
    }
}
