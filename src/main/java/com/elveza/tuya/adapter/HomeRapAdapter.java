/*
 * Binds each Song in a list to a rap row on the home screen. getView inflates item_home_rap only
 * for a new row, stores the base class's ViewHolder in the view tag and sizes the picture frames
 * and text block from the screen width. Each call then fills the cover image, user name, song name
 * and listen count from the song at that position. Recycled rows skip inflating and sizing, and
 * only get their content bound again.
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

//【首页】中的rapAdapter
public class HomeRapAdapter extends SuperSongBaseAdapter {

    /**
     * mContext and mData are fields inherited from SuperSongBaseAdapter. The list reference itself
     * is stored, so later changes to that list show up on the next getView.
     */
    public HomeRapAdapter(Context context, List<Song> list){
        mContext = context;
        mData = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes mData directly. A null entry is allowed: the row is still returned, but
        // with no content bound.
        final Song msong = mData.get(position);
        ViewHolder viewHolder;


        // Sizing below runs only in this branch, so each row view is measured once, and reused
        // rows keep the layout params set here.
        if (convertView == null) {
            viewHolder = new SuperSongBaseAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_rap, null, false);
            /**赋值*/
            viewHolder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
            viewHolder.userName =(TextView) convertView.findViewById(R.id.user_name);
            viewHolder.songName = (TextView) convertView.findViewById(R.id.song_name);
            viewHolder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
            viewHolder.pic = (RelativeLayout) convertView.findViewById(R.id.pic);
            viewHolder.pic_s = (RelativeLayout) convertView.findViewById(R.id.pic_s);
            viewHolder.text = (RelativeLayout) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.pic.getLayoutParams();
            // Sizes scale with the screen width in integer math, multiplying before dividing. On a
            // 1080-pixel-wide screen pic becomes 1080*222/750 = 319 wide and 1080*185/750 = 266
            // high, and pic_s becomes a 266 square.
            params.height = width*185/750;
            params.width = width*222/750;
            viewHolder.pic.setLayoutParams(params);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) viewHolder.pic_s.getLayoutParams();
            params3.height = width*185/750;
            params3.width = width*185/750;
            viewHolder.pic_s.setLayoutParams(params3);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewHolder.text.getLayoutParams();
            // text gets the screen width minus CommonUtil.dip2px(context, 30), divided by 2.5 and
            // truncated. If dip2px returned 90 on a 1080 screen, that gives (1080-90)/2.5 = 396.
            params1.width = (int) ((width-CommonUtil.dip2px(convertView.getContext(),30))/2.5);
            viewHolder.text.setLayoutParams(params1);
        } else {
            // The tag was set when the row was inflated, so this cast recovers the same holder
            // whose views and sizes were prepared then.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(msong!=null) {
            // Only the first image is shown. The query asks for a fixed 320x320 resize. With no
            // images, the load is cleared and songPic shows the placeholder.
            if (msong.images != null && msong.images.size() > 0) {
                Glide.with(mContext).load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_320,w_320").placeholder(R.drawable.item_defaut_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.songPic);
            } else {
                Glide.clear(viewHolder.songPic);
                viewHolder.songPic.setImageResource(R.drawable.item_defaut_img);
            }


            // Text is bound again on each call with a non-null song, replacing whatever a recycled
            // row showed before.
            WidgetUtil.setText(viewHolder.userName, msong.userName);
            WidgetUtil.setText(viewHolder.songName, msong.songName);
            WidgetUtil.setText(viewHolder.songsNum,msong.listenCount);
        }

        return convertView;
    }

}
