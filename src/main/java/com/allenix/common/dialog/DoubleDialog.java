/*
 * Shows a two-button dialog in the whiteRoundDialog style that forwards its left and right taps to
 * a DoubleCallback; the back key and outside taps cannot close it. Callers chain the text and
 * color setters, then register the callback with setDoubleCallback, which returns void and so must
 * come last in a chain.
 */
package com.allenix.common.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.allenix.common.R;
import com.allenix.common.base.BaseClick;
import com.allenix.common.base.BaseDialog;
import com.allenix.common.databinding.DialogDoubleBinding;

public class DoubleDialog extends BaseDialog<DialogDoubleBinding> {
    private DoubleCallback mDoubleCallback;

    /**
     * buttonGravity goes into the same BaseDialog constructor slot where AloneDialog passes
     * Gravity.CENTER.
     */
    public DoubleDialog(Context context, int buttonGravity) {
        super(context, R.style.whiteRoundDialog, buttonGravity);
    }

    @Override
    protected int createContentView() {
        return R.layout.dialog_double;
    }

    @Override
    public void initView() {
        super.initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initWorkspaceAction() {
        // A DoubleOpt becomes the layout's click variable, and its BaseClick overrides route left
        // and right taps to the callback.
        dataBinding.setClick(new DoubleOpt());
    }

    public class DoubleOpt extends BaseClick {

        @Override
        public void leftClick() {
            // Without a callback either tap does nothing here.
            if (mDoubleCallback != null) {
                mDoubleCallback.leftCallback();
            }
        }

        @Override
        public void rightClick() {
            if (mDoubleCallback != null) {
                mDoubleCallback.rightCallback();
            }
        }
    }

    public DoubleDialog setLeftStr(String left) {
        // Null or empty text is skipped so the view keeps its current text; the color setters have
        // no check and apply any value.
        if (!TextUtils.isEmpty(left)) {
            dataBinding.leftTv.setText(left);
        }
        return this;
    }

    public DoubleDialog setLeftColor(int color) {
        dataBinding.leftTv.setTextColor(color);
        return this;
    }

    public DoubleDialog setRightStr(String right) {
        if (!TextUtils.isEmpty(right)) {
            dataBinding.rightTv.setText(right);
        }
        return this;
    }

    public DoubleDialog setRightColor(int color) {
        dataBinding.rightTv.setTextColor(color);
        return this;
    }

    public DoubleDialog setContentStr(String content) {
        if (!TextUtils.isEmpty(content)) {
            dataBinding.contentTv.setText(content);
        }
        return this;
    }

    public DoubleDialog setMyTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            dataBinding.titleTv.setText(title);
        }
        return this;
    }

    public void setDoubleCallback(DoubleCallback doubleCallback) {
        mDoubleCallback = doubleCallback;
    }

    public interface DoubleCallback {
        void leftCallback();

        void rightCallback();
    }
}
