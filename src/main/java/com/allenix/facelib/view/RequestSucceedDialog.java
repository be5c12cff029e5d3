/*
 * Builds a success dialog with a single finish button through a Builder, since the constructor is
 * private. create makes the button dismiss the dialog and, once it is dismissed, run the caller's
 * listener with the button view. A back press closes it too, but then no listener runs because the
 * dismiss listener is only set by the button.
 */
package com.allenix.facelib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenix.facelib.R;

public class RequestSucceedDialog extends Dialog {

    private RequestSucceedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private RequestSucceedDialog mDialog;
        private View mLayout;
        private View finishBtn;

        private View.OnClickListener finishedClickListener;

        public Builder(Context context) {
            mDialog = new RequestSucceedDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.dialog_status_success, null, false);
            finishBtn = mLayout.findViewById(R.id.finish_btn);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setFinishedClickListener(View.OnClickListener finishedClickListener) {
            this.finishedClickListener = finishedClickListener;
            return this;
        }

        public RequestSucceedDialog create() {
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            // Only outside taps are blocked; a back press still dismisses.
            mDialog.setCanceledOnTouchOutside(false);
            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The listener is installed at tap time and read at dismiss, so
                    // setFinishedClickListener after create still takes effect; a null listener is
                    // skipped.
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (null != finishedClickListener) {
                                finishedClickListener.onClick(view);
                            }
                        }
                    });
                    mDialog.dismiss();
                }
            });

            return mDialog;
        }
    }

}
