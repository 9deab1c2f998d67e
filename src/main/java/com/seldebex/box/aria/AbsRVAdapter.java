/*
 * Base RecyclerView adapter: subclasses supply the layout per view type, build the holder and bind
 * each item, while the base inflates rows and routes full and payload binds to the right bindData.
 */
package com.seldebex.box.aria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter基类
 */
public abstract class AbsRVAdapter<T, Holder extends AbsHolder> extends RecyclerView.Adapter<Holder> {
    protected List<T> mData = new ArrayList<>();
    protected Context mContext;
    Holder holder;
    protected String TAG;

    public AbsRVAdapter(Context context, List<T> data) {
        // The list is kept, not copied, so the initial empty ArrayList is replaced and a null list
        // makes getItemCount throw.
        this.mData = data;
        this.mContext = context;
        // TAG is the simple class name, e.g. com.example.MyAdapter splits on dots to MyAdapter.
        String[] names = this.getClass().getName().split("\\.");
        TAG = names[names.length - 1];
    }

    /**
     * @param parent   ViewGroup
     * @param viewType holder viewType
     * @return Holder extends RecyclerView.ViewHolder
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // The holder field keeps only the most recently created holder.
        holder = getViewHolder(view, viewType);
        return holder;
    }

    protected abstract Holder getViewHolder(View view, int viewType);

    protected abstract int getLayoutId(int viewType);

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        // With no payloads the full bind runs; otherwise the payload overload receives them.
        if (payloads == null || payloads.isEmpty()) {
            bindData(holder, position, mData.get(position));
        } else {
            bindData(holder, position, mData.get(position), payloads);
        }
    }

    protected abstract void bindData(Holder holder, int position, T model);

    /**
     * Does nothing by default, so payload updates leave the row unchanged unless a subclass
     * overrides this.
     */
    protected void bindData(Holder holder, int position, T model, List<Object> payloads) {

    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
