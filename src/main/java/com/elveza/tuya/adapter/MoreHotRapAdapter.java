/*
 * Fills item_more_rap rows with a song's first image, name, author name and listen and comment
 * counts, recycling views through a ViewHolder kept as the row's tag. A divider line appears
 * beneath the final row only, and songs without images fall back to a default cover.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class MoreHotRapAdapter extends SuperSongBaseAdapter {

	public MoreHotRapAdapter(Context c, List<Song> data) {
		mContext = c;
		mData = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Song msong = mData.get(position);
		ViewHolder viewholder;

		if (convertView == null) {

			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_rap, null, false);
			viewholder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
			viewholder.songName = (TextView) convertView.findViewById(R.id.song_name);
			viewholder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewholder.commentsNum = (TextView) convertView.findViewById(R.id.comment_count);
			viewholder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
			viewholder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set both ways because recycled rows may arrive with the divider shown;
		// with 5 songs, position 4 alone gets it.
		if(position == mData.size() -1){
			viewholder.bottomLine.setVisibility(View.VISIBLE);
		}else{
			viewholder.bottomLine.setVisibility(View.GONE);
		}

		// A non-null song with a non-empty images list loads its first entry with a fixed 320×320
		// resize query; other images are ignored.
		if (msong != null) {

			// 显示歌曲封面，未加载时用默认图片，要压缩
			if (msong.images != null && msong.images.size() > 0){

				Glide.with(mContext)
						.load(msong.images.get(0) +"?x-oss-process=image/resize,m_fixed,h_320,w_320")
						.placeholder(R.drawable.item_defaut_img)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(viewholder.songPic);
			} else {
				// Cancels any pending request bound to this view before the default image is set,
				// so an earlier load for another song does not land here afterwards.
				Glide.clear(viewholder.songPic);
				viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
			}


			WidgetUtil.setText(viewholder.userName, msong.userName);
			WidgetUtil.setText(viewholder.songName, msong.songName);
			WidgetUtil.setText(viewholder.songsNum, msong.listenCount);
			WidgetUtil.setText(viewholder.commentsNum, msong.commentCount);
		}
		return convertView;
	}

}
