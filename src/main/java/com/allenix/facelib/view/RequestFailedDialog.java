/*
 * Builds a failure dialog with exit and retry buttons through a Builder, since the constructor is
 * private. The Builder inflates the layout and finds the buttons up front; create wires each
 * button to dismiss the dialog and then, from the dismiss listener, run the matching caller
 * listener with the tapped button. A back press closes the dialog without running either listener,
 * because a dismiss listener is only installed by a button tap.
 */
package com.allenix.facelib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenix.facelib.R;

public class RequestFailedDialog extends Dialog {

    private RequestFailedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private RequestFailedDialog mDialog;
        private View mLayout;
        private View exitBtn;
        private View retryBtn;

        private View.OnClickListener exitClickListener;
        private View.OnClickListener retryClickListener;

        public Builder(Context context) {
            mDialog = new RequestFailedDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.dialog_status_failed, null, false);

            exitBtn = mLayout.findViewById(R.id.exit_btn);
            retryBtn = mLayout.findViewById(R.id.retry_btn);
            // The layout is attached here and set again as the content view in create.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setExitClickListener(View.OnClickListener exitClickListener) {
            this.exitClickListener = exitClickListener;
            return this;
        }

        public Builder setRetryClickListener(View.OnClickListener retryClickListener) {
            this.retryClickListener = retryClickListener;
            return this;
        }

        /**
         * The dialog can be closed by back press but not by an outside tap. Calling create more
         * than once rebinds the buttons on the same dialog and returns that same instance.
         */
        public RequestFailedDialog create() {
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Each tap replaces the dismiss listener, so only the button that caused this
                    // dismissal runs its listener, after the dialog is gone.
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (null != exitClickListener) {
                                // The listener field is read at dismiss time, so one set after
                                // create still runs; null is skipped.
                                exitClickListener.onClick(view);
                            }
                        }
                    });
                    mDialog.dismiss();
                }
            });
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Read at dismiss time like the exit listener; it receives the retry
                            // button.
                            if (null != retryClickListener) {
                                retryClickListener.onClick(view);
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
