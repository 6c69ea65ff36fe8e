// Stand-in for BRVAH 2.x's BaseQuickAdapter (not served): only the members this app calls.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data != null ? data : new ArrayList<>();
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    /** Replaces the shown list with this one (the list itself, not a copy). */
    public void setNewData(List<T> data) {
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts only the data items. BRVAH also counts header, footer, empty and load-more views,
        // which this stub lacks.
        return data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Always a plain BaseViewHolder cast to K, whereas BRVAH builds an instance of the K
        // subclass by reflection.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(this, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }
}
