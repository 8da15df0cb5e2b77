/*
 * Binds Song items into adapter_my_more_rap rows showing the cover, name, optional description,
 * listen, comment and collect counts, duration and creation time. Each call reuses a recycled row
 * through the ViewHolder in its tag. Every shown field is therefore rewritten on each bind, or it
 * would keep the previous song's value.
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

public class MyMoreRapAdapter extends SuperSongBaseAdapter {

	public MyMoreRapAdapter(Context c, List<Song> list) {
		mContext = c;
		mData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Child views are looked up only when a new row is inflated, and the holder kept in the
		// tag is reused afterwards.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_more_rap, null);
			viewholder.playSong = (ImageView) convertView
					.findViewById(R.id.play_song);
			viewholder.songPic = (ImageView) convertView
					.findViewById(R.id.song_pic);
			viewholder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewholder.songName = (TextView) convertView
					.findViewById(R.id.song_name);
			viewholder.createTime = (TextView) convertView
					.findViewById(R.id.createTime);
			viewholder.songsNum = (TextView) convertView
					.findViewById(R.id.listen_count);
			viewholder.commentsNum = (TextView) convertView
					.findViewById(R.id.comment_count);
			viewholder.songDuration = (TextView) convertView
					.findViewById(R.id.song_duration);
			// The like_count view is held as shareNum, and later receives collectCount.
			viewholder.shareNum = (TextView) convertView
					.findViewById(R.id.like_count);
			viewholder.SongDes = (TextView) convertView
					.findViewById(R.id.song_des);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		final Song msong = mData.get(position);
		if (msong != null) {

			// Only the first image URL is used, with a query appended that requests a fixed 164 by
			// 164 resize; the source image is disk-cached.
			if (msong.images != null && msong.images.size() > 0) {
				Glide.with(mContext)
						.load(msong.images.get(0)
								+ "?x-oss-process=image/resize,m_fixed,h_164,w_164")
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(viewholder.songPic);
			} else {
				// Clearing cancels any load still pending from the song this recycled row showed
				// before, which could otherwise finish later and put the old cover back after the
				// image is emptied.
				Glide.clear(viewholder.songPic);
				viewholder.songPic.setImageDrawable(null);
			}

			// 歌名
			WidgetUtil.setText(viewholder.songName, msong.songName);

			// A null or empty description hides the view with GONE, so the row collapses instead
			// of leaving a blank line.
			if (msong.description != null && msong.description.length() > 0) {
				viewholder.SongDes.setVisibility(View.VISIBLE);
				WidgetUtil.setText(viewholder.SongDes, msong.description);
			} else {
				viewholder.SongDes.setVisibility(View.GONE);
			}

			// 播放量
			WidgetUtil.setText(viewholder.songsNum, msong.listenCount);

			// 时长
			WidgetUtil.transformSongDuration(viewholder.songDuration,
					msong.songDuration);

			// 评论数
			WidgetUtil.setText(viewholder.commentsNum, msong.commentCount);

			// 收藏数
			WidgetUtil.setText(viewholder.shareNum, msong.collectCount);

			// 创建时间
			WidgetUtil.setText(viewholder.createTime, msong.createTime);

			viewholder.playSong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		return convertView;
	}
}
