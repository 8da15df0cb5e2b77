/*
 * Lists the medleys the user started, each row showing the cover, name, creation time and recorded
 * versus maximum participant counts. The whole row opens the join-recording screen while the
 * medley still has room. The click listener is set on every bind, so it captures the song at the
 * current position rather than one from a recycled row.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.sing.JoinMedleyRecordActivity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

/**
 * 串烧进度适配器
 */
public class MyStartMedleyFragmentAdapter extends SuperSongBaseAdapter {

	public MyStartMedleyFragmentAdapter(Context c, List<Song> list) {
		mContext = c;
		mData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Song msong = mData.get(position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_start_medley_fragment_adapter, null, false);
			viewholder.songPic = (ImageView) convertView
					.findViewById(R.id.song_pic);
			viewholder.songName = (TextView) convertView
					.findViewById(R.id.song_name);
			viewholder.createTime = (TextView) convertView
					.findViewById(R.id.create_time);
			viewholder.currTimes = (TextView) convertView
					.findViewById(R.id.curr_num);
			viewholder.personTimes = (TextView) convertView
					.findViewById(R.id.total_num);
			viewholder.rapTag = (RelativeLayout) convertView
					.findViewById(R.id.parent);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if (msong == null)
			return convertView;

		// 图片
		if (msong.images != null && msong.images.size() > 0) {
			// Covers use the first image with a fixed 240 by 240 resize query, and show the
			// default cover as a placeholder until the load finishes.
			Glide.with(mContext)
					.load(msong.images.get(0)
							+ "?x-oss-process=image/resize,m_fixed,h_240,w_240")
					.placeholder(R.drawable.item_defaut_img)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(viewholder.songPic);
		} else {
			Glide.clear(viewholder.songPic);
			// Without images, any pending load is cleared before the default cover is set, so a
			// recycled row cannot show the previous medley's cover.
			viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
		}
		// 歌名
		WidgetUtil.setText(viewholder.songName, msong.songName);

		// 时间
		WidgetUtil.setText(viewholder.createTime, msong.createTime);

		// 已录制
		WidgetUtil.setText(viewholder.currTimes, msong.currCount + "/");

		// 总录制
		WidgetUtil.setText(viewholder.personTimes, msong.maxCount);

		viewholder.rapTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both counts are strings parsed as integers. With currCount "3" and maxCount "5"
				// the row opens JoinMedleyRecordActivity, while "5" and "5" show the full toast
				// instead.
				if (Integer.parseInt(msong.currCount) != Integer
						.parseInt(msong.maxCount)) {
					Intent intent = new Intent(mContext,
							JoinMedleyRecordActivity.class);
					// Passes the song id, maximum count and song name as extras under the keys
					// songId, maxCount and name.
					intent.putExtra("songId", msong.id);
					intent.putExtra("maxCount", msong.maxCount);
					intent.putExtra("name", msong.songName);
					mContext.startActivity(intent);
				} else {

					Toast.makeText(mContext, "串烧人数已经加入满了！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}
}
