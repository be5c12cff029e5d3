/*
 * Binds the dialog_alone layout to its three text views and forwards a tap on bottomTv to the
 * click variable. The click listener is attached during the first binding pass. Each tap then
 * reads whatever click object is current at that moment.
 */
package com.allenix.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.allenix.common.R;
import com.allenix.common.dialog.AloneDialog;
import com.allenix.common.generated.callback.OnClickListener;

/**
 * Binding of layout dialog_alone: variable click (AloneDialog.AloneOpt), bottomTv calls
 * click.click().
 */
public class DialogAloneBinding extends ViewDataBinding implements OnClickListener.Listener {
    public final TextView bottomTv;
    public final TextView contentTv;
    public final TextView titleTv;
    private AloneDialog.AloneOpt mClick;
    private final View.OnClickListener mCallback1;
    /**
     * Starting at -1 sets every bit, including 0x2, so the first executeBindings attaches the
     * listener.
     */
    private long mDirtyFlags = -1;

    public DialogAloneBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.bottomTv = root.findViewById(R.id.bottomTv);
        this.contentTv = root.findViewById(R.id.contentTv);
        this.titleTv = root.findViewById(R.id.titleTv);
        // The id 1 comes back as sourceId in _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        requestRebind();
    }

    public void setClick(AloneDialog.AloneOpt click) {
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
        // Only the first pass has bit 0x2 set; setClick marks bit 0x1, so later passes leave the
        // listener as it is.
        if ((dirtyFlags & 0x2L) != 0) {
            this.bottomTv.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The field is read when the tap happens, so a click object set after binding still
        // receives it; a null click makes the tap do nothing.
        AloneDialog.AloneOpt click = mClick;
        if (click != null) {
            click.click();
        }
    }

    /**
     * Uses no binding component; BaseDialog calls this method reflectively through its type
     * argument.
     */
    public static DialogAloneBinding bind(View view) {
        return new DialogAloneBinding(null, view);
    }
}
