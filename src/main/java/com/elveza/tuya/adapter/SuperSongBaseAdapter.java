/*
 * Base list adapter for song lists. It holds the context, the song list and the image options that
 * subclasses fill in, answers count and item lookups from that list, and lets callers swap the
 * list at runtime. Subclasses set mContext and mData in their constructors and override getView,
 * which returns null here. changeData then refreshes whatever list view the adapter is attached
 * to. The nested ViewHolder is one shared set of row widgets that subclass holders extend, and
 * each subclass binds only the fields its own row layout has.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya.view.RankNumTextView;

import java.util.List;

public class SuperSongBaseAdapter extends BaseAdapter{

	/**
	 * Set by subclass constructors; getView implementations use it to inflate rows and to load
	 * images.
	 */
	protected Context mContext;
	protected List<Song> mData;
	/**
	 * Image-loader display options for subclasses; nothing in this class assigns it, so it stays
	 * null unless a subclass sets it.
	 */
	protected DisplayImageOptions options;

	@Override
	public int getCount() {
		return (mData != null && !mData.isEmpty()) ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mData != null && !mData.isEmpty()) ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Stores the given list reference and calls notifyDataSetChanged so the list view asks again
	 * for the count and rows; passing null empties the view.
	 */
	public void changeData(List<Song> list){
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Fields a row layout lacks are never looked up and stay null, so code must only touch the
	 * widgets its own layout binds.
	 */
	class ViewHolder{
		ImageView headPic;
		ImageView songTpyeIcon;
		RelativeLayout mask;
		ImageView otherPlayImg;		
		RelativeLayout pic;
		RelativeLayout songType;
		
		TextView battleTitle;		
		TextView challengerName;
		TextView challengerDescription;
		TextView senderName;
		TextView senderDescription;		
		TextView statusText;//状态
		RelativeLayout backGround;
		TextView headCount;

		LinearLayout comment;
		TextView commentTime;		

		LinearLayout share;

		ImageView collect;

		TextView songDuration;		
		GifView collectGif;
		ImageView owenrPic;//作者图片
		ImageView ghoPic;//幽灵图片

		TextView songTypeText;		
		RelativeLayout part4;
		ImageView other_headPic;
		ImageView playSong;
		TextView shareNum;
		ImageView user_headPic;
		ImageView playSong2;


		TextView songTypeName;
		CircleImageView circleHeadPic;
		TextView songName1;
		RankNumTextView songsNum1;
		ProgressBar challengerProgressBar;
		TextView challengerSupportCount;
		ProgressBar senderProgressBar;
		TextView senderSupportCount;
		TextView rankNum;
		LinearLayout times;
		TextView lisennum;
		TextView typename;
		GifView praiseGif;
		LinearLayout praiseView;
		RelativeLayout joinBattle;
		TextView commentsNum;
		TextView praiseNum;		
		LinearLayout praise;
		ImageView praiseIcon;
		
		RelativeLayout noMedleyAdd; //未加入串烧
		RelativeLayout okMedleyAdd; //已加入串烧
		ImageView join1;
		ImageView join2;
		ImageView join3;
		ImageView join4;
		ImageView join5;
		TextView participantNum;
		
		TextView songName;
		TextView songsNum;
		TextView otherName;
		
		RelativeLayout joinMedley;
		
		RelativeLayout pic_s;
		RelativeLayout unJoinMedley;
		RelativeLayout joinMedleyCount;
		
		RelativeLayout image;
		RelativeLayout text;
		TextView likeNum;
		
		ImageView portrait0;
		ImageView portrait1;
		ImageView portrait2;
		ImageView portrait3;
		ImageView portrait4;		
		RelativeLayout number;
		TextView currTimes;
		TextView title;
		TextView distance;

		TextView starterName;		
		TextView starterType;		
		ImageView imgStarter;
		
		LinearLayout joinMedley1;
		ImageView background;	
		TextView  userdesc;	
		ImageView userPlayImg;
		
		TextView userName;
		TextView joinCurrTimes;
		RelativeLayout workItem;
		TextView userComment;	
		
		TextView other_songTitle;		
		TextView user_songTitle;
		
		ImageView battleBg;
		RelativeLayout Battle_Support_Bar;
		RelativeLayout battleTag;
				
		TextView createTime;
		
		TextView createTime1;
		
		ImageView imgJoin;
		
		TextView senderName1;
		TextView senderDescription1;
		
		TextView mNearMore;
		
		RelativeLayout complaintTag;

		TextView senderDuration1;
		TextView distance1;
		
		TextView SongDes;
		ImageView a3;
		LinearLayout battleItem;
		TextView bottomLine;
		TextView challengerDuration;
		ImageView challengerIcon;
		ImageView composeIcon;
		TextView composeTv;
		ImageView lrcPic;
		RelativeLayout medleyPart;
		LinearLayout medleyPart2;
		RelativeLayout medleyTag;
		TextView noSongName;
		TextView personTimes;
		ImageView play;
		ImageView praise1;
		ImageView praise2;
		GifView praiseGif1;
		GifView praiseGif2;
		ImageView rankPic;
		RelativeLayout rapTag;
		TextView senderDuration;
		ImageView senderIcon;
		ImageView senderIcon1;
		ImageView songPic;
		RelativeLayout unJoinBattle;
	}

}
