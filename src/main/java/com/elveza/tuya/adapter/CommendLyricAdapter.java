/*
 * Shows each Lyrics entry of a list as a row whose text is its lyric content, reusing recycled
 * rows through a holder stored as the view's tag. The constructor puts the list and context in
 * inherited fields that getView reads.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.Lyrics;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class CommendLyricAdapter extends SuperBaseAdapter {



    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * in later getView calls.
     */
    public CommendLyricAdapter(Context context, List<Lyrics> list) {
        super();
        this.mData = list;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
           final Lyrics mTheme = (Lyrics) mData.get(position);
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is given; storing the holder as its tag
            // lets the else branch skip findViewById.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rap_pop,null,false);
                viewHolder.label = (TextView) convertView.findViewById(R.id.lyric);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            WidgetUtil.setText(viewHolder.label,mTheme.lyricsContent);


        } catch (Exception e) {
            // Any failure, such as an out-of-range position or a non-Lyrics element, is only
            // logged, and convertView is still returned, possibly null.
            e.printStackTrace();
        }
        return convertView;
    }


    class ViewHolder {
        ImageView img;
        TextView label;
    }
}
