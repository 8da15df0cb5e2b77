/*
 * Binds each Song in the list to a row of the near_song_adapter layout, reusing recycled rows
 * through a ViewHolder stored as the view tag. Each call picks the row's cover image, text counts,
 * category label, icon and click target from the song's category and status fields. Medley rows
 * show a zero-padded participant count and, while joinable, open the join-record screen. Other
 * medley rows and the two other categories pass the song to ChangeActivityUtil, which needs the
 * stored context to be an Activity. The count fields are strings parsed as integers, so they must
 * hold decimal numbers.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.sing.JoinMedleyRecordActivity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class NearSongsAdapter extends SuperSongBaseAdapter {

    /**
     * Stores the activity in the inherited mContext and assigns the caller's list to mData as the
     * same object, so later changes to that list show on the next getView call.
     */
    public NearSongsAdapter(Activity context,List<Song> list){
        mContext = context;
        mData = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final because the click listeners created below capture it; a null element
        // skips all binding and returns the row as it was.
        final Song mSong = mData.get(position);

        ViewHolder viewholder;
        // Views are looked up only once per inflated row; a recycled convertView already carries
        // the holder set in its tag here.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.near_song_adapter, null,false);
            viewholder.songPic = (ImageView) convertView
                    .findViewById(R.id.song_pic);
            viewholder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewholder.songName = (TextView) convertView
                    .findViewById(R.id.song_name);
            viewholder.songsNum = (TextView) convertView
                    .findViewById(R.id.listen_count);
            viewholder.commentsNum = (TextView) convertView
                    .findViewById(R.id.comment_count);
            viewholder.owenrPic = (ImageView) convertView
                    .findViewById(R.id.type_icon);
            viewholder.battleItem = (LinearLayout) convertView.findViewById(R.id.parent);
            viewholder.starterType = (TextView) convertView.findViewById(R.id.starter);
            viewholder.medleyPart2 = (LinearLayout) convertView.findViewById(R.id.medley_part);
            viewholder.personTimes = (TextView) convertView.findViewById(R.id.curr_num);
            viewholder.joinMedley = (RelativeLayout) convertView.findViewById(R.id.join_medley);
            viewholder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Hides the divider on the last row only, and INVISIBLE keeps its space so the last row
        // has the same height as the others. Both branches set visibility because a recycled row
        // keeps whatever its previous position left.
        if(position==mData.size()-1){
            viewholder.bottomLine.setVisibility(View.INVISIBLE);
        }else{
            viewholder.bottomLine.setVisibility(View.VISIBLE);
        }
        if (null != mSong) {
            // The first image URL gets a resize query asking for a fixed 240x240 version. With no
            // usable URL, Glide.clear cancels any load still pending for this recycled ImageView,
            // so that load cannot later replace the default image set next.
            if(mSong.images!=null&&mSong.images.size()>0&&mSong.images.get(0)!=null) {
                Glide.with(mContext).load(mSong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_240,w_240")
                        .placeholder(R.drawable.item_defaut_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            } else {
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
            }
            WidgetUtil.setText(viewholder.songName,mSong.songName);
            WidgetUtil.setText(viewholder.userName,mSong.userName);
            WidgetUtil.setText(viewholder.songsNum,mSong.listenCount);
            WidgetUtil.setText(viewholder.commentsNum,mSong.commentCount);

            // A null category, or one that matches none of the three cases, leaves the row's
            // label, icon, medley section and click listener as the recycled row had them.
            if(mSong.category!=null){
                if(mSong.category.equals(ConstantCenter.medley)){
                    viewholder.medleyPart2.setVisibility(View.VISIBLE);
                    // 发起者 (initiator) labels the person who started the medley; the medley section
                    // with the participant count becomes visible only in this branch.
                    viewholder.starterType.setText("发起者");
                    viewholder.owenrPic.setImageResource(R.drawable.found_img_label2);

                    // Single-digit counts get a leading zero. For example, currCount "3" with
                    // maxCount "12" takes the second branch and shows "03/12人", "12" with "20"
                    // shows "12/20", and "4" with "8" falls to the last branch and shows "04/08".
                    // Integer.parseInt throws NumberFormatException on a null or non-numeric
                    // count.
                    if(mSong.status== ConstantCenter.joinable){
                        if(Integer.parseInt(mSong.currCount)>9&&Integer.parseInt(mSong.maxCount)>9) {
                            WidgetUtil.setText(viewholder.personTimes, mSong.currCount+"/" + mSong.maxCount);
                        }else if(Integer.parseInt(mSong.currCount)<=9&&Integer.parseInt(mSong.maxCount)>9){
                            WidgetUtil.setText(viewholder.personTimes, "0"+mSong.currCount+"/" + mSong.maxCount+"人");
                        }else{
                            WidgetUtil.setText(viewholder.personTimes,"0"+mSong.currCount+"/0"+ mSong.maxCount);
                        }
                        viewholder.joinMedley.setVisibility(View.VISIBLE);

                        // Replaces any listener left on the recycled row; the intent carries the
                        // song id, name and maxCount to JoinMedleyRecordActivity.
                        viewholder.battleItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, JoinMedleyRecordActivity.class);
                                intent.putExtra("songId", mSong.id);
                                intent.putExtra("name", mSong.songName);
                                intent.putExtra("maxCount",mSong.maxCount);
                                mContext.startActivity(intent);
                            }
                        });
                    }else{
                        // Non-joinable medleys hide the join button and show only the padded
                        // maximum, so "7" becomes "07". A click hands the whole song to the medley
                        // screen, and the Activity cast holds because the constructor only accepts
                        // an Activity.
                        viewholder.joinMedley.setVisibility(View.GONE);
                        if(Integer.parseInt(mSong.maxCount)>9) {
                            WidgetUtil.setText(viewholder.personTimes, mSong.maxCount );
                        }else{
                            WidgetUtil.setText(viewholder.personTimes,"0"+mSong.maxCount);
                        }
                        viewholder.battleItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChangeActivityUtil.changeMedleyActivity((Activity)mContext, mSong);
                            }
                        });
                    }
                }else if(mSong.category.equals("1")){
                    // Category "1" hides the medley section, uses the 创作人 (creator) label and the
                    // label3 icon, and sends clicks to the complaint screen.
                    viewholder.medleyPart2.setVisibility(View.GONE);
                    viewholder.starterType.setText("创作人");
                    viewholder.owenrPic.setImageResource(R.drawable.found_img_label3);
                    viewholder.battleItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChangeActivityUtil.changeComplaintActivity((Activity) mContext, mSong);
                        }
                    });
                }else if(mSong.category.equals("2")){
                    // Category "2" uses the same creator label with the label1 icon and sends
                    // clicks to the rap screen.
                    viewholder.medleyPart2.setVisibility(View.GONE);
                    viewholder.starterType.setText("创作人");
                    viewholder.owenrPic.setImageResource(R.drawable.found_img_label1);
                    viewholder.battleItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChangeActivityUtil.changeRapActivity((Activity)mContext,mSong);
                        }
                    });
                }
            }

        }

        return convertView;
    }
}
