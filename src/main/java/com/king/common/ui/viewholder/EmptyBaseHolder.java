/*
 * Holder for rows with nothing to bind, used by BaseAdapter for its empty placeholder; bind
 * ignores the position and list, so an empty list is never read.
 */
package com.king.common.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.king.common.base.ui.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A row that shows its view as it is and binds nothing.
 */
public class EmptyBaseHolder extends BaseViewHolder<Object> {
    public EmptyBaseHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(int position, List<Object> data) {
    }
}
