/*
 * Base RecyclerView holder that sends taps on the whole item view to an optional listener with the
 * item's current position, and lets subclasses find child views in init, which the constructor
 * calls.
 */
package com.seldebex.box.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ComViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
    OnItemClickListener onItemClickListener;
    public ComViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        init(view);
    }


    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // The position is read at click time, so it stays right after items above move; a null
            // listener makes the tap do nothing.
            onItemClickListener.onItemClick(getLayoutPosition(), view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void init(View view) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

}
