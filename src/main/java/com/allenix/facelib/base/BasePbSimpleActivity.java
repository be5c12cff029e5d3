/*
 * Base for the SDK screens: onCreate fixes orientation, sets the view from createLayoutId, binds
 * ButterKnife, registers with ActivityController and then calls initPresenter, initData and
 * initListener in that order. Touch handling passes each press to EditTextUtil, and the resource
 * overrides force default configuration values and a width-based xdpi, while attachBaseContext
 * applies LocaleManager's locale.
 */
package com.allenix.facelib.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allenix.facelib.utils.ActivityController;
import com.allenix.facelib.utils.EditTextUtil;
import com.allenix.facelib.utils.LocaleManager;
import com.allenix.facelib.utils.ScreenOrientationUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * base of other
 */
public abstract class BasePbSimpleActivity extends RxAppCompatActivity {

    private View mTitleView;
    private Unbinder binder;

    protected Context mContext;
    protected Activity mActivity;
    /**
     * 右侧图标
     */
    protected ImageView mIv_rightIco;

    protected abstract View createLayoutId();

    protected abstract void initData();

    protected abstract void initListener();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 8.0 a translucent or floating activity that asks for a fixed orientation
        // throws, so those get fixOrientation; every other case locks to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ScreenOrientationUtil.isTranslucentOrFloating(this)) {
            ScreenOrientationUtil.fixOrientation(this);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(createLayoutId());

        this.mActivity = this;
        this.mContext = this;

        // Binding follows setContentView so the annotated views already exist; onDestroy unbinds
        // them.
        binder = ButterKnife.bind(this);
        // Registration lets LivingFaceManager.closePbSdk finish this screen.
        ActivityController.getInstance().addActivity(this);
        // The presenter is ready before initData and initListener, which may use it.
        initPresenter();
        initData();
        initListener();
    }

    protected void initPresenter() {
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 隐藏键盘并清除焦点
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // Only ACTION_DOWN reaches EditTextUtil, with the focused view, which may be null.
            EditTextUtil.getInstance().setEditText(this, view, event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            super.getResources();
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults sets fontScale to 1, so the system font-size setting does not scale text
        // on these screens.
        config.setToDefaults();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // A pt value converts as value × xdpi / 72, so this makes the screen 750 pt wide: a
        // 1080-px screen gets xdpi 103.68 and 1 pt = 1.44 px.
        metrics.xdpi = metrics.widthPixels * 72f / 750;
        super.getResources().getDisplayMetrics().xdpi = metrics.xdpi;
        resources.updateConfiguration(config, metrics);
        return resources;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Keeps the incoming uiMode, so night mode still follows the request while everything
            // else is copied from the current resources.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.getInstance().setLocale(newBase));
    }

}
