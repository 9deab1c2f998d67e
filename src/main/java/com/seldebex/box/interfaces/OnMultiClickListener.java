/*
 * Wraps a click listener so that clicks closer together than MIN_CLICK_DELAY_TIME are dropped.
 * Because lastClickTime is static, the limit is shared across every instance, not kept per button.
 */
package com.seldebex.box.interfaces;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Starting from 0, the first click always passes. With a click at 5000 ms, a click at 5600
        // is dropped; a dropped click leaves lastClickTime unchanged, so a click at 6000 passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
