/*
 * Binds a list of songs into ranked rows, each showing a cover image, a user name, a song name, a
 * listen count and a rank marker. The constructor fills the inherited mContext and mData fields,
 * and getView reuses row views through a holder stored as the view tag. The first three positions
 * show a rank image and distinct count colors, while later positions show the rank as number text
 * in one gray.
 */
package com.elveza.tuya.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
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
import com.elveza.tuya.view.RankNumTextView;

import java.util.List;

public class RankAdapter extends SuperSongBaseAdapter {

	public RankAdapter(Activity context, List<Song> list) {
		mContext = context;
		mData = list;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			// The layout is inflated without attaching to the parent, and its views are then
			// cached in the holder.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_item, null, false);
			viewholder = new ViewHolder();
			viewholder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
			viewholder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewholder.songName = (TextView) convertView.findViewById(R.id.song_name);
			viewholder.songsNum1 = (RankNumTextView) convertView.findViewById(R.id.play_time);
			viewholder.rankPic = (ImageView) convertView.findViewById(R.id.rank_num);
			viewholder.rankNum = (TextView) convertView.findViewById(R.id.rank_text);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		/** 循环绑定数据显示 **/
		Song song = mData.get(position);
		// The cover is loaded only when the song has at least one image, using the first one with
		// a query string asking for a fixed 240 by 240 resize.
		if (song.images != null && song.images.size() > 0) {
			Glide.with(mContext).load(song.images.get(0) + "?x-oss-process=image/resize,m_fixed,h_240,w_240")
					.placeholder(R.drawable.item_defaut_img).
					diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewholder.songPic);
		}

		// Both typefaces are created from assets again on each bind.
		AssetManager mgr = mContext.getAssets();
		Typeface tf1 = Typeface.createFromAsset(mgr, "fonts/arial_bold_italic.ttf");
		viewholder.rankNum.setTypeface(tf1);
		Typeface tf2 = Typeface.createFromAsset(mgr, "fonts/San_Francisco_Display_Medium.ttf");
		viewholder.songsNum1.setTypeface(tf2);
		// Positions 0, 1 and 2 hide the number text and show a top-three image, each with its own
		// pair of count colors.
		if (position == 0) {
			WidgetUtil.setText(viewholder.rankNum, "");
			viewholder.rankPic.setVisibility(View.VISIBLE);
			viewholder.rankNum.setVisibility(View.GONE);
			viewholder.rankPic.setImageResource(R.drawable.home_img_top1);
			viewholder.songsNum1.setColors(0xfffd5757, 0xfffe8527);
		} else if (position == 1) {
			WidgetUtil.setText(viewholder.rankNum, "");
			viewholder.rankPic.setVisibility(View.VISIBLE);
			viewholder.rankNum.setVisibility(View.GONE);
			viewholder.rankPic.setImageResource(R.drawable.home_img_top2);
			viewholder.songsNum1.setColors(0xfffd5757, 0xfffeaa1d);
		} else if (position == 2) {
			WidgetUtil.setText(viewholder.rankNum, "");
			viewholder.rankPic.setVisibility(View.VISIBLE);
			viewholder.rankNum.setVisibility(View.GONE);
			viewholder.rankPic.setImageResource(R.drawable.home_img_top3);
			viewholder.songsNum1.setColors(0xfffeaa1d,0xfffdd54b);
		} else {
			viewholder.rankPic.setVisibility(View.GONE);
			viewholder.rankNum.setVisibility(View.VISIBLE);
			// Positions 3 to 98 show position + 1, e.g. position 50 shows 51; any position of 99
			// or more shows 100.
			if (position > 2 && position < 99) {
				viewholder.rankNum.setText((position + 1) + "");
				
			}
			if (position > 98) {
				viewholder.rankNum.setText("100");
				
			}
			viewholder.songsNum1.setColors(0xffa0a0a0,0xffa0a0a0);
		}
		
		WidgetUtil.setText(viewholder.userName, song.userName);
		WidgetUtil.setText(viewholder.songName, song.songName);
		// The listen count goes to the custom number view whose colors were set above.
		WidgetUtil.setText(viewholder.songsNum1, song.listenCount);
		return convertView;
	}
}
