/*
 * Binds a user's rap works to list rows with a compressed cover, name, creation time and a
 * background that reflects composition status. Each row's views are found once and kept in a
 * ViewHolder stored as the view's tag, and a null entry leaves the row unbound.
 */
package com.elveza.tuya.adapter;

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
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class MineMyRapAdapter extends SuperSongBaseAdapter {

	public MineMyRapAdapter(Context c, List<Song> data) {
		mContext = c;
		mData = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Song msong = mData.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_myrap_item, null, false);
			holder.workItem = (RelativeLayout) convertView.findViewById(R.id.item_back);
			holder.songName = (TextView) convertView.findViewById(R.id.song_name);
			holder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cover URL asks for a fixed 164×164 resize, and Glide caches the source on disk while
		// the placeholder shows.
		if (msong != null) {

			Glide.with(mContext)
					.load(msong.image +"?x-oss-process=image/resize,m_fixed,h_164,w_164")
					.placeholder(R.drawable.item_defaut_img)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.songPic);

			WidgetUtil.setText(holder.songName, msong.songName);
			WidgetUtil.setText(holder.createTime ,msong.createTime);

			// Only codes 6, 1 and 4 have their own branches; status 5, which the medley list
			// treats as joinable, falls to the failed background here like any other code.
			if(msong.status == 6){
				//合成中：6
				holder.workItem.setBackgroundResource(R.drawable.item_mine_myrap_composing);
			}
			else if(msong.status == 1){
				//合成完成：1
				holder.workItem.setBackgroundResource(R.drawable.item_mine_myrap_composie_complete);
			}
			else if(msong.status == 4){
				//合成失败：4
				holder.workItem.setBackgroundResource(R.drawable.item_mine_myrap_compose_fail);
			}else{
				//其他状态按合成失败显示
				holder.workItem.setBackgroundResource(R.drawable.item_mine_myrap_compose_fail);
			}

		}
		return convertView;
	}

}
