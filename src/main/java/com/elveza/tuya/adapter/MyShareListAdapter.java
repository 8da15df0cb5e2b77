/*
 * Binds shared Song items into mysharelist_adapter_item rows. Each row shows the cover, the
 * circular sharer portrait, the sharer name, song name, time, optional share reason, the author
 * name, and a label and icon chosen from the song's category. Rows are recycled through the
 * ViewHolder kept in the view tag, and every call rebinds the values for the current position.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.CircleImageView;

import java.util.List;

public class MyShareListAdapter extends SuperSongBaseAdapter {

	/**
	 * The preferences helper is created once per adapter from the Activity and the pref_name
	 * string resource.
	 */
	SharedPreferencesUtils mPrefUtils;

	public MyShareListAdapter(Activity c, List<Song> list) {
		mData = list;
		mContext = c;
        mPrefUtils = new SharedPreferencesUtils(c, R.string.pref_name);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mysharelist_adapter_item, null, false);
			viewholder.circleHeadPic = (CircleImageView) convertView
					.findViewById(R.id.user_icon);
			viewholder.songPic = (ImageView) convertView
					.findViewById(R.id.song_pic);
			viewholder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewholder.SongDes = (TextView) convertView
					.findViewById(R.id.song_des);
			viewholder.starterName = (TextView) convertView
					.findViewById(R.id.starter_name);
			viewholder.songName = (TextView) convertView
					.findViewById(R.id.song_name);
			viewholder.createTime = (TextView) convertView
					.findViewById(R.id.createTime);
			viewholder.commentsNum = (TextView) convertView
					.findViewById(R.id.comment_count);
			viewholder.songsNum = (TextView) convertView
					.findViewById(R.id.listen_count);
			viewholder.songTpyeIcon= (ImageView) convertView.findViewById(R.id.song_type);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// These three views are looked up again on every call, outside the inflate branch, so the
		// holder's references are refreshed from the current row each time.
		viewholder.starterType = (TextView) convertView
				.findViewById(R.id.starter);
		viewholder.medleyPart = (RelativeLayout) convertView
				.findViewById(R.id.medley_part);
		viewholder.personTimes = (TextView) convertView
				.findViewById(R.id.join_num);
		final Song song = mData.get(position);
		if (song == null)
			return convertView;

		// 封面和头像
		if (song.images == null || song.images.isEmpty()) {
			Glide.clear(viewholder.songPic);
			viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
		} else {
			CommonUtil.setGlidePic(mContext, song.images.get(0)
							+ "?x-oss-process=image/resize,m_fixed,h_164,w_164",
					R.drawable.item_defaut_img, viewholder.songPic);
		}
		// The portrait URL is passed as is, without a resize query, with the default user image as
		// fallback.
		CommonUtil.setGlidePic(mContext, song.portrait,
				R.drawable.user_default_img, viewholder.circleHeadPic);

		// 用户名
		WidgetUtil.setText(viewholder.userName, song.loginUserName);

		// 歌名
		WidgetUtil.setText(viewholder.songName, song.songName);

		// 时间
		WidgetUtil.setText(viewholder.createTime, song.createTime);

		// A null or empty share reason hides the description view; any other value shows it with
		// the reason text.
		if (song.shareReason == null || song.shareReason.length() == 0) {
			viewholder.SongDes.setVisibility(View.GONE);
		} else {
			// 分享理由
			viewholder.SongDes.setVisibility(View.VISIBLE);
			WidgetUtil.setText(viewholder.SongDes, song.shareReason);
		}

		// 作者
		WidgetUtil.setText(viewholder.starterName, song.userName);

		// Category "4" gives the row the initiator label and the remix icon. Categories "1" and
		// "2" both use the creator label, with the record and monologue icons respectively.
		if (song.category.equals("4")) {
			WidgetUtil.setText(viewholder.starterType, "发起人");
			viewholder.songTpyeIcon.setImageResource(R.drawable.myshare_icon_remix_nor);
		} else if (song.category.equals("1")) {
			WidgetUtil.setText(viewholder.starterType, "创作人");
			viewholder.songTpyeIcon.setImageResource(R.drawable.myshare_icon_record_nor);
		}else if (song.category.equals("2")) {
			WidgetUtil.setText(viewholder.starterType, "创作人");
			viewholder.songTpyeIcon.setImageResource(R.drawable.myshare_icon_monologue_nor);
		}

		return convertView;
	}
}
