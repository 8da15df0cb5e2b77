/*
 * Binds song rows that show the singer's avatar, name, time and a play bar whose width grows with
 * the clip's duration, and plays one clip at a time from a row's play button. Playback state lives
 * in the static mediaPlayer, which all instances share, and in lastConvertView, the row whose clip
 * was last started. A tap first releases any player held by OriginalVoiceMedleyActivity or by this
 * adapter and resets the old row's icon, then starts a new player. The exception is a tap on the
 * row that is already playing, which only stops it. Starting or ending a clip swaps the row's
 * still play picture for its animated GIF and back, and PicHandler does the same reset for a row
 * view passed in a Message.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import com.elveza.tuya.activity.sing.OriginalVoiceMedleyActivity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.GifView;

import java.util.List;

public class OriginalVoiceMedleyAdapter extends SuperSongBaseAdapter {

	/**
	 * Static, so one player is shared by every adapter instance and outlives any single list; null
	 * means no clip from this adapter is loaded. The click handlers, the completion listeners and
	 * the error paths each release it before setting it back to null.
	 */
	public static MediaPlayer mediaPlayer = null;

	/**
	 * Replaced by a new handler each time a clip starts; a background thread then sends it a
	 * message carrying the playing row view.
	 */
	OriginalVoiceMedleyActivity.MyHandler myHandler;
	/**
	 * Row view whose clip was last started, compared by identity on the next tap to tell a stop
	 * tap from a switch to another row.
	 */
	private View lastConvertView;



	/**
	 * Stores the list and context in the inherited fields that getView reads.
	 */
	public OriginalVoiceMedleyAdapter(Context context, List<Song> songList, int type) {
		super();
		mData = songList;
		mContext = context;
	}

	/**
	 * Reuses the ViewHolder kept in a recycled row's tag, fills it from the song at position, and
	 * attaches fresh avatar and play listeners on every bind so that they capture the current
	 * song. Any exception while binding is printed, and convertView is returned as it stands.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			final Song song = (Song) mData.get(position);
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.join_skewer_record_item, null,false);
				viewHolder.skewerOtherHead = (ImageView) convertView.findViewById(R.id.skewer_other_head);
				viewHolder.skewerOtherPlayPic = (ImageView) convertView.findViewById(R.id.skewer_other_play_pic);
				viewHolder.skewerOtherPlayGif = (GifView) convertView.findViewById(R.id.skewer_other_play_gif);
				viewHolder.skewerOtherUsername = (TextView) convertView.findViewById(R.id.skewer_other_username);
				viewHolder.skewerOtherCreatetime = (TextView) convertView.findViewById(R.id.skewer_other_createtime);
				viewHolder.skewerOtherDuration = (TextView) convertView.findViewById(R.id.skewer_other_duration);
				viewHolder.skewerOtherPlay = (ImageView) convertView.findViewById(R.id.skewer_other_play);
				viewHolder.play = (RelativeLayout)convertView.findViewById(R.id.play);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// The appended query asks the image host for the avatar resized to a fixed 240×240,
			// with user_default_img passed as the fallback picture.
			CommonUtil.setGlidePic(mContext, song.portrait + "?x-oss-process=image/resize,m_fixed,h_240,w_240",R.drawable.user_default_img, viewHolder.skewerOtherHead);
			WidgetUtil.setText(viewHolder.skewerOtherUsername, song.userName);
			WidgetUtil.setText(viewHolder.skewerOtherCreatetime, song.time);
			// The duration is shown as the number followed by two single quotes.
			WidgetUtil.setText(viewHolder.skewerOtherDuration, song.songDuration+"''");
			// Only durations d from 2 to 30 resize the play bar, to screen width × (0.13 + (d − 2)
			// × 0.01). For d = 10 on a 1080 px screen that is 1080 × 0.21 = 226.8, truncated to
			// 226 px. Any other duration leaves the bar at its current width.
			for (int i = 2; i <= 30; i++) {
				if (song.songDuration == i) {
					WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.play.getLayoutParams();
					 params.width =(int) (width*(0.13+(i-2)*0.01));		 
					 viewHolder.play.setLayoutParams(params);		
				}
			}
			// Opens the singer's profile screen and passes userId as the "id" extra.
			viewHolder.skewerOtherHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, OtherInfoActivity.class);
					intent.putExtra("id", song.userId);
					mContext.startActivity(intent);
				}
			});
			
			// Final copies let the play listener reach this row's holder and view; the view is
			// what lastConvertView is later compared with.
			final ViewHolder finalViewHolder = viewHolder;
			final View finalConvertView = convertView;
			viewHolder.skewerOtherPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String path = song.songUrl;
					// First branch: a player held by OriginalVoiceMedleyActivity is stopped,
					// released and cleared before this row's clip starts, so its audio ends first.
					if(OriginalVoiceMedleyActivity.mediaPlayer!=null){
						OriginalVoiceMedleyActivity.mediaPlayer.stop();
						OriginalVoiceMedleyActivity.mediaPlayer.release();
						OriginalVoiceMedleyActivity.mediaPlayer = null;
						mediaPlayer = new MediaPlayer();
						try {
							// The GIF is shown and lastConvertView is updated before
							// setDataSource. If setDataSource throws, the catch releases the
							// player and restores this row's still icon.
							finalViewHolder.skewerOtherPlayPic.setVisibility(View.GONE);
							finalViewHolder.skewerOtherPlayGif.setVisibility(View.VISIBLE);
							lastConvertView=finalConvertView;
							mediaPlayer.setDataSource(mContext, Uri.parse(path));
							// Prepared in the background; playback starts once it is ready.
							mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
								}
							});
							mediaPlayer.prepareAsync();
							// The animation starts while the clip is still preparing, not when
							// sound begins.
							finalViewHolder.skewerOtherPlayGif.setPaused(false);
							finalViewHolder.skewerOtherPlayGif.setMovieResource(R.raw.img_play_record_gif_press);
							// Completion can only follow preparation, so setting this listener
							// after prepareAsync still takes effect in time. It releases the
							// player, clears the shared field and restores the icon, so the next
							// tap starts a fresh player.
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
									mediaPlayer = null;
									finalViewHolder.skewerOtherPlayGif.setPaused(true);
									finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
									finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
									finalViewHolder.skewerOtherPlayGif.setMovieTime(0);
								}
							});
							// A new MyHandler is built, and a new thread sends it a message with
							// arg1 = 1 and the row view in obj.
							myHandler = new OriginalVoiceMedleyActivity.MyHandler();
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message message = new Message();
									message.arg1 = 1;
									message.obj = lastConvertView;
									myHandler.sendMessage(message);
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
							mediaPlayer.release();
							mediaPlayer = null;
							finalViewHolder.skewerOtherPlayGif.setPaused(true);
							finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
							finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
							finalViewHolder.skewerOtherPlayGif.setMovieTime(0);
						}
					}else if(mediaPlayer!=null && lastConvertView == finalConvertView){
						// reset returns the player to idle from any state, including
						// mid-preparation, before release.
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
						GifView pocket_anim1 = (GifView) lastConvertView.findViewById(R.id.skewer_other_play_gif);
						ImageView pocket_pic1 = (ImageView) lastConvertView.findViewById(R.id.skewer_other_play_pic);
						pocket_anim1.setPaused(true);
						pocket_anim1.setVisibility(View.GONE);
						pocket_pic1.setVisibility(View.VISIBLE);
						pocket_anim1.setMovieTime(0);
					}else if(mediaPlayer!=null && lastConvertView != finalConvertView){
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
						GifView pocket_anim1 = (GifView) lastConvertView.findViewById(R.id.skewer_other_play_gif);
						ImageView pocket_pic1 = (ImageView) lastConvertView.findViewById(R.id.skewer_other_play_pic);
						pocket_anim1.setPaused(true);
						pocket_anim1.setVisibility(View.GONE);
						pocket_pic1.setVisibility(View.VISIBLE);
						pocket_anim1.setMovieTime(0);
						mediaPlayer = new MediaPlayer();
						try {
							finalViewHolder.skewerOtherPlayPic.setVisibility(View.GONE);
							finalViewHolder.skewerOtherPlayGif.setVisibility(View.VISIBLE);
							lastConvertView=finalConvertView;
							mediaPlayer.setDataSource(mContext, Uri.parse(path));
							mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
								}
							});
							mediaPlayer.prepareAsync();
							finalViewHolder.skewerOtherPlayGif.setPaused(false);
							finalViewHolder.skewerOtherPlayGif.setMovieResource(R.raw.img_play_record_gif_press);
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
									mediaPlayer = null;
									finalViewHolder.skewerOtherPlayGif.setPaused(true);
									finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
									finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
									finalViewHolder.skewerOtherPlayGif.setMovieTime(0);
								}
							});
							myHandler = new OriginalVoiceMedleyActivity.MyHandler();
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message message = new Message();
									message.arg1 = 1;
									message.obj = lastConvertView;
									myHandler.sendMessage(message);
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
							mediaPlayer.release();
							mediaPlayer = null;
							finalViewHolder.skewerOtherPlayGif.setPaused(true);
							finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
							finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
							finalViewHolder.skewerOtherPlayGif.setMovieTime(0);
						}
					}else if(mediaPlayer==null){
						 mediaPlayer = new MediaPlayer();
						 try {
							 finalViewHolder.skewerOtherPlayPic.setVisibility(View.GONE);
							 finalViewHolder.skewerOtherPlayGif.setVisibility(View.VISIBLE);
							 lastConvertView=finalConvertView;
							 mediaPlayer.setDataSource(mContext, Uri.parse(path));
							 mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								 @Override
								 public void onPrepared(MediaPlayer mp) {
									 mp.start();
								 }
							 });
							 mediaPlayer.prepareAsync();
							 finalViewHolder.skewerOtherPlayGif.setPaused(false);
							 finalViewHolder.skewerOtherPlayGif.setMovieResource(R.raw.img_play_record_gif_press);
							 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								 @Override
								 public void onCompletion(MediaPlayer mp) {
									 mp.release();
									 mediaPlayer = null;
									 finalViewHolder.skewerOtherPlayGif.setPaused(true);
									 finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
									 finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
									 finalViewHolder.skewerOtherPlayGif.setMovieTime(0);
								 }
							 });
							myHandler = new OriginalVoiceMedleyActivity.MyHandler();
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message message = new Message();
									message.arg1 = 1;
									message.obj = lastConvertView;
									myHandler.sendMessage(message);
								}
							}).start();
						 } catch (Exception e) {
							 e.printStackTrace();
							 mediaPlayer.release();
							 mediaPlayer = null;
							 finalViewHolder.skewerOtherPlayGif.setPaused(true);
							 finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
							 finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
							 finalViewHolder.skewerOtherPlayGif.setMovieTime(0);
						 }
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Child views of one row, stored in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		ImageView skewerOtherHead, skewerOtherPlayPic, skewerOtherPlay;
		GifView skewerOtherPlayGif;
		TextView skewerOtherUsername, skewerOtherCreatetime, skewerOtherDuration;
		RelativeLayout play;
	}

	/**
	 * Resets a row's play icon from msg.obj, which must be a view inflated from
	 * join_skewer_record_item; any other view gives null children and a NullPointerException.
	 * Because it changes views, an instance has to be created on the UI thread: a Handler built
	 * with the default constructor runs on the looper of the thread that created it.
	 */
	public static class PicHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 此处可以更新UI
			View view = (View)msg.obj;
			GifView pocket_anim1 = (GifView) view.findViewById(R.id.skewer_other_play_gif);
			ImageView pocket_pic1 = (ImageView) view.findViewById(R.id.skewer_other_play_pic);
			pocket_anim1.setPaused(true);
			pocket_anim1.setVisibility(View.GONE);
			pocket_pic1.setVisibility(View.VISIBLE);
			pocket_anim1.setMovieTime(0);
		}
	}
}
