/*
 * Shows a centered progress dialog, sized to its content, that the user cannot close by back press
 * or outside tap, so whoever shows it must also dismiss it.
 */
package com.allenix.facelib.utils.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.allenix.facelib.R;

public class LoadingDialog extends Dialog {

    private ProgressBar mAvi;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from an overridable method, so a subclass can supply another view by
        // overriding getDialogViewId.
        setContentView(getDialogViewId());
        mAvi = findViewById(R.id.pb);

        setLocation();
        // Neither an outside tap nor a back press cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public int getDialogViewId() {
        return R.layout.loading_dialog_view;
    }


    public void setLocation() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
    }

}
