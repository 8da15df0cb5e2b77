/*
 * Binds each song the user joined into a row showing its cover, name, current and required
 * participant counts and starter name, and makes the row tappable. On a tap the two counts are
 * compared at that moment. If the medley still has room it opens JoinMedleyRecordActivity with the
 * song id, required count and name; otherwise it shows a full message.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.sing.JoinMedleyRecordActivity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

/**
 *
 * @Description 我参与的接唱的适配器
 *
 */
public class MyJoinMedleyFragmentAdapter extends SuperSongBaseAdapter {
    public MyJoinMedleyFragmentAdapter(Context c, List<Song> list) {
        mContext = c;
        mData = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Song msong = (Song) mData.get(position);
        ViewHolder viewholder;
        // New rows are inflated and their views cached in the tag; recycled rows take the cached
        // holder.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_join_medley_fragment_adapter, null, false);
            viewholder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
            viewholder.songName = (TextView) convertView.findViewById(R.id.song_name);
            viewholder.currTimes = (TextView) convertView.findViewById(R.id.curr_num);//当前人数
            viewholder.personTimes = (TextView) convertView.findViewById(R.id.total_num);//需要总人数
            viewholder.starterName = (TextView) convertView.findViewById(R.id.starter_name);//发起人

            viewholder.rapTag = (RelativeLayout) convertView.findViewById(R.id.parent);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        if (msong != null) {
            if (msong.images != null && msong.images.size() > 0) {
                // The first image, with a query asking for a fixed 240 by 240 copy, loads over the
                // placeholder, and its source data is cached on disk.
                Glide.with(mContext).load((String) msong.images.get(0) + "?x-oss-process=image/resize,m_fixed,h_240,w_240").placeholder(R.drawable.item_defaut_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            } else {
                // Clearing cancels any load still bound to this recycled ImageView, so an earlier
                // row's cover cannot arrive after the default image is set.
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
            }
            WidgetUtil.setText(viewholder.songName, msong.songName);
            // The two views read together as a ratio; e.g. currCount 3 and maxCount 5 show "3/"
            // and "5".
            WidgetUtil.setText(viewholder.currTimes, msong.currCount + "/");
            WidgetUtil.setText(viewholder.personTimes, msong.maxCount);
            WidgetUtil.setText(viewholder.starterName, msong.userName);
            // The listener is replaced on every bind, so a recycled row always acts on its current
            // song.
            viewholder.rapTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both counts are parsed as integers at tap time: 3 and 5 open the recorder,
                    // while 5 and 5 show the full toast; a non-numeric count throws
                    // NumberFormatException here.
                    if (Integer.parseInt(msong.currCount) != Integer.parseInt(msong.maxCount)){
                        Intent intent=new Intent(mContext,JoinMedleyRecordActivity.class);
                        intent.putExtra("songId",msong.id);
                        intent.putExtra("maxCount",msong.maxCount);
                        intent.putExtra("name",msong.songName);
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext,"串烧人数已经加入满了！",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        return convertView;

    }

}
