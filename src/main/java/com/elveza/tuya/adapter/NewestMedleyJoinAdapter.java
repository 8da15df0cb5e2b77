/*
 * Binds songs to newest_medley_join_item rows showing the cover, the current and maximum
 * participant counts with single digits zero-padded, the song name and the user name. Recycled
 * rows reuse the ViewHolder stored in their tag, and a song without images gets the user default
 * picture.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class NewestMedleyJoinAdapter extends SuperSongBaseAdapter {

    /**
     * Activity used for inflation and Glide; the constructor sets only this field and mData.
     */
    private Activity context;

    public NewestMedleyJoinAdapter(Activity c,List<Song> list) {
        context = c;
        mData = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Song msong = mData.get(position);
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.newest_medley_join_item, null,false);
            viewholder.songPic = (ImageView) convertView
                    .findViewById(R.id.song_pic);
            viewholder.currTimes = (TextView) convertView
                    .findViewById(R.id.unjoin_curr_count);
            viewholder.personTimes = (TextView) convertView
                    .findViewById(R.id.unjoin_max_count);
            viewholder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewholder.songName = (TextView) convertView
                    .findViewById(R.id.song_name);
            viewholder.playSong = (ImageView) convertView.findViewById(R.id.song_play);
            viewholder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The divider is visible only on the last row and GONE on every other row. Both branches
        // run so recycled rows do not keep the previous state.
        if(position==mData.size()-1){
            viewholder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            viewholder.bottomLine.setVisibility(View.GONE);
        }
        if (null != msong) {

            // Requests a fixed 164x164 resize of the first image. When there are no images, it
            // clears any pending Glide load on the recycled view before showing the default
            // picture.
            if(msong.images!=null&&msong.images.size()>0) {
                Glide.with(context).load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_164,w_164")
                        .placeholder(R.drawable.user_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            } else {
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageResource(R.drawable.user_default_img);
            }

            // Each count goes into its own TextView. For example, "12" and "15" show unchanged,
            // "2" and "15" show "02" and "15", and "2" and "4" show "02" and "04".
            // Integer.parseInt throws NumberFormatException on null or non-numeric counts.
            if(Integer.parseInt(msong.currCount)>9&&Integer.parseInt(msong.maxCount)>9) {
                WidgetUtil.setText(viewholder.currTimes, msong.currCount);
                WidgetUtil.setText(viewholder.personTimes, msong.maxCount);
            }else if(Integer.parseInt(msong.currCount)<=9&&Integer.parseInt(msong.maxCount)>9) {
                WidgetUtil.setText(viewholder.currTimes, "0"+msong.currCount);
                WidgetUtil.setText(viewholder.personTimes, msong.maxCount);
            }else{
                WidgetUtil.setText(viewholder.currTimes, "0"+msong.currCount);
                WidgetUtil.setText(viewholder.personTimes, "0"+msong.maxCount);
            }
        }
        WidgetUtil.setText(viewholder.songName,msong.songName);
        WidgetUtil.setText(viewholder.userName,msong.userName);

        return convertView;
    }

}
