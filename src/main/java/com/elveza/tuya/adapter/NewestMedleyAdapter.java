/*
 * Binds medley songs to newest_medley_item rows and switches each row between two display modes by
 * status. Any status other than 1 shows the join controls with zero-padded current and maximum
 * participant counts. Status 1 hides them and shows the number block with the padded maximum plus
 * listen and comment counts. Inflation and image loading use the context field kept by this class.
 * Count strings are parsed with Integer.parseInt, which throws on null or non-numeric text.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class NewestMedleyAdapter extends SuperSongBaseAdapter {

    /**
     * Activity used for inflation and Glide; the constructor sets only this field and mData, not
     * the inherited mContext.
     */
    private Activity context;

    public NewestMedleyAdapter(Activity c,List<Song> list) {
        context = c;
        mData = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Song msong = mData.get(position);

        ViewHolder viewholder;
        // Holder lookups happen once per inflated row, and recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.newest_medley_item, null,false);
            viewholder.songPic = (ImageView) convertView
                    .findViewById(R.id.song_pic);
            viewholder.typename = (TextView) convertView
                    .findViewById(R.id.starter);
            viewholder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewholder.unJoinMedley = (RelativeLayout) convertView
                    .findViewById(R.id.unjoin_medley_count);
            viewholder.personTimes = (TextView) convertView
                    .findViewById(R.id.unjoin_max_count);
            viewholder.currTimes = (TextView) convertView
                    .findViewById(R.id.unjoin_curr_count);
            viewholder.joinCurrTimes = (TextView) convertView
                    .findViewById(R.id.join_curr_count);
            viewholder.joinMedley = (RelativeLayout) convertView
                    .findViewById(R.id.join_medley);
            viewholder.joinMedleyCount = (RelativeLayout) convertView
                    .findViewById(R.id.join_medley_count);
            viewholder.songsNum = (TextView) convertView
                    .findViewById(R.id.listen_count);
            viewholder.commentsNum = (TextView) convertView
                    .findViewById(R.id.comment_count);
            viewholder.songName = (TextView) convertView
                    .findViewById(R.id.song_name);
            viewholder.number = (RelativeLayout) convertView.findViewById(R.id.number);
            viewholder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewholder);
        }else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Hides the divider on the last row while keeping its space; both branches are needed
        // because recycled rows keep their previous visibility.
        if(position==mData.size()-1){
            viewholder.bottomLine.setVisibility(View.INVISIBLE);
        }else{
            viewholder.bottomLine.setVisibility(View.VISIBLE);
        }
        if (null != msong) {
            // Requests a fixed 164x164 resize of the first image. With no images, clearing Glide
            // first stops a pending load from a previous position from overwriting the default
            // picture.
            if(msong.images!=null&&msong.images.size()>0) {
                Glide.with(context).load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_164,w_164")
                        .placeholder(R.drawable.item_defaut_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            }else{
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
            }
            // Current and maximum counts go into separate TextViews, each padded alone. For
            // example, currCount "5" with maxCount "10" shows "05" and "10", and "3" with "6"
            // shows "03" and "06".
            if(msong.status!=1){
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
                // All four visibilities are set in both branches, so a recycled row never keeps
                // controls from the other mode.
                viewholder.joinMedley.setVisibility(View.VISIBLE);
                viewholder.joinMedleyCount.setVisibility(View.VISIBLE);
                viewholder.unJoinMedley.setVisibility(View.GONE);
                viewholder.number.setVisibility(View.GONE);
            }else{
                viewholder.joinMedley.setVisibility(View.GONE);
                viewholder.joinMedleyCount.setVisibility(View.GONE);
                viewholder.unJoinMedley.setVisibility(View.VISIBLE);
                viewholder.number.setVisibility(View.VISIBLE);
                // In this mode the maximum goes into the joinCurrTimes view, so "8" shows as "08";
                // listen and comment counts are filled only here.
                if(Integer.parseInt(msong.maxCount)>9) {
                    WidgetUtil.setText(viewholder.joinCurrTimes, msong.maxCount);
                }else{
                    WidgetUtil.setText(viewholder.joinCurrTimes, "0"+msong.maxCount);
                }
                WidgetUtil.setText(viewholder.songsNum,msong.listenCount);
                WidgetUtil.setText(viewholder.commentsNum,msong.commentCount);
            }

            // Name fields are set for every non-null song, whichever mode was chosen.
            WidgetUtil.setText(viewholder.songName,msong.songName);
            WidgetUtil.setText(viewholder.userName,msong.userName);
        }
        return convertView;
    }
}
