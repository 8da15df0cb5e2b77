/*
 * Binds a user's collected songs to rows with cover, name, author, creation time and counts, and
 * marks medleys with an initiator label and a participant count. Medleys are recognised by
 * category "4"; other songs get the creator label and have the participant section hidden. Views
 * are found once per inflated row and reused through a tag-held ViewHolder.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class MyCollectionAdapter extends SuperSongBaseAdapter {

	/**
	 * This field hides the inherited mContext; the constructor assigns only this one, and getView
	 * inflates and loads images through it.
	 */
	private Activity mContext;

	public MyCollectionAdapter(Activity c, List<Song> data) {
		mData = data;
		mContext = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.mycollection_adapter_item, null, false);
			viewholder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
			viewholder.userName = (TextView) convertView.findViewById(R.id.starter_name);
			viewholder.songName = (TextView) convertView.findViewById(R.id.song_name);
			viewholder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			viewholder.commentsNum = (TextView) convertView.findViewById(R.id.comment_count);
			viewholder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
			viewholder.starterType = (TextView) convertView.findViewById(R.id.starter);
			viewholder.medleyPart = (RelativeLayout) convertView.findViewById(R.id.medley_part);
			viewholder.personTimes = (TextView) convertView.findViewById(R.id.join_num);
			convertView.setTag(viewholder);
		}
		else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Song song = mData.get(position);
		// A non-empty images list loads its first entry with a 164×164 resize query; otherwise
		// pending loads are cleared and the default cover is shown.
		if (song != null) {

			if (song.images != null && song.images.size() > 0) {
				Glide.with(mContext)
						.load(song.images.get(0) +"?x-oss-process=image/resize,m_fixed,h_164,w_164")
						.placeholder(R.drawable.item_defaut_img)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(viewholder.songPic);
			} else {
				Glide.clear(viewholder.songPic);
				viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
			}

			// 歌曲名称
			WidgetUtil.setText(viewholder.songName, song.songName);
			// 显示创作人昵称
			WidgetUtil.setText(viewholder.userName, song.userName);
			WidgetUtil.setText(viewholder.createTime, song.createTime);
			// 显示评论数
			WidgetUtil.setText(viewholder.commentsNum, song.commentCount);
			// 显示听的数量
			WidgetUtil.setText(viewholder.songsNum, song.listenCount);
			// 显示创作人
			if (song.category.equals("4")) {
				WidgetUtil.setText(viewholder.starterType, "发起人");
				// 显示参与人数
				viewholder.medleyPart.setVisibility(View.VISIBLE);				
				// maxCount must parse as a decimal integer; values up to 9 get a leading zero, so
				// "3" shows as 03 and "12" as 12.
				if (Integer.parseInt(song.maxCount)>9) {									
					WidgetUtil.setText(viewholder.personTimes, song.maxCount);
				} else {
					WidgetUtil.setText(viewholder.personTimes, "0" + song.maxCount);
				}
			} else {
				WidgetUtil.setText(viewholder.starterType, "创作人");
				// Hiding the section matters because a recycled medley row would otherwise still
				// show its participant count.
				viewholder.medleyPart.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	

	
}
