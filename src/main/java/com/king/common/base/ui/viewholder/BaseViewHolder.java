/*
 * Row holder base that binds its ButterKnife fields to the row view on construction. Subclasses
 * can then use those fields in bind, which gets the position and the whole list to read its item
 * from.
 */
package com.king.common.base.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context mActivity;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mActivity = context;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(int position, List<T> data);
}
