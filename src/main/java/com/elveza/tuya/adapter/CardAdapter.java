/*
 * Binds songs to card views. Each card shows the song's first picture sized from the screen width
 * and a play button whose visibility depends on category and status. Each card also has a link
 * that opens the nearby-songs screen with the ids of every song given to the constructor. The id
 * list and display metrics are collected once in the constructor, while getView rebinds all
 * listeners on each call because cards are recycled between positions.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.dynamics.SongPlayerEngine;
import com.elveza.tuya.activity.near.NearSongsActivity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ConstantCenter;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends SuperSongBaseAdapter {

	/**
	 * Ids of the songs passed to the constructor, in list order, captured once; every card's more
	 * link sends this whole list as the "ids" extra.
	 */
	private ArrayList ids = new ArrayList();
	private DisplayMetrics mDisplayMetrics;

	public CardAdapter(Context context, List<Song> data) {
		this.mContext = context;
		Log.d("PopWindow", "data+" + data.size());
		mData = data;
		ids = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			ids.add(data.get(i).id);
			Log.d("PopWindow", "data++" + data.get(i).id);
		}
		// Read once here so getView does not query the display for every card.
		mDisplayMetrics = CommonUtil.getDisplayMetrics(mContext);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Song song = mData.get(position);
		final ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.card_item, parent, false);
			viewholder.playSong = (ImageView) convertView
					.findViewById(R.id.play_song);
			viewholder.songPic = (ImageView) convertView
					.findViewById(R.id.song_pic);
			viewholder.mNearMore = (TextView) convertView
					.findViewById(R.id.near_more);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// The picture height is the screen width minus a calculated size; for example, a
		// 1080-pixel-wide screen with a calculated value of 180 gives a 900-pixel-tall picture.
		int calculated = CommonUtil.getCalculatedSize(mContext, 60);
		viewholder.songPic.getLayoutParams().height = mDisplayMetrics.widthPixels
				- calculated;

		if (song.images != null && !song.images.isEmpty()) {
			// The query suffix asks the image host for a fixed 640 by 640 resize of the first
			// image.
			CommonUtil.setGlidePic(mContext, song.images.get(0)
					+ "?x-oss-process=image/resize,m_fixed,h_640,w_640", R.drawable.item_defaut_img,
					viewholder.songPic);
		}
		// Visibility is set in every branch because a recycled card may still have the play button
		// hidden from an earlier joinable medley.
		if (song.category.equals(ConstantCenter.medley)) {
			if (song.status == ConstantCenter.joinable) {
				viewholder.playSong.setVisibility(View.GONE);
			} else {
				viewholder.playSong.setVisibility(View.VISIBLE);
				viewholder.playSong.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The context is cast to Activity, so this adapter must be built with an
						// Activity.
						SongPlayerEngine.handleIntent((Activity) mContext,
								viewholder.playSong, song, song.category,
								1);
					}
				});
			}
		} else {
			viewholder.playSong.setVisibility(View.VISIBLE);
			viewholder.playSong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SongPlayerEngine.handleIntent((Activity) mContext,
							viewholder.playSong, song, song.category,
							1);
				}
			});

		}
		viewholder.mNearMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ids", ids);
				intent.setClass(mContext, NearSongsActivity.class);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
