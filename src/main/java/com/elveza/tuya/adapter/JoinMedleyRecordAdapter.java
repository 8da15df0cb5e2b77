/*
 * Lists the recordings joined to a medley and lets the user play them one at a time. getView
 * inflates and tags a row holder and fills the avatar, name, time and duration. It widens the play
 * bar with the duration and wires two clicks: the avatar opens the author's profile, and the play
 * button drives a static MediaPlayer. The fields lastConvertView and playingSong record which row
 * shows the playing animation and which song was started. The click handler stops
 * JoinMedleyRecordActivity's own player first, then toggles, switches or starts playback, and each
 * start posts a message to a JoinMedleyRecordActivity.MyHandler from a short-lived thread.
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
import com.elveza.tuya.activity.sing.JoinMedleyRecordActivity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.GifView;

import java.util.List;

public class JoinMedleyRecordAdapter extends SuperSongBaseAdapter{

	/**
	 * Static, so one player slot is shared by every instance of this adapter. The click branches
	 * and the completion listener set it back to null after stop and release, and the click
	 * handler reads null as nothing playing here.
	 */
	public static MediaPlayer mediaPlayer = null;
	/**
	 * Only the list and context are kept, in the inherited mData and mContext that getView reads.
	 */
	public JoinMedleyRecordAdapter(Context context,List<Song> list,int flag) {
		mData = list;
		mContext = context;

	}

    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The whole binding is wrapped so that any exception is printed and the current
        // convertView is still returned to the list.
        try {
            final Song song = mData.get(position);
            ViewHolder viewHolder;
			if (convertView == null) {
				// ViewHolder here is the class declared at the end of this adapter, which hides
				// the base class's holder of the same name.
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.join_skewer_record_item, null, false);
                viewHolder.skewerOtherHead = (ImageView) convertView.findViewById(R.id.skewer_other_head);
                viewHolder.skewerOtherPlayPic = (ImageView) convertView.findViewById(R.id.skewer_other_play_pic);
                viewHolder.skewerOtherPlayGif = (GifView) convertView.findViewById(R.id.skewer_other_play_gif);
                viewHolder.skewerOtherUsername = (TextView) convertView.findViewById(R.id.skewer_other_username);
                viewHolder.skewerOtherCreatetime = (TextView) convertView.findViewById(R.id.skewer_other_createtime);
                viewHolder.skewerOtherDuration = (TextView) convertView.findViewById(R.id.skewer_other_duration);
                viewHolder.skewerOtherPlay = (ImageView) convertView.findViewById(R.id.skewer_other_play);
				viewHolder.play = (RelativeLayout) convertView.findViewById(R.id.play);
				convertView.setTag(viewHolder);

			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A reused row that showed the playing animation for another song goes back to the icon.
			if (convertView == lastConvertView && song != playingSong) {
				viewHolder.skewerOtherPlayGif.setPaused(true);
				viewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
				viewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
				viewHolder.skewerOtherPlayGif.setMovieTime(0);
			}

            // The avatar URL asks for a fixed 240x240 resize. user_default_img is passed to
            // CommonUtil.setGlidePic alongside it.
            CommonUtil.setGlidePic(mContext,song.portrait+"?x-oss-process=image/resize,m_fixed,h_240,w_240", R.drawable.user_default_img,viewHolder.skewerOtherHead);
            // A new listener is set on every bind, so a recycled row opens the profile of the song
            // it now shows. userId is passed under the "id" extra.
            viewHolder.skewerOtherHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OtherInfoActivity.class);
                    intent.putExtra("id",song.userId);
                    mContext.startActivity(intent);
                }
            });
            WidgetUtil.setText(viewHolder.skewerOtherUsername,song.userName);
            WidgetUtil.setText(viewHolder.skewerOtherCreatetime,song.time);
            // The duration is shown with two apostrophes appended, so 12 becomes 12''.
            WidgetUtil.setText(viewHolder.skewerOtherDuration,song.songDuration+"''");

			// For a duration from 2 to 30, the play bar width starts at 13% of the screen width
			// and grows one point per unit. A 10 on a 1080-pixel screen gives 1080*(0.13+0.08) =
			// 226 after truncation. At most one iteration matches, and any other duration leaves
			// the bar's width as it was.
			for (int i=2;i<=30;i++) {
				if (song.songDuration == i){
					WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) viewHolder.play.getLayoutParams();
					params5.width = (int) (width*(0.13+(i-2)*0.01));
					viewHolder.play.setLayoutParams(params5);
				}
			}

            // Anonymous listeners can only capture final locals, and viewHolder and convertView
            // are reassigned above, so these copies are needed.
            final ViewHolder finalViewHolder = viewHolder;
            final View finalConvertView = convertView;
            viewHolder.skewerOtherPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // songUrl is parsed as a Uri and handed to MediaPlayer.setDataSource in
                    // whichever branch starts playback.
                    String path = song.songUrl;
                    // stop the activity's own player before playing this item
                    if (JoinMedleyRecordActivity.mediaPlayer != null) {
						JoinMedleyRecordActivity.mediaPlayer.stop();
						JoinMedleyRecordActivity.mediaPlayer.release();
						JoinMedleyRecordActivity.mediaPlayer = null;
						mediaPlayer = new MediaPlayer();
                        try {
                            finalViewHolder.skewerOtherPlayPic.setVisibility(View.GONE);
                            finalViewHolder.skewerOtherPlayGif.setVisibility(View.VISIBLE);
                            // Recorded before prepare, so a later click can tell whether it hit
                            // the playing row. The comparison is by song identity.
                            lastConvertView = finalConvertView;
                            playingSong = song;
                            // prepare() is synchronous, so the click returns only once the source
                            // is ready. start() then begins playback, and the animation is
                            // unpaused with its resource set.
                            mediaPlayer.setDataSource(mContext, Uri.parse(path));
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            finalViewHolder.skewerOtherPlayGif.setPaused(false);
                            finalViewHolder.skewerOtherPlayGif.setMovieResource(R.raw.img_play_record_gif_press);
                            // On completion the static player is stopped, released and set to
                            // null. The row captured when playback started goes back to the still
                            // icon.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    finalViewHolder.skewerOtherPlayGif.setPaused(true);
                                    finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
                                    finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
                                    finalViewHolder.skewerOtherPlayGif.setMovieTime(0);
                                }
                            });
                            // A new MyHandler is made on each start. The thread then sends one
                            // message with arg1 = 1 and obj set to lastConvertView, read from the
                            // field when the thread runs.
                            myHandler = new JoinMedleyRecordActivity.MyHandler();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.arg1 = 1;
                                    msg.obj = lastConvertView;
                                    myHandler.sendMessage(msg);
                                }
                            }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mediaPlayer != null && playingSong == song) {
						// A click on the song already playing stops it and resets the recorded
						// row, acting as a toggle. playingSong stays set, so the mediaPlayer ==
						// null branch starts it again on the next click.
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
                        // The reset goes through lastConvertView, found by view ids rather than
                        // this row's holder, because the row that started playback may not be the
                        // one clicked.
                        GifView pocket_anim1 = (GifView) lastConvertView.findViewById(R.id.skewer_other_play_gif);
                        ImageView pocket_pic1 = (ImageView) lastConvertView.findViewById(R.id.skewer_other_play_pic);
						pocket_anim1.setPaused(true);
						pocket_anim1.setVisibility(View.GONE);
                        pocket_pic1.setVisibility(View.VISIBLE);
						pocket_anim1.setMovieTime(0);
					} else if (mediaPlayer != null && playingSong != song) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
                        GifView pocket_anim1 = (GifView) lastConvertView.findViewById(R.id.skewer_other_play_gif);
                        ImageView pocket_pic1 = (ImageView) lastConvertView.findViewById(R.id.skewer_other_play_pic);
						pocket_anim1.setPaused(true);
						pocket_anim1.setVisibility(View.GONE);
                        pocket_pic1.setVisibility(View.VISIBLE);
						pocket_anim1.setMovieTime(0);
						mediaPlayer = new MediaPlayer();
						// playingSong is set before setDataSource, so it names the new song even
						// if preparing throws.
						playingSong = song;
                        try {
                            finalViewHolder.skewerOtherPlayPic.setVisibility(View.GONE);
                            finalViewHolder.skewerOtherPlayGif.setVisibility(View.VISIBLE);
                            lastConvertView = finalConvertView;
                            mediaPlayer.setDataSource(mContext, Uri.parse(path));
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            finalViewHolder.skewerOtherPlayGif.setPaused(false);
                            finalViewHolder.skewerOtherPlayGif.setMovieResource(R.raw.img_play_record_gif_press);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    finalViewHolder.skewerOtherPlayGif.setPaused(true);
                                    finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
                                    finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
                                    finalViewHolder.skewerOtherPlayGif.setMovieTime(0);

                                }
                            });
                            myHandler = new JoinMedleyRecordActivity.MyHandler();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.arg1 = 1;
                                    msg.obj = lastConvertView;
                                    myHandler.sendMessage(msg);
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					} else if (mediaPlayer == null) {
						// Nothing started by this adapter is playing, so this song starts
						// directly.
						mediaPlayer = new MediaPlayer();
						playingSong = song;
                        try {
                            finalViewHolder.skewerOtherPlayPic.setVisibility(View.GONE);
                            finalViewHolder.skewerOtherPlayGif.setVisibility(View.VISIBLE);
                            lastConvertView = finalConvertView;
                            mediaPlayer.setDataSource(mContext, Uri.parse(path));
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            finalViewHolder.skewerOtherPlayGif.setPaused(false);
                            finalViewHolder.skewerOtherPlayGif.setMovieResource(R.raw.img_play_record_gif_press);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    finalViewHolder.skewerOtherPlayGif.setPaused(true);
                                    finalViewHolder.skewerOtherPlayPic.setVisibility(View.VISIBLE);
                                    finalViewHolder.skewerOtherPlayGif.setVisibility(View.GONE);
                                    finalViewHolder.skewerOtherPlayGif.setMovieTime(0);

                                }
                            });
                            myHandler = new JoinMedleyRecordActivity.MyHandler();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.arg1 = 1;
                                    msg.obj = lastConvertView;
                                    myHandler.sendMessage(msg);
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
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
     * Holds the row views found once on inflation: the avatar, the still play icon and its GifView
     * counterpart, the name, time, duration, the play button, and the play bar whose width follows
     * the duration.
     */
    class ViewHolder {
        ImageView skewerOtherHead;
        ImageView skewerOtherPlayPic;
        GifView skewerOtherPlayGif;
        TextView skewerOtherUsername;
        TextView skewerOtherCreatetime;
        TextView skewerOtherDuration;
        ImageView skewerOtherPlay;
		RelativeLayout play;
    }
    /**
     * The row view whose GifView was last switched on. getView compares recycled views against it,
     * and the click branches reset it through its view ids.
     */
    private View lastConvertView;
    /**
     * The song whose playback was last started.
     */
    private Song playingSong;
    /**
     * Replaced with a new instance each time playback starts.
     */
    JoinMedleyRecordActivity.MyHandler myHandler;
    /**
     * Treats msg.obj as a row view and puts its play GifView back to paused, hidden and movie time
     * 0, with the still icon shown. This is the same reset the click branches perform inline.
     */
    public static class PicHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View view = (View) msg.obj;
            GifView pocket_anim1 = (GifView) view.findViewById(R.id.skewer_other_play_gif);
            ImageView pocket_pic1 = (ImageView) view.findViewById(R.id.skewer_other_play_pic);
            pocket_anim1.setPaused(true);
            pocket_anim1.setVisibility(View.GONE);
            pocket_pic1.setVisibility(View.VISIBLE);
            pocket_anim1.setMovieTime(0);

        }
    }
}
