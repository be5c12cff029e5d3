/*
 * Builds a non-interactive busy dialog whose image spins with a rotation animation; the private
 * constructor leaves the Builder as the only way to make one. The animation starts in the Builder
 * constructor, before the dialog is shown, and create only sets the content and the cancel rules.
 */
package com.allenix.facelib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.allenix.facelib.R;

public class RequestProcessingDialog extends Dialog {

    private RequestProcessingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private RequestProcessingDialog mDialog;
        private View mLayout;
        private ImageView imageView;


        public Builder(Context context) {
            mDialog = new RequestProcessingDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.dialog_request_processing, null, false);
            imageView = mLayout.findViewById(R.id.image);
            // The linear interpolator replaces whatever the animation resource sets, so the
            // rotation speed stays constant.
            Animation am = AnimationUtils.loadAnimation(context, R.anim.process_rotate_anim);
            am.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(am);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        public RequestProcessingDialog create() {
            mDialog.setContentView(mLayout);
            // A back press can close it but an outside tap cannot; no listener is notified either
            // way.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
