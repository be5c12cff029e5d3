/*
 * Shows a centered, non-cancelable dialog with a title, a message and two tappable texts, and
 * forwards each tap to a DoubleCallback. The views are looked up in onCreate, which runs on first
 * show, so the chained text and color setters can only be called after that; before it their view
 * fields are still null. Taps only call the callback and never close the dialog, so the callback
 * decides whether to dismiss it.
 */
package com.allenix.facelib.utils.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenix.facelib.R;

public class DoubleDialog extends Dialog {

    private TextView mContactsTv;

    private TextView mLeftTv;
    private TextView mRightTv;
    private TextView mTitle;

    /**
     * Null until setDoubleCallback is called; taps arriving before then are ignored.
     */
    private DoubleCallback mDoubleCallback;

    public DoubleDialog(Context context) {
        super(context, R.style.whiteRoundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doubl);

        // Back presses and outside taps cannot close it, so the caller must dismiss it itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setLocation();

        initView();
        initListener();
    }

    private void initView() {
        mContactsTv = findViewById(R.id.contentTv);
        mTitle = findViewById(R.id.titleTv);

        mLeftTv = findViewById(R.id.leftTv);
        mRightTv = findViewById(R.id.rightTv);
    }

    public void setLocation() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Wrap content on both sides lets the layout decide the size, and the gravity centers
            // the window.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
    }

    private void initListener() {
        // The callback field is read on each click, so a callback set after onCreate still
        // receives taps.
        mLeftTv.setOnClickListener(v -> {
            if (null != mDoubleCallback) {
                mDoubleCallback.leftCallback();
            }
        });

        mRightTv.setOnClickListener(v -> {
            if (null != mDoubleCallback) {
                mDoubleCallback.rightCallback();
            }
        });

    }

    /**
     * A null or empty string leaves the layout's own text in place; each setter returns this for
     * chaining.
     */
    public DoubleDialog setLeftStr(String leftStr) {
        if (!TextUtils.isEmpty(leftStr)) {
            mLeftTv.setText(leftStr);
        }
        return this;
    }

    public DoubleDialog setLeftColor(int leftColor) {
        mLeftTv.setTextColor(leftColor);
        return this;
    }

    public DoubleDialog setRightStr(String rightStr) {
        if (!TextUtils.isEmpty(rightStr)) {
            mRightTv.setText(rightStr);
        }
        return this;
    }

    public DoubleDialog setRightColor(int rightColor) {
        mRightTv.setTextColor(rightColor);
        return this;
    }


    public DoubleDialog setContentStr(String content) {
        if (!TextUtils.isEmpty(content)) {
            mContactsTv.setText(content);
        }
        return this;
    }

    public DoubleDialog setMyTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        return this;
    }

    /**
     * Replaces any earlier callback; passing null makes later taps do nothing.
     */
    public void setDoubleCallback(DoubleCallback doubleCallback) {
        mDoubleCallback = doubleCallback;
    }

    public interface DoubleCallback {
        void leftCallback();

        void rightCallback();
    }

}
