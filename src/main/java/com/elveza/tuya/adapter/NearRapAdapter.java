/*
 * Lists nearby songs, binding the portrait, cover, user and song names, description, listen,
 * comment and praise counts, creation time and distance into near_rap_item rows. Tapping the
 * portrait opens the posting user's profile through ChangeActivityUtil. The constructor takes an
 * Activity because that click casts the stored context back to Activity. Rows are recycled through
 * the ViewHolder kept in the view tag, so every value is rewritten on each bind.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class NearRapAdapter extends SuperSongBaseAdapter {

	public NearRapAdapter(Activity c, List<Song> list) {
		mContext = c;
		mData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Song msong = mData.get(position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// Row views are found once per inflated row and cached in the holder.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.near_rap_item, null, false);

			viewholder.playSong = (ImageView) convertView
					.findViewById(R.id.play_song);
			viewholder.headPic = (ImageView) convertView
					.findViewById(R.id.user_icon);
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
			viewholder.praiseNum = (TextView) convertView
					.findViewById(R.id.praise_count);
			viewholder.SongDes = (TextView) convertView
					.findViewById(R.id.song_des);
			viewholder.distance = (TextView) convertView
					.findViewById(R.id.distance);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		if (msong != null) {
			// 头像
			if (msong.portrait != null
					&& msong.portrait.length() > ConstantCenter.picInvalidLength) {
				// Portraits no longer than ConstantCenter.picInvalidLength are not loaded, so the
				// head image falls back to the default portrait.
				CommonUtil.setGlidePic(mContext, msong.portrait,
						R.drawable.user_default_img, viewholder.headPic);
			} else {
				// Clearing first cancels a portrait load still running for the row's previous
				// song, so it cannot replace the default image set next.
				Glide.clear(viewholder.headPic);
				viewholder.headPic.setImageResource(R.drawable.user_default_img);
			}

			// The cover takes only the first image, requested at a fixed 164 by 164 size, with the
			// default cover shown until it arrives.
			if (msong.images != null && msong.images.size() > 0) {
				Glide.with(mContext)
						.load(msong.images.get(0)
								+ "?x-oss-process=image/resize,m_fixed,h_164,w_164")
						.placeholder(R.drawable.item_defaut_img)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(viewholder.songPic);
			} else {
				Glide.clear(viewholder.songPic);
				viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
			}

			// 头像点击事件
			viewholder.headPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is recreated on each bind so that it carries this row's userId;
					// a listener left over from the recycled row would open the wrong user's
					// profile.
					ChangeActivityUtil.changeActivity((Activity) mContext,
							OtherInfoActivity.class, msong.userId);
				}
			});

			// 用户名
			WidgetUtil.setText(viewholder.userName, msong.userName);

			// 歌名
			WidgetUtil.setText(viewholder.songName, msong.songName);

			// Only null hides the description; an empty string keeps the view visible with no
			// text.
			if (msong.description != null) {
				viewholder.SongDes.setVisibility(View.VISIBLE);
				WidgetUtil.setText(viewholder.SongDes, msong.description);
			} else {
				viewholder.SongDes.setVisibility(View.GONE);
			}

			// 播放量
			WidgetUtil.setText(viewholder.songsNum, msong.listenCount);
			// 评论数
			WidgetUtil.setText(viewholder.commentsNum, msong.commentCount);

			// 点赞数
			WidgetUtil.setText(viewholder.praiseNum, msong.praiseCount);

			// create time
			WidgetUtil.setText(viewholder.createTime, msong.createTime);

			// The distance goes through WidgetUtil.setDistanceText rather than plain setText.
			WidgetUtil.setDistanceText(viewholder.distance, msong.distance);

			viewholder.playSong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		return convertView;
	}
}
