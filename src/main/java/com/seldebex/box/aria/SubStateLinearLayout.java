/*
 * A LinearLayout subclass that adds no behaviour; its three constructors only pass through, so it
 * can be built in code or inflated from XML with or without a default style.
 */
package com.seldebex.box.aria;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * item_group_download 中子任务列表的容器
 */
public class SubStateLinearLayout extends LinearLayout {

    public SubStateLinearLayout(Context context) {
        super(context);
    }

    public SubStateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubStateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
