/*
 * Generic RecyclerView adapter over a caller-owned list: subclasses build holders in
 * createComViewHolder and fill them in onBindItem, while this class passes the shared click
 * listener to each new holder. The list is kept by reference, so changes to it show after the
 * usual notify calls.
 */
package com.seldebex.box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<SingleViewHolder> {
    private ComViewHolder.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(ComViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected LayoutInflater mInflater;
    protected List<T> datalist;

    public CommonAdapter(Context context, List<T> datalist) {
        this.datalist = datalist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // No recycled view exists at this point, so null is always passed as convertView and
        // subclasses must inflate from parent.
        SingleViewHolder singleViewHolder = createComViewHolder(null, viewType, viewGroup);
        // The listener is copied into each holder when it is created, so calling
        // setOnItemClickListener later only reaches holders created after that call.
        singleViewHolder.setOnItemClickListener(onItemClickListener);
        return singleViewHolder;
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, int position) {
        onBindItem(holder, position, datalist.get(position));
    }


    protected abstract SingleViewHolder createComViewHolder(View convertView, int viewType, ViewGroup parent);

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called and datalist.get
        // is never reached.
        return datalist == null ? 0 : datalist.size();
    }

    /**
     * Does nothing by default, so a subclass that does not override it shows unfilled rows.
     */
    public void onBindItem(SingleViewHolder holder, int position, T item) {

    }


}
