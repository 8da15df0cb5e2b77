/*
 * A base RecyclerView adapter that gives subclasses a raw item list, a context and a click
 * listener. Its view creation and binding hooks do nothing, and it reports zero items. setData
 * copies new items into the adapter's own list through replaceItems, then sends either a
 * range-change or a full-refresh notification.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elveza.tuya2.ui.adapter.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List items;

    protected Context context;

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public long getItemId(int position) {
        // The id of an item is its adapter position, so an item that moves gets a different id.
        return position;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * 使用给定的数据列表替换已有的数据列表
     */
    public void setData(List items) {
        // If both lists are non-null and the same size (for example 5 and 5), rows 0 to 4 are
        // reported as changed. A change in size or a null list on either side causes a full
        // refresh.
        if (this.items != null && items != null && this.items.size() == items.size()) {
            replaceItems(items);
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceItems(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 使用给定的数据列表替换已有的数据列表
     * @param items 需要替换的数据集合
     */
    private void replaceItems(List items) {
        if (this.items == null) {
            // The list is created lazily, so after any setData call items is non-null. A null
            // argument leaves it empty.
            this.items = new ArrayList();
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

}
