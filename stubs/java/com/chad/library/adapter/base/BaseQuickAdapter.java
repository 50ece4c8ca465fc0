/*
 * Stand-in for BaseQuickAdapter of the BaseRecyclerViewAdapterHelper library
 * (com.chad.library.adapter.base), written from this app's calls of it.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that inflates one item layout per row and lets the subclass fill it in
 * convert. While the data is empty and an empty view is set, that view is the only row.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_EMPTY = 1;

    /** The RecyclerView's context, set when the first row is created. */
    public Context mContext;

    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills the row helper holds with item, the row at position. */
    protected abstract void convert(BaseViewHolder helper, T item, int position);

    /** The adapter's own list: changes made to it show after notifyDataSetChanged. */
    public List<T> getData() {
        return data;
    }

    /** Replaces the rows (null means none) and refreshes the list. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Shown as the only row while the data is empty; takes effect at the next refresh. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private boolean showsEmptyView() {
        return emptyView != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? TYPE_EMPTY : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_EMPTY) {
            // A frame per row, so the one empty view can move between rows and adapters.
            FrameLayout frame = new FrameLayout(mContext);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(frame);
        }
        final BaseViewHolder holder = new BaseViewHolder(
                LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_EMPTY) {
            convert(holder, data.get(position), position);
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        if (emptyView.getParent() != frame) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            frame.removeAllViews();
            frame.addView(emptyView);
        }
    }

    /** Told which row was tapped. */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Base for click handlers of views inside a row; subclasses are bound to their adapter with
     * {@code adapter.super()} and do the work in onClick.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }
}
