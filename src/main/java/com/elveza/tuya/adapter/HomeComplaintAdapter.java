/*
 * Binds Song entries to home complaint cells that show the cover, user name, song name and listen
 * count. Sizes for the picture frames and the text block are computed from the screen width only
 * when a cell is first inflated, so recycled cells keep them. Songs with no images get the default
 * drawable in place of a cover load.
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
 * Stores the inherited mContext and mData fields directly in the constructor.
 */
public class HomeComplaintAdapter extends  SuperSongBaseAdapter {//通用适配器实体类继承该类，可以调用其中的changeData刷新数据

    public HomeComplaintAdapter(Context context, List<Song> data) {
        mContext=context;
        mData=data;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Song msong=mData.get(position);
        ViewHolder holder;
        if (convertView==null) {
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_home_complaint, null,false);
            holder.songPic= (ImageView) convertView.findViewById(R.id.song_pic);
            holder.songName= (TextView) convertView.findViewById(R.id.song_name);
            holder.userName=(TextView) convertView.findViewById(R.id.user_name);
            holder.songsNum=(TextView) convertView.findViewById(R.id.listen_count);
            holder.pic=(RelativeLayout) convertView.findViewById(R.id.pic);
            holder.pic_s=(RelativeLayout) convertView.findViewById(R.id.pic_s);
            holder.text=(RelativeLayout) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
            //把关键控件实现约束算出后lp params
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Sizes scale from a 750-unit-wide design, and integer division drops fractions. On a
            // 1080-pixel screen, pic becomes 319 wide by 266 high and pic_s becomes 266 by 266.
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.pic.getLayoutParams();
            params.height= width*185/750;
            params.width= width*222/750;
            holder.pic.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.pic_s.getLayoutParams();
            params2.height= width*185/750;
            params2.width= width*185/750;
            holder.pic_s.setLayoutParams(params2);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.text.getLayoutParams();
            // The text block takes a third of the width left after subtracting 40dp converted to
            // pixels.
            params1.width = (width-CommonUtil.dip2px(convertView.getContext(),40))/3;
            holder.text.setLayoutParams(params1);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // A null song leaves the cell showing whatever it was inflated or recycled with.
        if (msong!=null) {
            if(msong.images!=null&&msong.images.size()>0)
            {
                // Loads the first image with a fixed 320 by 320 resize query, showing the default
                // drawable while it loads.
                Glide.with(mContext)
                     .load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_320,w_320")
                     .placeholder(R.drawable.item_defaut_img)
                     .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.songPic);
            }else{
                // Clearing the pending Glide request first stops a recycled cell from later
                // receiving the previous song's cover over the default image.
                Glide.clear(holder.songPic);
                holder.songPic.setImageResource(R.drawable.item_defaut_img);
            }
            WidgetUtil.setText(holder.userName, msong.userName);
            WidgetUtil.setText(holder.songName, msong.songName);
            WidgetUtil.setText(holder.songsNum, msong.listenCount);

        }
        return convertView;
    }
}
