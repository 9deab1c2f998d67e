package com.seldebex.box.base;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * Base of the contracts' presenters. BaseActivity attaches the screen as the view, its context and
 * itself as the lifecycle owner that requests are bound to, then calls onAttached.
 */
public abstract class BasePresenter<V> {

    protected V mView;
    protected Context mContext;
    protected LifecycleOwner mLifecycleOwner;

    public void attach(V view, Context context, LifecycleOwner lifecycleOwner) {
        this.mView = view;
        this.mContext = context;
        this.mLifecycleOwner = lifecycleOwner;
    }

    public abstract void onAttached();
}
