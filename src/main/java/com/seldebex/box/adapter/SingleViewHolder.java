/*
 * Holds a row's ViewBinding whose root is the holder's item view, so binders reach the row's views
 * without lookups.
 */
package com.seldebex.box.adapter;

import androidx.viewbinding.ViewBinding;

/**
 * CommonAdapter 的 ViewHolder，持有一行的 ViewBinding
 */
public class SingleViewHolder extends ComViewHolder {
    private final ViewBinding binding;

    public SingleViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public ViewBinding getBinding() {
        return binding;
    }
}
