/*
 * RecyclerView adapter base that keeps a data list and lets subclasses supply the rows. When the
 * list is empty it inserts a single placeholder row instead. getItemCount, getItemViewType and
 * onCreateViewHolder all test the same showEmpty condition, so TYPE_EMPTY appears only when the
 * placeholder is the one row.
 */
package com.king.common.base.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.king.common.base.ui.viewholder.BaseViewHolder;
import com.king.common.ui.viewholder.EmptyBaseHolder;
import com.king.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from creatViewHolder and getItemType; with needEmpty, an empty list shows one "no data"
 * row.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved for the placeholder row. getItemType must not return it, or a real row would be
     * built as the placeholder.
     */
    private static final int TYPE_EMPTY = -1;

    protected Context mActivity;
    protected List<T> mDataList = new ArrayList<>();
    protected boolean needEmpty = true;

    public BaseAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setDataList(List<T> dataList) {
        // Keeps the given list object itself, so later changes to that list show after a notify
        // call. The list must not be null, as showEmpty calls isEmpty on it.
        mDataList = dataList;
    }

    public abstract RecyclerView.ViewHolder creatViewHolder(ViewGroup parent, int viewType);

    public abstract int getItemType(int position);

    private boolean showEmpty() {
        return needEmpty && mDataList.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            TextView emptyView = new TextView(mActivity);
            emptyView.setText(R.string.common_empty);
            return new EmptyBaseHolder(mActivity, emptyView);
        }
        return creatViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? TYPE_EMPTY : getItemType(position);
    }

    @Override
    public int getItemCount() {
        // Example: with needEmpty and no data the count is 1 (the placeholder); with 3 items it is
        // 3; with needEmpty false and no data it is 0.
        return showEmpty() ? 1 : mDataList.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only BaseViewHolder rows are bound. The placeholder is one, but its bind does nothing,
        // so the empty list is never indexed.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).bind(position, mDataList);
        }
    }
}
