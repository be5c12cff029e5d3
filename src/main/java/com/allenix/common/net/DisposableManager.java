/*
 * Process-wide registry that maps string tags to RxJava Disposables, so work started in one place
 * can be cancelled elsewhere by tag. getInstance creates the single instance lazily under a class
 * lock, and all methods share one static map with no further locking.
 */
package com.allenix.common.net;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DisposableManager {
    private static DisposableManager sDisposableManager;
    private static Map<String, Disposable> sMap;

    private DisposableManager() {
        sMap = new HashMap<>();
    }

    public static DisposableManager getInstance() {
        if (sDisposableManager == null) {
            synchronized (DisposableManager.class) {
                if (sDisposableManager == null) {
                    sDisposableManager = new DisposableManager();
                }
            }
        }
        return sDisposableManager;
    }

    public void addDisposable(String tag, Disposable disposable) {
        // Putting an existing tag replaces the old Disposable without disposing it.
        sMap.put(tag, disposable);
    }

    public void removeDisposable(String tag) {
        if (sMap.isEmpty()) return;
        // Only forgets the tag; the Disposable is not disposed.
        sMap.remove(tag);
    }

    public void removeAllDisposable() {
        if (sMap.isEmpty()) return;
        sMap.clear();
    }

    public void cancelDisposable(String tag) {
        if (sMap.isEmpty()) return;
        Disposable disposable = sMap.get(tag);
        // Unknown tags are ignored, and a found Disposable is disposed before its entry is
        // dropped.
        if (disposable == null) return;
        disposable.dispose();
        sMap.remove(tag);
    }

    public void cancelAllDisposable() {
        if (sMap.isEmpty()) return;
        // cancelDisposable removes entries, so iterate over a copy of the keys
        Iterator<String> iterator = new ArrayList<>(sMap.keySet()).iterator();
        while (iterator.hasNext()) {
            cancelDisposable(iterator.next());
        }
    }
}
