/*
 * Binds each medley participant (a UserEntity.User) into a row of adapter_my_medley_participants,
 * showing the portrait, user name and personal profile. getView reuses a recycled row through the
 * ViewHolder stored in its tag, and it inflates the layout and looks up the child views only when
 * no row is handed in.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.UserEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class MyMedleyParticipantsAdapter extends SuperBaseAdapter {

	public MyMedleyParticipantsAdapter(Context c, List<UserEntity.User> list) {
		mContext = c;
		mData = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The list element is cast to UserEntity.User here, so every element passed to the
		// constructor must be of that type or be null.
		final UserEntity.User song = (UserEntity.User) mData.get(position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_medley_participants, null, false);
			viewholder.headPic = (ImageView) convertView
					.findViewById(R.id.user_icon);
			viewholder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewholder.userdesc = (TextView) convertView
					.findViewById(R.id.user_desc);
			// The holder is stored in the tag so the else branch can recover it without repeating
			// findViewById on recycled rows.
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// A null entry returns the row as inflated or recycled, without binding any data to it.
		if (song == null)
			return convertView;

				// 头像
				CommonUtil.setGlidePic(
						mContext,
						song.portrait
								+ "?x-oss-process=image/resize,m_fixed,h_164,w_164",
						R.drawable.user_default_img, viewholder.headPic);

				// 用户名
				WidgetUtil.setText(viewholder.userName, song.userName);

				// 描述
				WidgetUtil.setText(viewholder.userdesc, song.personalProfile);

		return convertView;
	}
}
