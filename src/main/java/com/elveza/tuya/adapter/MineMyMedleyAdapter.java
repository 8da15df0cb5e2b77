/*
 * Binds a user's medley works to list rows, showing a compressed cover, name, user, creation time,
 * a two-digit participant count and a background chosen by status. Rows are recycled through a
 * tag-held ViewHolder, and a null entry leaves the row's views as they were.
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

public class MineMyMedleyAdapter extends SuperSongBaseAdapter {

	public MineMyMedleyAdapter(Context c, List<Song> data) {
		mContext = c;
		mData = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Song msong = mData.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_my_medley_item, null, false);
			holder.workItem = (RelativeLayout) convertView.findViewById(R.id.item_back);
			holder.songName = (TextView) convertView.findViewById(R.id.song_name);
			holder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.currTimes = (TextView) convertView.findViewById(R.id.curr_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cover URL gets a query asking for a fixed 164×164 resize, and Glide caches the
		// source image on disk, showing a placeholder until it arrives.
		if (msong != null) {
			// 显示歌曲封面，未加载时用默认图片，要压缩
			Glide.with(mContext)
					.load(msong.image +"?x-oss-process=image/resize,m_fixed,h_164,w_164")
					.placeholder(R.drawable.item_defaut_img)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.songPic);

			WidgetUtil.setText(holder.songName, msong.songName);
			WidgetUtil.setText(holder.userName, msong.userName);
			WidgetUtil.setText(holder.createTime, msong.createTime);
			// currCount must parse as a decimal integer, because parseInt throws otherwise and
			// nothing here catches it; "7" shows as 07 while "12" is shown as is.
			if(Integer.parseInt(msong.currCount) < 10){
				holder.currTimes.setText("0" + msong.currCount);
			}else{
				holder.currTimes.setText(msong.currCount);
			}

			// Unlike the rap list, status 5 has its own joinable background here, and every
			// unlisted code falls through to the failed background.
			if(msong.status == 5){
				//可加入的队伍
				holder.workItem.setBackgroundResource(R.drawable.item_mine_mymedley_joinable);
			}
			else if(msong.status == 6){
				//合成中
				holder.workItem.setBackgroundResource(R.drawable.item_mine_myrap_composing);
			}else if(msong.status == 1){
				//合成完成
				holder.workItem.setBackgroundResource(R.drawable.item_mine_myrap_composie_complete);
			}else if(msong.status == 4){
				//合成失败
				holder.workItem.setBackgroundResource(R.drawable.item_mine_myrap_compose_fail);
			}else{
				//其他状态按合成失败显示
				holder.workItem.setBackgroundResource(R.drawable.item_mine_myrap_compose_fail);
			}

		}
		return convertView;
	}

}
