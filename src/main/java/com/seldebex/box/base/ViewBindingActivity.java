package com.seldebex.box.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ComponentActivity;
import androidx.viewbinding.ViewBinding;

import com.hjq.toast.ToastUtils;
import com.seldebex.box.utils.LoadingDialog;

/**
 * Base of every screen. The binding from onCreateViewBinding becomes the content view, the screen
 * is registered with AppManager until onDestroy, and then initView, initPresenter and initData run
 * in that order.
 */
public abstract class ViewBindingActivity<T extends ViewBinding> extends ComponentActivity implements View.OnClickListener {

    protected T bd;
    protected Context mContext;

    protected abstract T onCreateViewBinding(LayoutInflater layoutInflater);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        bd = onCreateViewBinding(getLayoutInflater());
        setContentView(bd.getRoot());
        AppManager.getAppManager().addActivity(this);
        initView();
        // Runs after initView, so a presenter may use the views and dialogs made there.
        initPresenter();
        initData();
    }

    public abstract void initView();

    protected void initPresenter() {
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void goToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void goToActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void goToActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen as the app's main one: the back stack is cleared, so back leaves the app.
     */
    public void goToActivityMain(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void finishThis() {
        finish();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void showLoading() {
        LoadingDialog.showLoading(this, "加载中...");
    }

    public void hideLoading() {
        LoadingDialog.hideLoading();
    }

    /**
     * Makes this screen the click listener of every view given.
     */
    public void initClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    //透明状态栏和导航栏
    public void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onClick(View v) {
    }
}
