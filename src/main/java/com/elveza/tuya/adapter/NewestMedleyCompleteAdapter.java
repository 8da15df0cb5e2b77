/*
 * Binds songs to newest_medley_complete_item rows showing the cover, zero-padded maximum
 * participant count, listen and comment counts, song name and user name. Rows are reused through
 * the ViewHolder stored in the view tag. A song with no images gets the user default image instead
 * of a loaded cover.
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

public class NewestMedleyCompleteAdapter extends SuperSongBaseAdapter {

    /**
     * Activity used for inflation and Glide; the constructor sets only this field and mData.
     */
    private Activity context;

    public NewestMedleyCompleteAdapter(Activity c,List<Song> list){
        context = c;
        mData = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Song msong = mData.get(position);

        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.newest_medley_complete_item, null,false);
            viewholder.songPic = (ImageView) convertView
                    .findViewById(R.id.song_pic);
            viewholder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewholder.personTimes = (TextView) convertView
                    .findViewById(R.id.join_curr_count);
            viewholder.songsNum = (TextView) convertView
                    .findViewById(R.id.listen_count);
            viewholder.commentsNum = (TextView) convertView
                    .findViewById(R.id.comment_count);
            viewholder.songName = (TextView) convertView
                    .findViewById(R.id.song_name);
            viewholder.playSong = (ImageView) convertView.findViewById(R.id.song_play);
            viewholder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewholder);
        }else{
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Here the divider shows only on the last row and is GONE elsewhere, taking no space. Both
        // branches are set because recycled rows keep their previous visibility.
        if(position==mData.size()-1){
            viewholder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            viewholder.bottomLine.setVisibility(View.GONE);
        }
        if (null != msong) {
            // Loads a fixed 164x164 resize of the first image with the user default image as
            // placeholder. Otherwise it clears any pending request on the recycled view so that
            // request cannot replace the default image set next.
            if(msong.images!=null&&msong.images.size()>0) {
                Glide.with(context).load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_164,w_164")
                        .placeholder(R.drawable.user_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            }else{
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageResource(R.drawable.user_default_img);
            }

            // maxCount is parsed as an integer, so null or non-numeric text throws
            // NumberFormatException. A value of "6" is shown as "06", and "15" is shown as it is.
            if(Integer.parseInt(msong.maxCount)>9) {
                WidgetUtil.setText(viewholder.personTimes, msong.maxCount);
            }else{
                WidgetUtil.setText(viewholder.personTimes, "0" + msong.maxCount);
            }
            WidgetUtil.setText(viewholder.songsNum,msong.listenCount);
            WidgetUtil.setText(viewholder.commentsNum,msong.commentCount);
        }
        viewholder.playSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        WidgetUtil.setText(viewholder.songName,msong.songName);
        WidgetUtil.setText(viewholder.userName,msong.userName);

        return convertView;
    }

}
