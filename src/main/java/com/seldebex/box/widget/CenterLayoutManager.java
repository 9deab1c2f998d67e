/*
 * A LinearLayoutManager that adds no behaviour; its one constructor passes orientation and
 * reverseLayout to the superclass.
 */
package com.seldebex.box.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The share dialogs' horizontal channel lists.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
