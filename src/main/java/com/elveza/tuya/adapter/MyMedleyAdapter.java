/*
 * Binds the user's own medleys into rows with cover, song name, owner name and listen count. Each
 * newly inflated row is sized once from the screen width against a 750-unit base. Recycled rows
 * keep that sizing and only rebind the text and the image.
 */
package com.elveza.tuya.adapter;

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
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

/**
 *
 * @Description 我的串烧列表适配器
 *
 */
public class MyMedleyAdapter extends SuperSongBaseAdapter {

    public MyMedleyAdapter(Context c, List<Song> list) {
        mContext = c;
        mData = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Song msong = (Song) mData.get(position);
        ViewHolder viewholder;
        // The sizing below runs only for new rows, since it depends on the screen and not on the
        // song.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_my_medley_item, null, false);
            viewholder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
            viewholder.songName = (TextView) convertView.findViewById(R.id.song_name);
            viewholder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewholder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
            viewholder.pic = (RelativeLayout) convertView.findViewById(R.id.pic);
            viewholder.pic_s = (RelativeLayout) convertView.findViewById(R.id.pic_s);
            viewholder.text = (RelativeLayout) convertView.findViewById(R.id.text);
            convertView.setTag(viewholder);
            // 按屏幕宽度（以750为基准）调整图片和文字区域的尺寸
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewholder.pic.getLayoutParams();
            // Multiplying before dividing keeps integer precision; e.g. a 1080-pixel width gives
            // 1080*185/750 = 266 high and 1080*222/750 = 319 wide.
            params.height = width * 185 / 750;
            params.width = width * 222 / 750;
            viewholder.pic.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) viewholder.pic_s.getLayoutParams();
            // The square area uses 185/750 for both sides, so it is 266 by 266 on a 1080-pixel
            // screen.
            params.height = width * 185 / 750;
            params.width = width * 185 / 750;
            viewholder.pic_s.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) viewholder.text.getLayoutParams();
            // The text area gets a third of the width left after 40dp in pixels; e.g. if 40dp is
            // 120 pixels, (1080 - 120) / 3 = 320.
            params.width = (width - CommonUtil.dip2px(convertView.getContext(), (float) 40)) / 3;
            viewholder.text.setLayoutParams(params);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        if (msong != null) {
            // Only the first image is used, requested as a fixed 240 by 240 copy, with the default
            // drawable as placeholder.
            if (msong.images != null && msong.images.size() > 0) {
                Glide.with(mContext).load((String) msong.images.get(0) + "?x-oss-process=image/resize,m_fixed,h_240,w_240").placeholder(R.drawable.item_defaut_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
            } else {
                // Clearing cancels a load still tied to the recycled ImageView before the default
                // image is shown, so an older cover cannot overwrite it.
                Glide.clear(viewholder.songPic);
                viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
            }
            WidgetUtil.setText(viewholder.userName, msong.userName);

            WidgetUtil.setText(viewholder.songName, msong.songName);
            WidgetUtil.setText(viewholder.songsNum, msong.listenCount);
        }

        return convertView;
    }
}
