/*
 * Binds medley songs to list rows showing a picture, name, author, join count, comment count and
 * listen count. Picture containers are sized from the screen width only when a row is first
 * inflated, because recycled rows keep the layout parameters set then. Text and images are rebound
 * on every call.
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
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class DynamicsMedleyAdapter extends SuperSongBaseAdapter {
	public DynamicsMedleyAdapter(Context c, List<Song> list) {
		this.mContext = c;
		this.mData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Song msong = mData.get(position);

		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_more_medley, null, false);
			viewholder.songPic = (ImageView) convertView
					.findViewById(R.id.song_pic);
			viewholder.songName = (TextView) convertView
					.findViewById(R.id.song_name);
			viewholder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewholder.personTimes = (TextView) convertView
					.findViewById(R.id.join_num);
			viewholder.commentsNum = (TextView) convertView
					.findViewById(R.id.comment_count);
			viewholder.songsNum = (TextView) convertView
					.findViewById(R.id.listen_count);
			viewholder.pic = (RelativeLayout) convertView
					.findViewById(R.id.pic);
			viewholder.pic_s = (RelativeLayout) convertView
					.findViewById(R.id.pic_s);
			convertView.setTag(viewholder);

			// Sizes follow a 750-unit-wide design: on a 1080-pixel screen the large box is
			// 1080*166/750 = 239 wide and 1080*139/750 = 200 tall, and the small box is 200
			// square.
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);

			int width = wm.getDefaultDisplay().getWidth();

			// scale the picture containers to the screen width
			RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewholder.pic
					.getLayoutParams();
			// Multiplying before dividing matters, because 139 / 750 alone is 0 in integer
			// arithmetic and would collapse the box.
			linearParams1.height = width * 139 / 750;
			linearParams1.width = width * 166 / 750;
			viewholder.pic.setLayoutParams(linearParams1);

			RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) viewholder.pic_s
					.getLayoutParams();
			linearParams2.height = width * 139 / 750;
			linearParams2.width = width * 139 / 750;
			viewholder.pic_s.setLayoutParams(linearParams2);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		if (msong != null) {
			if (msong.images != null && msong.images.size() > 0) {
				// Requests a fixed 240 by 240 resize of the first image.
				CommonUtil.setGlidePic(mContext, msong.images.get(0)
						+ "?x-oss-process=image/resize,m_fixed,h_240,w_240",
						R.drawable.item_defaut_img, viewholder.songPic);
			} else {
				// Cancels any load still pending for this recycled view, so an earlier song's
				// picture cannot arrive over the default image.
				Glide.clear(viewholder.songPic);
				viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
			}

			WidgetUtil.setText(viewholder.userName, msong.userName);
			WidgetUtil.setText(viewholder.songName, msong.songName);
			WidgetUtil.setText(viewholder.songsNum, msong.listenCount);
			WidgetUtil.setText(viewholder.personTimes, msong.maxCount);
			WidgetUtil.setText(viewholder.commentsNum, msong.commentCount);
		}
		return convertView;
	}

}
