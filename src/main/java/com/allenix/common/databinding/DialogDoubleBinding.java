/*
 * Binds the dialog_double layout's four text views and routes taps on leftTv and rightTv to
 * leftClick and rightClick on the click variable. Both listeners are attached once, during the
 * first binding pass. Each tap then dispatches to the click object that is current when the tap
 * happens.
 */
package com.allenix.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.allenix.common.R;
import com.allenix.common.base.BaseClick;
import com.allenix.common.generated.callback.OnClickListener;

/**
 * Binding of layout dialog_double: variable click (BaseClick), leftTv calls click.leftClick()
 * and rightTv click.rightClick().
 */
public class DialogDoubleBinding extends ViewDataBinding implements OnClickListener.Listener {
    public final TextView contentTv;
    public final TextView leftTv;
    public final TextView rightTv;
    public final TextView titleTv;
    private BaseClick mClick;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Starting at -1 means the first executeBindings sees bit 0x2 set and attaches both listeners;
     * setClick only marks bit 0x1.
     */
    private long mDirtyFlags = -1;

    public DialogDoubleBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.contentTv = root.findViewById(R.id.contentTv);
        this.leftTv = root.findViewById(R.id.leftTv);
        this.rightTv = root.findViewById(R.id.rightTv);
        this.titleTv = root.findViewById(R.id.titleTv);
        mCallback1 = new OnClickListener(this, 1);
        // Ids 1 and 2 tell the two buttons apart when _internalCallbackOnClick is called.
        mCallback2 = new OnClickListener(this, 2);
        requestRebind();
    }

    public void setClick(BaseClick click) {
        this.mClick = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only on the first pass; the listeners need no re-attaching because they look up
        // mClick on each tap.
        if ((dirtyFlags & 0x2L) != 0) {
            this.leftTv.setOnClickListener(mCallback1);
            this.rightTv.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        BaseClick click = mClick;
        if (click == null) {
            return;
        }
        // Any sourceId other than 1 is handled as the right button, so id 2 calls rightClick.
        if (sourceId == 1) {
            click.leftClick();
        } else {
            click.rightClick();
        }
    }

    /**
     * BaseDialog finds and calls this static bind(View) reflectively.
     */
    public static DialogDoubleBinding bind(View view) {
        return new DialogDoubleBinding(null, view);
    }
}
