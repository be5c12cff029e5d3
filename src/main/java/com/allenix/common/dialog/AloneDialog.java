/*
 * Shows a centred single-button dialog in the whiteRoundDialog style that neither the back key nor
 * an outside tap can close. Callers chain the text setters after construction and learn of the
 * button press only through the AloneCallBack given to setAloneCallBack.
 */
package com.allenix.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.allenix.common.R;
import com.allenix.common.base.BaseDialog;
import com.allenix.common.databinding.DialogAloneBinding;

public class AloneDialog extends BaseDialog<DialogAloneBinding> {
    private AloneCallBack mAloneCallBack;

    public AloneDialog(Context context) {
        super(context, R.style.whiteRoundDialog, Gravity.CENTER);
    }

    @Override
    protected int createContentView() {
        return R.layout.dialog_alone;
    }

    @Override
    public void initView() {
        super.initView();
        // Both flags are off, so the dialog can only be closed from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initWorkspaceAction() {
        // Sets an AloneOpt as the layout's click variable so layout expressions can call its
        // click().
        dataBinding.setClick(new AloneOpt());
    }

    public class AloneOpt {
        public void click() {
            // With no callback registered the tap does nothing.
            if (mAloneCallBack != null) {
                mAloneCallBack.clickEnter();
            }
        }
    }

    public AloneDialog setBottomStr(String message) {
        // Null or empty text is ignored and the view keeps its current text; the title and content
        // setters follow the same rule.
        if (!TextUtils.isEmpty(message)) {
            dataBinding.bottomTv.setText(message);
        }
        return this;
    }

    public AloneDialog setContentStr(String content) {
        if (!TextUtils.isEmpty(content)) {
            dataBinding.contentTv.setText(content);
        }
        return this;
    }

    public AloneDialog setMyTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            dataBinding.titleTv.setText(title);
        }
        return this;
    }

    public AloneDialog setAloneCallBack(AloneCallBack aloneCallBack) {
        mAloneCallBack = aloneCallBack;
        return this;
    }

    public interface AloneCallBack {
        void clickEnter();
    }
}
