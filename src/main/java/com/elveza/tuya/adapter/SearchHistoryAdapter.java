/*
 * Shows search history entries, each a map whose "keyword" value fills the row text, and lets the
 * user delete one by tapping its icon. Deleting changes the shared list in place, refreshes this
 * adapter, then calls the static SearchDefultFragment.changeData so that fragment can react to the
 * change.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.find.SearchDefultFragment;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchHistoryAdapter extends SuperBaseAdapter {

    public SearchHistoryAdapter(Context mContext, ArrayList<HashMap<String, Object>> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
            viewHolder.owenrPic = (ImageView) convertView.findViewById(R.id.delete);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.item_history);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Items must be HashMap instances; any other element type fails this cast.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) mData.get(position);

        WidgetUtil.setText(viewHolder.userName, hashMap.get("keyword"));

        // The listener is replaced on every bind, so the captured position matches the row's
        // current item; removing index 2 shifts every later entry down by one before the refresh.
        viewHolder.owenrPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.remove(position);
                changeData(mData);
                SearchDefultFragment.changeData();
            }
        });

        return convertView;
    }
}
