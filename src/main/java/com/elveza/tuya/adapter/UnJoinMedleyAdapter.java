/*
 * Shows medleys a user can still join. Each row binds the song cover, the owner's portrait, the
 * counts and the creation time from a Song, plus a zero-padded join count. Rows are recycled
 * through a ViewHolder that extends the shared song holder and adds the medley item and the join
 * row. Tapping a row opens the join recording screen for that medley, unless the current count
 * already equals the maximum, in which case a short toast is shown instead.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class UnJoinMedleyAdapter extends SuperSongBaseAdapter {

	public UnJoinMedleyAdapter(Activity context, List<Song> list) {
		mContext = context;
		mData = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Unlike getItem, this indexes mData directly; the list view only asks for positions below
		// getCount.
		final Song msong = mData.get(position);
		mViewHolder viewHolder;
		if (convertView == null){
			viewHolder = new mViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.un_join_medley_item, null,false);
			viewHolder.headPic = (ImageView) convertView.findViewById(R.id.headpic);
			viewHolder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.songName = (TextView) convertView.findViewById(R.id.song_name);
			viewHolder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
			viewHolder.likeNum = (TextView) convertView.findViewById(R.id.like_count);
			viewHolder.praiseNum = (TextView) convertView.findViewById(R.id.praise_count);
			viewHolder.personTimes = (TextView)convertView.findViewById(R.id.join_num);
			// Resolves to the LinearLayout declared in mViewHolder, which hides the RelativeLayout
			// of the same name in the base holder.
			viewHolder.joinMedley = (LinearLayout)convertView.findViewById(R.id.join_medley);
			viewHolder.medleyItem = (RelativeLayout)convertView.findViewById(R.id.medley_item);
			viewHolder.createTime = (TextView)convertView.findViewById(R.id.create_time);
			convertView.setTag(viewHolder);
		} 
		else{
			viewHolder = (mViewHolder) convertView.getTag();
		}
		if(msong != null){
			
			// Both URLs get a fixed 164 by 164 resize query, and the placeholders show until each
			// image loads.
			Glide.with(mContext).load(msong.image + "?x-oss-process=image/resize,m_fixed,h_164,w_164")
			.placeholder(R.drawable.item_defaut_img)
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(viewHolder.songPic);
			
			Glide.with(mContext).load(msong.portrait + "?x-oss-process=image/resize,m_fixed,h_164,w_164")
			.placeholder(R.drawable.user_default_img)
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(viewHolder.headPic);
			
			
			WidgetUtil.setText(viewHolder.userName, msong.userName);
			WidgetUtil.setText(viewHolder.songName, msong.songName);
			WidgetUtil.setText(viewHolder.songsNum, msong.listenCount);
			WidgetUtil.setText(viewHolder.likeNum, msong.collectCount);
			WidgetUtil.setText(viewHolder.praiseNum, msong.praiseCount);
			WidgetUtil.setText(viewHolder.createTime, msong.time);
			
			// currCount and maxCount must hold decimal integers, or parseInt throws out of
			// getView. Counts are padded to two digits: 12 of 20 gives "12/20人", 5 of 20 gives
			// "05/20人", and 3 of 8 gives "03/08人".
			if(Integer.parseInt(msong.currCount)>9&&Integer.parseInt(msong.maxCount)>9){
				WidgetUtil.setText(viewHolder.personTimes, msong.currCount+"/"+msong.maxCount+"人");
			}
			else if(Integer.parseInt(msong.currCount)<=9&&Integer.parseInt(msong.maxCount)>9){
				WidgetUtil.setText(viewHolder.personTimes, "0"+msong.currCount+"/"+msong.maxCount+"人");
			}
			else{
				WidgetUtil.setText(viewHolder.personTimes, "0"+msong.currCount+"/0"+msong.maxCount+"人");
			}		
			// Set on every bind so a recycled row's listener captures the song now shown.
			viewHolder.medleyItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A medley counts as full only when the two counts are exactly equal; the
					// extras pass the song id, its maximum count as a string and the song name.
					if(Integer.parseInt(msong.currCount) != Integer.parseInt(msong.maxCount)){
						Intent intent = new Intent(mContext,JoinMedleyRecordActivity.class);
			    		intent.putExtra("songId", msong.id);
			    		intent.putExtra("maxCount", msong.maxCount);
			    		intent.putExtra("name", msong.songName);
			    		mContext.startActivity(intent);
					}
					else {
						Toast.makeText(mContext, "串烧人数已经加入满了！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		return convertView;
	}
	
	/**
	 * This is the tag stored on each row; the cast back in getView relies on every row of this
	 * adapter being inflated here.
	 */
	class mViewHolder extends SuperSongBaseAdapter.ViewHolder {
		ImageView otherHeadPic1;
		ImageView otherHeadPic2;
		ImageView otherHeadPic3;
		ImageView otherHeadPic4;
		ImageView otherHeadPic5;
		LinearLayout joinMedley;
		RelativeLayout medleyItem;
	}

}
