package com.allenix.common.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.lang.reflect.ParameterizedType;

/**
 * Dialog whose content is the layout from createContentView(), bound by the binding class B
 * (its static bind(View)); gravity places the window.
 */
public abstract class BaseDialog<B extends ViewDataBinding> extends Dialog {
    protected B dataBinding;
    private final int mGravity;

    public BaseDialog(Context context, int theme, int gravity) {
        super(context, theme);
        mGravity = gravity;
        // This runs inside the superclass constructor, so subclass fields are not yet initialised
        // when createContentView and initWorkspaceAction run.
        dataBinding = bind(LayoutInflater.from(context).inflate(createContentView(), null));
        setContentView(dataBinding.getRoot());
        initView();
        initWorkspaceAction();
    }

    /**
     * The layout id of the content.
     */
    protected abstract int createContentView();

    public void initView() {
        // Needs the window, which exists once the Dialog constructor has run.
        getWindow().setGravity(mGravity);
    }

    protected abstract void initWorkspaceAction();

    @SuppressWarnings("unchecked")
    private B bind(View root) {
        // Works only for a direct subclass that names B as a concrete class; a further subclass
        // has a plain Class here and the cast throws.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (B) type.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            // A binding class without a static bind(View) ends up here.
            throw new IllegalStateException(e);
        }
    }
}
