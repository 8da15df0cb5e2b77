/*
 * Binds Song items into new_my_rap_item rows showing the cover, user name, song name and listen
 * count, and sizes the cover and text containers relative to the screen width. The sizing runs
 * only when a row is first inflated, since recycled rows keep their layout params. Binding runs on
 * every call once the null check passes.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class MyRapAdapter extends SuperSongBaseAdapter {
	public MyRapAdapter(Context c, List<Song> list) {
		mContext = c;
		mData = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Song msong = mData.get(position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.new_my_rap_item, null, false);

			viewholder.songPic = (ImageView) convertView
					.findViewById(R.id.song_pic);
			viewholder.songName = (TextView) convertView
					.findViewById(R.id.song_name);
			viewholder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewholder.songsNum = (TextView) convertView
					.findViewById(R.id.listen_count);
			viewholder.pic = (RelativeLayout) convertView
					.findViewById(R.id.pic);
			viewholder.pic_s = (RelativeLayout) convertView
					.findViewById(R.id.pic_s);
			viewholder.text = (RelativeLayout) convertView
					.findViewById(R.id.text);
			convertView.setTag(viewholder);

			// 设置比例
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			// Sizes derive from the default display width in pixels. The casts below require pic,
			// pic_s and text to sit inside a RelativeLayout.
			int width = wm.getDefaultDisplay().getWidth();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewholder.pic.getLayoutParams();
			// Integer arithmetic truncates: for a 1080-pixel-wide screen the pic container becomes
			// 319 wide by 266 high.
			params.height = (width * 185) / 750;
			params.width = (width * 222) / 750;
			viewholder.pic.setLayoutParams(params);

			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) viewholder.pic_s.getLayoutParams();
			// pic_s is square, using the same 185/750 factor on both sides, so at width 1080 it is
			// 266 by 266.
			params2.height = (width * 185) / 750;
			params2.width = (width * 185) / 750;
			viewholder.pic_s.setLayoutParams(params2);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewholder.text.getLayoutParams();
			// The text container gets a third of the screen width after subtracting 40dp converted
			// to pixels; if dip2px returns 120, a width of 1080 gives 320.
			params1.width = (width - CommonUtil.dip2px(convertView.getContext(),
					40.0F)) / 3;
			viewholder.text.setLayoutParams(params1);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// A null song leaves the row unbound, though a freshly inflated row has already been
		// sized.
		if (msong == null)
			return convertView;

		// 封面
		if (msong.images != null && msong.images.size() > 0) {
			Glide.with(mContext)
					.load(msong.images.get(0)
							+ "?x-oss-process=image/resize,m_fixed,h_240,w_240")
					.placeholder(R.drawable.item_defaut_img)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(viewholder.songPic);
		} else {
			// Without images, any pending load for the recycled view is cancelled before the
			// default cover is set, so an earlier request cannot overwrite it.
			Glide.clear(viewholder.songPic);
			viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
		}

		// 用户名
		WidgetUtil.setText(viewholder.userName, msong.userName);

		// 歌名
		WidgetUtil.setText(viewholder.songName, msong.songName);

		// 播放量
		WidgetUtil.setText(viewholder.songsNum, msong.listenCount);
		return convertView;
	}
}
