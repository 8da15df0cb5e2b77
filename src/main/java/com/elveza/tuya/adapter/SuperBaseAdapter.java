/*
 * Base list adapter holding a context and an untyped data list that subclasses assign in their
 * constructors and render in their own getView. changeData swaps the list and asks attached views
 * to refresh, and ViewHolder gathers view fields used by several subclasses.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elveza.tuya2.ui.view.CircleImageView;

import java.util.List;

/**
 * 适配器基类
 */
public class SuperBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected List mData;
    public DisplayImageOptions options;

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no rows before data is
        // assigned.
        return mData == null || mData.isEmpty() ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position throws from
        // List.get.
        return mData == null || mData.isEmpty() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void changeData(List list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null, so each subclass must override this to supply a row view.
        return null;
    }

    class ViewHolder {
        ImageView arrow;
        ImageView headPic, owenrPic, songPic, lrcPic, ghoPic;
        TextView createTime, songTitle, title;
        TextView userName, praiseNum, shareNum, songName, songsNum, userdesc;
        LinearLayout tvLetter, topView;
        TextView tVLetter;
        View shortLine, longLine;
        TextView commentContent, commentsNum;
        CircleImageView circleHeadPic;
        TextView address;
        TextView bottomLine;
        TextView line;
        TextView time;
        //歌词
        EditText lyricEt;
        TextView lyricTv;
    }
}
