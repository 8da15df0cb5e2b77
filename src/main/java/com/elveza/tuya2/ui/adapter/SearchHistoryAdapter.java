/*
 * Shows search history strings in a list where each row can be tapped or deleted. The adapter
 * keeps its own copy of the strings. A tap on a row passes the view and its layout position to an
 * optional OnItemClickListener. The delete icon on a row removes that entry from the
 * SearchHistoryDao store and from the in-memory list, refreshes the list, and then shows or hides
 * the static history view in SearchDefaultFragment depending on whether any entries remain.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.modules.region.SearchHistoryDao;
import com.elveza.tuya2.ui.fragment.SearchDefaultFragment;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private List<String> history;

    private Context context;

    private OnItemClickListener listener;

    /**
     * A new store object is assigned here on each delete tap, not in the constructor.
     */
    private SearchHistoryDao historyStore;

    public SearchHistoryAdapter(Context context, List<String> history)
    {
        this.context = context;
        // replaceItems makes sure history is non-null, which getItemCount depends on. A null
        // argument gives an empty list.
        replaceItems(history);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HistoryViewHolder createHolder(ViewGroup parent,int type){
        View view= LayoutInflater.from(context).inflate(R.layout.item_search_history,parent,
                false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView contentView;
        private ImageView deleteButton;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView)itemView.findViewById(R.id.history_content);
            deleteButton = (ImageView)itemView.findViewById(R.id.delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // getLayoutPosition gives the row's current laid-out position. Nothing is called
                // when no listener is registered.
                listener.onItemClick(v,getLayoutPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HistoryViewHolder) holder,position);
    }

    public void bindHolder(HistoryViewHolder holder,final int position){
        if(history!=null)
        {
            // Whitespace around the entry is trimmed. An entry that is all blank leaves the row's
            // text view unchanged.
            final String text = history.get(position).trim();
            if(text.length()>0)
                ViewUtils.setText(holder.contentView,text);
            // A new listener is attached on every bind. It captures the trimmed text and the
            // position this row was bound at.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyStore = new SearchHistoryDao(context);
                    // The trimmed text is passed to the store for deletion. The same index is then
                    // removed from the in-memory list.
                    historyStore.deleteRecord(text);
                    history.remove(position);
                    // A full refresh rebinds the visible rows, so the delete listeners of the
                    // remaining rows capture their new positions.
                    notifyDataSetChanged();
                    // Hides the fragment's history section once it is empty. For example, deleting
                    // the only entry brings the count to 0 and sets the view to GONE. Otherwise
                    // the view is made VISIBLE.
                    if(getItemCount()==0){
                        SearchDefaultFragment.searchHistoryView.setVisibility(View.GONE);
                    }else{
                        SearchDefaultFragment.searchHistoryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * 使用给定的历史记录列表替换已有的历史记录列表
     */
    public void setData(List<String> items) {
        // If the old and new lists are both non-null with 3 entries each, rows 0 to 2 are reported
        // as changed. Any other case refreshes the whole list.
        if (history != null && items != null && history.size() == items.size()) {
            replaceItems(items);
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceItems(items);
            notifyDataSetChanged();
        }
    }

    private void replaceItems(List<String> items) {
        if (history == null) {
            history = new ArrayList<>();
        }
        history.clear();
        if (items != null) {
            history.addAll(items);
        }
    }
}
