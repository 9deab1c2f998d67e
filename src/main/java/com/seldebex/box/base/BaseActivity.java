package com.seldebex.box.base;

import java.lang.reflect.ParameterizedType;

import androidx.viewbinding.ViewBinding;

/**
 * A screen with a presenter. P is made from the subclass's first type argument, so the subclass
 * must name its presenter class directly, e.g. BaseActivity&lt;LoginPresenter, ...&gt;.
 */
public abstract class BaseActivity<P extends BasePresenter, VB extends ViewBinding> extends ViewBindingActivity<VB> {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void initPresenter() {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        Class<P> presenterClass = (Class<P>) type.getActualTypeArguments()[0];
        try {
            mPresenter = presenterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + presenterClass.getName(), e);
        }
        mPresenter.attach(this, this, this);
        mPresenter.onAttached();
    }
}
