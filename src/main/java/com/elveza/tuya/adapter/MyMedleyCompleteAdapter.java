/*
 * Binds finished medleys into rows with cover, song name, listen, comment and collect counts,
 * duration, creation time and up to five participant avatars. Avatar URLs come from the
 * comma-separated participantPortrait. On a tap, avatar slot i opens OtherInfoActivity with the
 * i-th id from participantIds. The number of URLs decides which avatar slots are shown; with five
 * or more, the fifth area also shows the participant total and opens MyMedleyParticipantsActivity
 * for the song id.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import com.elveza.tuya.activity.mine.MyMedleyParticipantsActivity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

/**
 *
 * @Description 串烧已完成列表
 *
 */
public class MyMedleyCompleteAdapter extends SuperSongBaseAdapter {
    public MyMedleyCompleteAdapter(Context c, List<Song> list) {
        mContext = c;
        mData = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        // View lookups happen only for new rows; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_complete_medley, null, false);
            viewholder.portrait0 = (ImageView) convertView.findViewById(R.id.portrait0);
            viewholder.portrait1 = (ImageView) convertView.findViewById(R.id.portrait1);
            viewholder.portrait2 = (ImageView) convertView.findViewById(R.id.portrait2);
            viewholder.portrait3 = (ImageView) convertView.findViewById(R.id.portrait3);
            viewholder.portrait4 = (ImageView) convertView.findViewById(R.id.portrait4);
            viewholder.part4 = (RelativeLayout) convertView.findViewById(R.id.part4);
            viewholder.participantNum = (TextView) convertView.findViewById(R.id.participant_num);
            viewholder.playSong = (ImageView) convertView.findViewById(R.id.play_song);

            viewholder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
            viewholder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewholder.songName = (TextView) convertView.findViewById(R.id.song_name);
            viewholder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            viewholder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
            viewholder.commentsNum = (TextView) convertView.findViewById(R.id.comment_count);
            viewholder.songDuration = (TextView) convertView.findViewById(R.id.song_duration);
            viewholder.shareNum = (TextView) convertView.findViewById(R.id.like_count);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // The song is read once the holder is ready; a null entry leaves the recycled views as
        // they were.
        final Song msong = (Song) mData.get(position);
        if (msong != null) {
            if (msong.images != null && msong.images.size() > 0) {
                // No placeholder is given, so the cover stays blank until the fixed 240 by 240
                // copy arrives; the source data is cached on disk.
                Glide.with(mContext).load((String) msong.images.get(0) + "?x-oss-process=image/resize,m_fixed,h_240,w_240").diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            } else {
                // Clearing cancels a pending load on the recycled view, and the null drawable
                // leaves the cover empty when the song has no images.
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageDrawable(null);
            }

            WidgetUtil.setText(viewholder.songName, msong.songName);
            WidgetUtil.setText(viewholder.songsNum, msong.listenCount);
            // The raw duration goes to WidgetUtil.transformSongDuration, which writes the
            // displayed text into the view.
            WidgetUtil.transformSongDuration(viewholder.songDuration, msong.songDuration);
            WidgetUtil.setText(viewholder.commentsNum, msong.commentCount);
            // The like_count view shows collectCount.
            WidgetUtil.setText(viewholder.shareNum, msong.collectCount);
            WidgetUtil.setText(viewholder.createTime, msong.createTime);
            // Avatars are rebound only when the URL list is non-empty; each branch below matches
            // one URL count, and every avatar uses a fixed 164 by 164 copy with the default avatar
            // as fallback.
            if (msong.participantPortrait != null && msong.participantPortrait.length() != 0) {
                // E.g. "u0,u1,u2" splits into three URLs and takes the three-avatar branch, which
                // hides slot 3, the fifth area and the count.
                String[] portrait = msong.participantPortrait.split(",");
                // 复用的条目可能隐藏过头像，先恢复显示
                viewholder.portrait1.setVisibility(View.VISIBLE);
                viewholder.portrait2.setVisibility(View.VISIBLE);
                viewholder.portrait3.setVisibility(View.VISIBLE);
                // With one URL only slot 0 is filled, and the other avatar slots, the fifth area
                // and the count are hidden.
                if (portrait.length == 1) {
                    CommonUtil.setGlidePic(mContext, portrait[0] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait0);
                    viewholder.portrait1.setVisibility(View.GONE);
                    viewholder.portrait2.setVisibility(View.GONE);
                    viewholder.portrait3.setVisibility(View.GONE);
                    viewholder.part4.setVisibility(View.GONE);
                    viewholder.participantNum.setVisibility(View.GONE);
                    viewholder.portrait0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChangeActivityUtil.changeActivity((Activity) mContext, OtherInfoActivity.class, msong.participantIds.split(",")[0]);
                        }
                    });
                }
                // Two URLs fill slots 0 and 1 and hide the remaining avatar areas and the count.
                if (portrait.length == 2) {
                    CommonUtil.setGlidePic(mContext, portrait[0] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait0);
                    CommonUtil.setGlidePic(mContext, portrait[1] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait1);
                    viewholder.portrait2.setVisibility(View.GONE);
                    viewholder.portrait3.setVisibility(View.GONE);
                    viewholder.part4.setVisibility(View.GONE);
                    viewholder.participantNum.setVisibility(View.GONE);
                }
                if (portrait.length == 3) {
                    CommonUtil.setGlidePic(mContext, portrait[0] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait0);
                    CommonUtil.setGlidePic(mContext, portrait[1] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait1);
                    CommonUtil.setGlidePic(mContext, portrait[2] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait2);
                    viewholder.portrait3.setVisibility(View.GONE);
                    viewholder.part4.setVisibility(View.GONE);
                    viewholder.participantNum.setVisibility(View.GONE);
                }
                // Four URLs fill slots 0 to 3; only the fifth area and the count stay hidden.
                if (portrait.length == 4) {
                    CommonUtil.setGlidePic(mContext, portrait[0] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait0);
                    CommonUtil.setGlidePic(mContext, portrait[1] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait1);
                    CommonUtil.setGlidePic(mContext, portrait[2] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait2);
                    CommonUtil.setGlidePic(mContext, portrait[3] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait3);
                    viewholder.part4.setVisibility(View.GONE);
                    viewholder.participantNum.setVisibility(View.GONE);
                }
                // Five or more URLs fill all five slots and show the fifth area with a total taken
                // from the number of ids rather than URLs, e.g. seven ids show 7 though only five
                // avatars are drawn.
                if (portrait.length == 5 || portrait.length > 5) {
                    CommonUtil.setGlidePic(mContext, portrait[0] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait0);
                    CommonUtil.setGlidePic(mContext, portrait[1] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait1);
                    CommonUtil.setGlidePic(mContext, portrait[2] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait2);
                    CommonUtil.setGlidePic(mContext, portrait[3] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait3);
                    CommonUtil.setGlidePic(mContext, portrait[4] + "?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img, viewholder.portrait4);
                    viewholder.part4.setVisibility(View.VISIBLE);
                    viewholder.participantNum.setVisibility(View.VISIBLE);
                    viewholder.participantNum.setText("" + msong.participantIds.split(",").length);
                }
            }
            // Listeners are set on every bind so recycled rows point at the current song; the ids
            // are split again on each tap, slot i reads the i-th id, and slots hidden with GONE
            // receive no taps.
            viewholder.portrait0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeActivityUtil.changeActivity((Activity) mContext, OtherInfoActivity.class, msong.participantIds.split(",")[0]);
                }
            });
            viewholder.portrait1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeActivityUtil.changeActivity((Activity) mContext, OtherInfoActivity.class, msong.participantIds.split(",")[1]);
                }
            });
            viewholder.portrait2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeActivityUtil.changeActivity((Activity) mContext, OtherInfoActivity.class, msong.participantIds.split(",")[2]);
                }
            });
            viewholder.portrait3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeActivityUtil.changeActivity((Activity) mContext, OtherInfoActivity.class, msong.participantIds.split(",")[3]);
                }
            });
            // The fifth area opens the full participant list for this song by its id, rather than
            // a single profile.
            viewholder.part4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeActivityUtil.changeActivity((Activity) mContext, MyMedleyParticipantsActivity.class, msong.id);
                }
            });
        }

        return convertView;
    }
}
