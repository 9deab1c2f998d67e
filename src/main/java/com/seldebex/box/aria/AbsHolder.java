/*
 * ViewHolder that caches child views by id, so repeated lookups of a found view skip the view-tree
 * search.
 */
package com.seldebex.box.aria;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 基类viewHolder
 */
public class AbsHolder extends RecyclerView.ViewHolder {
    private View mView;

    //通过spare集合，将已经findViewById过的view添加到集合缓存，已达到重用的目的
    private SparseArray<View> mViews;

    public AbsHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
        this.mViews = new SparseArray<View>();
    }

    /**
     * @param viewId viewID
     * @param <T>
     * @return T extends View
     */
    public <T extends View> T findViewById(int viewId) {
        View view = mViews.get(viewId);
        // A missing id yields null and null is stored, so the cache misses again and the search
        // repeats on each call.
        if (view == null) {
            view = mView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is used.
        return (T) view;
    }
}
