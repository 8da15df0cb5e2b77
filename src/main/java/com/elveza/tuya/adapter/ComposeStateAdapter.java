/*
 * Lists songs with their composing state. Each row shows the first picture, name and creation
 * time, plus an icon and label chosen by status and a type icon chosen by category. Medley rows
 * also show a participant count. The holder is filled once per inflated row and reused through the
 * view's tag.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class ComposeStateAdapter extends SuperSongBaseAdapter {

	public ComposeStateAdapter(Activity activity, List<Song> list) {
		this.mData = list;
		this.mContext = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.compose_state_adapter, null, false);
			viewholder.songPic = (ImageView) convertView
					.findViewById(R.id.song_pic);
			viewholder.songTpyeIcon = (ImageView) convertView
					.findViewById(R.id.song_type_pic);
			viewholder.songName = (TextView) convertView
					.findViewById(R.id.song_name);
			viewholder.createTime = (TextView) convertView
					.findViewById(R.id.create_time);
			viewholder.composeIcon = (ImageView) convertView
					.findViewById(R.id.compose_state_icon);
			viewholder.composeTv = (TextView) convertView
					.findViewById(R.id.compose_state_tv);
			viewholder.joinMedley1 = (LinearLayout) convertView
					.findViewById(R.id.medley_part);
			viewholder.participantNum = (TextView) convertView
					.findViewById(R.id.medley_join_num);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		Song song = mData.get(position);
		if (song != null) {

			// Reads images.get(0) without a size check, so every song given to this adapter must
			// have at least one image.
			CommonUtil.setGlidePic(mContext, song.images.get(0)
					+ "?x-oss-process=image/resize,m_fixed,h_164,w_164",
					R.drawable.item_defaut_img, viewholder.songPic);
			WidgetUtil.setText(viewholder.songName, song.songName);
			WidgetUtil.setText(viewholder.createTime, song.createTime);
			// 4: compose failed, 6: composing
			if (song.status == 4) {
				viewholder.composeIcon
						.setImageResource(R.drawable.compose_fail_icon3);
				viewholder.composeTv.setText("合成失败");
			} else if(song.status == 6){
				viewholder.composeTv.setText("合成中...");
				viewholder.composeIcon.setImageResource(R.drawable.composing_icon3);
			}

			// Category "4" shows the participant count, while "1" and "2" hide the medley part
			// with INVISIBLE, which keeps its space in the layout; any other category changes
			// neither the type icon nor the medley part.
			if (song.category.equals("4")) {
				viewholder.songTpyeIcon.setImageResource(R.drawable.medley_icon3);
				viewholder.joinMedley1.setVisibility(View.VISIBLE);
				// Appending an empty string turns the count into text; passing a bare int to
				// setText would be read as a string resource id.
				viewholder.participantNum.setText(song.curParticipants + "");
			}else if(song.category.equals("1")){
				viewholder.songTpyeIcon.setImageResource(R.drawable.complain_icon3);
				viewholder.joinMedley1.setVisibility(View.INVISIBLE);
			}else if(song.category.equals("2")){
				viewholder.songTpyeIcon.setImageResource(R.drawable.rap_icon3);
				viewholder.joinMedley1.setVisibility(View.INVISIBLE);
			}

		}
		return convertView;
	}

}
