/*
 * Binds Song records into square-picture grid cells showing a category badge, user name, song
 * name, listen count and comment count. getView inflates and sizes the cell only when no recycled
 * view is given, keeps the looked-up views in a ViewHolder tag, and then fills every field from
 * the song at that position. The song's category string picks the badge drawable, which of three
 * ChangeActivityUtil screens a tap on the cell opens, and whether the count in personTimes is
 * shown.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class OfficialRecommendationAdapter extends SuperSongBaseAdapter {


    String category;

    /**
     * Keeps a reference to the passed list rather than a copy, so getView always reads its current
     * contents.
     */
    public OfficialRecommendationAdapter(Context context,
                                         List<Song> list) {
        super();
        this.mContext = context;
        this.mData=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Song msong = (Song) mData.get(position);
        ViewHolder viewholder;
        if(convertView == null)
        {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_official_recommendation, null,false);
            viewholder.praiseView=(LinearLayout) convertView.findViewById(R.id.works_item);
            viewholder.songTpyeIcon=(ImageView) convertView.findViewById(R.id.category_pic);
            viewholder.songPic=(ImageView) convertView.findViewById(R.id.song_pic);
            viewholder.userName=(TextView) convertView.findViewById(R.id.user_name);
            viewholder.songName=(TextView) convertView.findViewById(R.id.song_name);
            viewholder.songsNum=(TextView)convertView.findViewById(R.id.listen_count);
            viewholder.commentsNum=(TextView)convertView.findViewById(R.id.comment_count);
            viewholder.personTimes=(TextView)convertView.findViewById(R.id.medley_num);
            viewholder.pic=(RelativeLayout) convertView.findViewById(R.id.pic);
            viewholder.text=(RelativeLayout) convertView.findViewById(R.id.text);
            convertView.setTag(viewholder);

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewholder.pic.getLayoutParams();
            // The picture is a square sized as half of the screen width left after subtracting
            // 30dp; for example, a 1080-pixel screen where dip2px returns 90 gives (1080-90)/2 =
            // 495 pixels per side.
            params.height=(width-CommonUtil.dip2px(convertView.getContext(), 30))/2;
            params.width=(width-CommonUtil.dip2px(convertView.getContext(), 30))/2;
            viewholder.pic.setLayoutParams(params);

            // The text block takes the same width as the picture, so the caption and the picture
            // share one column width.
            RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams) viewholder.text.getLayoutParams();
            params1.width=(width-CommonUtil.dip2px(convertView.getContext(), 30))/2;
            viewholder.text.setLayoutParams(params1);
        }else
        {
            viewholder = (ViewHolder) convertView.getTag();
        }


        if(msong!=null){
            if(msong.images!=null&&msong.images.size()>0){
                // The first image URL gets a resize suffix requesting a fixed 240 by 240 image,
                // and the placeholder shows until it loads.
                Glide.with(mContext).load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_240,w_240").placeholder(R.drawable.item_defaut_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            }else{
                // Clearing first cancels any load still pending from the song this recycled cell
                // showed before, so an old picture cannot replace the placeholder.
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
            }

            if(msong.category!=null){
                // Category "2" opens changeRapActivity on tap; the listener is set again whenever
                // one of the three categories matches, so its closure captures this position's
                // msong rather than a recycled cell's earlier song.
                if(msong.category.equals("2")){
                    viewholder.songTpyeIcon.setBackgroundResource(R.drawable.found_img_label1);
                    viewholder.praiseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChangeActivityUtil.changeRapActivity((Activity) mContext,msong);
                        }
                    });

                    WidgetUtil.setText(viewholder.userName,msong.userName);

                    // Only category "4" shows the personTimes count, so the other branches hide it
                    // again on recycled cells that last showed a category "4" song.
                    viewholder.personTimes.setVisibility(View.GONE);
                }else if(msong.category.equals("1")){
                    viewholder.songTpyeIcon.setBackgroundResource(R.drawable.found_img_label3);
                    viewholder.praiseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChangeActivityUtil.changeComplaintActivity((Activity) mContext,msong);
                        }
                    });
                    WidgetUtil.setText(viewholder.userName,msong.userName);
                    viewholder.personTimes.setVisibility(View.GONE);
                }else if(msong.category.equals("4")){
                    viewholder.songTpyeIcon.setBackgroundResource(R.drawable.found_img_label2);
                    viewholder.praiseView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ChangeActivityUtil.changeMedleyActivity((Activity)mContext,msong);

                        }
                    });
                    WidgetUtil.setText(viewholder.userName,msong.userName);
                    viewholder.personTimes.setVisibility(View.VISIBLE);
                    // maxCount is padded to two characters, so "7" shows as "07" while "12" and
                    // longer strings are shown as they are.
                    if(msong.maxCount.length()<2){
                        WidgetUtil.setText(viewholder.personTimes,"0"+msong.maxCount);
                    }else{
                        WidgetUtil.setText(viewholder.personTimes,msong.maxCount);
                    }
                }
            }

            // These three fields are set for any non-null song, whatever its category.
            WidgetUtil.setText(viewholder.songName,msong.songName);
            WidgetUtil.setText(viewholder.songsNum,msong.listenCount);
            WidgetUtil.setText(viewholder.commentsNum,msong.commentCount);
        }


        return convertView;
    }


}
