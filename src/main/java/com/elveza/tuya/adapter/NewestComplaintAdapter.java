/*
 * Binds each Song to a newest_complaint_item row that shows the cover, user, song name and listen
 * count, reusing rows through a ViewHolder kept in the view tag. When a row is first inflated, its
 * picture, text and image containers are sized from the screen width against a 750-unit design
 * width, so the layout scales with the display. No click listeners or dividers are set in this
 * adapter.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

/**
 * 最新吐槽
 *
 */
public class NewestComplaintAdapter extends SuperSongBaseAdapter {

    /**
     * Keeps the activity as mContext, which is used for inflation, the window service lookup and
     * Glide, and the caller's list as mData.
     */
    public NewestComplaintAdapter(Activity c,List<Song> list){
        mContext = c;
        mData = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Song msong = mData.get(position);

        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newest_complaint_item, null,false);
            viewholder.songPic = (ImageView) convertView
                    .findViewById(R.id.song_pic);
            viewholder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewholder.songName = (TextView) convertView
                    .findViewById(R.id.song_name);
            viewholder.songsNum = (TextView) convertView
                    .findViewById(R.id.listen_count);
            viewholder.pic = (RelativeLayout) convertView.findViewById(R.id.pic);
            viewholder.text = (RelativeLayout) convertView.findViewById(R.id.text);
            viewholder.image = (RelativeLayout) convertView.findViewById(R.id.image);
            convertView.setTag(viewholder);
            // Sizing runs only for newly inflated rows, because recycled rows keep the layout
            // params already set on them. Multiplying before dividing keeps integer precision: on
            // a 1080-pixel-wide display the picture becomes 1080*222/750 = 319 wide and
            // 1080*185/750 = 266 high.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            // The casts need these three containers to sit in a RelativeLayout in the item layout.
            // The text block gets only a width, and the image block becomes a square as tall as
            // the picture.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewholder.pic.getLayoutParams();
            params.height = width *185/750;
            params.width = width *222/750;
            viewholder.pic.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)viewholder.text.getLayoutParams();
            params1.width = width *222/750;
            viewholder.text.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)viewholder.image.getLayoutParams();
            params2.width = width *185/750;
            params2.height = width *185/750;
            viewholder.image.setLayoutParams(params2);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        if (null != msong) {
            // Loads the first image with a 164x164 fixed-resize query. Otherwise it clears any
            // pending Glide request on the recycled view before showing the default image, so a
            // late load cannot replace it.
            if(msong.images!=null&&msong.images.size()>0) {
                Glide.with(mContext).load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_164,w_164")
                        .placeholder(R.drawable.item_defaut_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            } else {
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
            }
            WidgetUtil.setText(viewholder.userName,msong.userName);
            WidgetUtil.setText(viewholder.songName,msong.songName);
            WidgetUtil.setText(viewholder.songsNum,msong.listenCount);
        }
        return convertView;
    }
}
