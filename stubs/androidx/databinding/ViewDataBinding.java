// Stand-in for AndroidX data binding (not served): the base of generated bindings, with the
// pending-rebind step that runs executeBindings on the root view's thread.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;
    private boolean mPendingRebind;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    /**
     * Runs the bindings now, dropping a rebind that is still queued.
     */
    public void executePendingBindings() {
        mRoot.removeCallbacks(mRebindRunnable);
        mPendingRebind = false;
        executeBindings();
    }

    /**
     * Queues one rebind on the root; the view runs it once attached.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posts on the root here; the library uses a Choreographer frame callback on newer
        // platforms.
        mRoot.post(mRebindRunnable);
    }
}
