/*
 * Binds a list of Song records into rows that show a picture tile with the user name, song name
 * and listen count. getView inflates a row and scales its picture, text and image containers from
 * the screen width only when no recycled view is supplied, and stores the looked-up views in a
 * ViewHolder tag. Recycled rows reuse those views and sizes, and every call then refills the
 * content from the song at that position.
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

public class NewestRapAdapter extends SuperSongBaseAdapter{


	/**
	 * Stores the caller's list by reference rather than copying it, so getView reads whatever the
	 * list holds at the time it runs.
	 */
	public NewestRapAdapter(Activity context,List<Song> list) {
		super();
		this.mContext = context;
		this.mData = list;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Song msong = (Song) mData.get(position);            
		ViewHolder viewholder;
		if(convertView == null)
		{
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newest_rap_item, null,false);
			viewholder.songPic=(ImageView) convertView.findViewById(R.id.song_pic);
			viewholder.userName=(TextView) convertView.findViewById(R.id.user_name);
			viewholder.songName=(TextView) convertView.findViewById(R.id.song_name);
			viewholder.songsNum=(TextView)convertView.findViewById(R.id.listen_count);
			viewholder.pic=(RelativeLayout) convertView.findViewById(R.id.pic);
			viewholder.text=(RelativeLayout) convertView.findViewById(R.id.text);
			viewholder.image=(RelativeLayout) convertView.findViewById(R.id.image);

			convertView.setTag(viewholder);


			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

			// Sizes scale with the screen width in pixels using integer division; for a 1080-wide
			// screen the picture becomes 1080*185/750 = 266 high and 1080*222/750 = 319 wide.
			int width = wm.getDefaultDisplay().getWidth();
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewholder.pic.getLayoutParams();
			params.height=width*(185)/750;
			params.width=width*(222)/750;
			viewholder.pic.setLayoutParams(params);

			RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams) viewholder.text.getLayoutParams();
			params1.width=width*(222)/750;
			viewholder.text.setLayoutParams(params1);

			RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) viewholder.image.getLayoutParams();
			params2.width=width*(185)/750;
			params2.height=width*(185)/750;
			viewholder.image.setLayoutParams(params2);
		}
		else 
		{
			viewholder = (ViewHolder) convertView.getTag();
		}

		if(msong!=null){
			if(msong.images!=null&&msong.images.size()>0){
				Glide.with(mContext).load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_164,w_164").placeholder(R.drawable.item_defaut_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
			}else{
				// Clearing first cancels any load still pending from the song this recycled row
				// showed before, so that picture cannot land over the placeholder.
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
