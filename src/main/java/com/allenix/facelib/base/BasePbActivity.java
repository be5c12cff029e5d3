/*
 * Adds a presenter to the shared base screen: BasePbSimpleActivity.onCreate calls initPresenter,
 * which creates the presenter once through createPresenter and attaches this activity as its view,
 * and onDestroy detaches and drops it. The resource, configuration and locale overrides repeat
 * those of the superclass.
 */
package com.allenix.facelib.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.allenix.facelib.utils.LocaleManager;

import io.reactivex.ObservableTransformer;

/**
 * base of presenter
 */
public abstract class BasePbActivity<V extends BaseView, P extends BasePresenter<V>> extends BasePbSimpleActivity implements BaseView {

    public P presenter;

    @Override protected void initPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                // The cast is unchecked; the subclass must implement V for the presenter's calls
                // on its view to work.
                presenter.attachView((V) this);
            }
        }
    }

    protected abstract P createPresenter();

    @Override protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Meets BaseView by handing out the RxLifecycle transformer, which ends a subscription at
        // the matching lifecycle event.
        return this.bindToLifecycle();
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
        config.setToDefaults();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Same 750-pt-wide scaling as the superclass, e.g. a 1080-px-wide screen gives xdpi
        // 103.68.
        metrics.xdpi = metrics.widthPixels * 72f / 750;
        super.getResources().getDisplayMetrics().xdpi = metrics.xdpi;
        resources.updateConfiguration(config, metrics);
        return resources;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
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
