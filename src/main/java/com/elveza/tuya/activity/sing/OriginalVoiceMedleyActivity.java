/*
 * Loads a medley's join list for the song id passed in the launching intent, shows its first user
 * as the starter with a play control, and lists the remaining users below in reverse order. Data
 * flows from getMedleyData's HTTP callback straight into the header views, the play-bar width and
 * the adapter, and a pull-down refresh repeats the same request. Starter playback uses the static
 * mediaPlayer, while list playback uses OriginalVoiceMedleyAdapter's own static player, so each
 * play path releases the other player first. The play views, mediaPlayer and lastView are static,
 * which lets the static MyHandler reach them without an activity instance.
 */
package com.elveza.tuya.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cynetec.jamendo.service.PlayerService;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.OriginalVoiceMedleyAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya.view.PullToRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//串烧原声
public class OriginalVoiceMedleyActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Idle play icon for the starter recording; every stop path shows it again and hides the GIF.
	 */
	@ViewInject(R.id.skewer_starter_play_pic)
	static ImageView skewerStarterPlayPic;
	/**
	 * Looked up in initViews rather than injected; onDestroy nulls it only when it belongs to the
	 * activity being destroyed.
	 */
	private static GifView skewerStarterPlayGif;
	@ViewInject(R.id.pull_refresh_view)
	PullToRefreshView pullToRefreshView;
	@ViewInject(R.id.skewer_starter_title)
	TextView skewerStarterTitle;
	@ViewInject(R.id.createTime)
	TextView createTime;
	@ViewInject(R.id.skewer_starter_play)
	ImageView skewerStarterPlay;
	@ViewInject(R.id.skewer_starter_duration)
	TextView skewerStarterDuration;
	@ViewInject(R.id.skewer_join_number)
	TextView skewerJoinNumber;
	@ViewInject(R.id.skewer_starter_head)
	ImageView skewerStarterHead;
	@ViewInject(R.id.skewer_starter_username)
	TextView skewerStarterUsername;
	@ViewInject(R.id.list_view)
	ListView listView;
	@ViewInject(R.id.play)
	RelativeLayout play;
	private String songId;
	private String name;
	/**
	 * Starts as an empty list handed to the adapter; each load then replaces the adapter's data
	 * through changeData.
	 */
	private List<Song> datalist = null;
	private OriginalVoiceMedleyAdapter adapter;
	/**
	 * Player for the starter recording only; null means nothing is playing, and every stop path
	 * sets it back to null after release.
	 */
	public static MediaPlayer mediaPlayer;
	OriginalVoiceMedleyAdapter.PicHandler picHandler;
	/**
	 * Set by MyHandler from each message's obj; when non-null as starter playback begins, it is
	 * posted to the adapter's PicHandler.
	 */
	public static View lastView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original_voice_medley);
		// Must run before initViews, which uses the injected pullToRefreshView and listView.
		ViewUtils.inject(this);
		initVariables();
		initViews();
		ComponentsManager.getComponentManager().pushComponent(this);
		ComponentsManager.getComponentManager().pushSongComponent(this);
		loadData();
		PlayerService.stopPlayerEngine();

	}

	protected void initVariables() {
		Intent intent = this.getIntent();
		// Requires extras on the intent; name becomes the starter title once data arrives.
		songId = intent.getExtras().getString("songId");
		name = intent.getExtras().getString("name");
	}

	protected void initViews() {
		skewerStarterPlayGif = (GifView) this
				.findViewById(R.id.skewer_starter_play_gif);
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "串烧原声");
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setPullRefreshEnable(true);
		// Only header refresh is enabled, so onHeaderRefresh is the sole reload path besides the
		// first load.
		pullToRefreshView.setPullLoadEnable(false);
		onLoad();
		datalist = new ArrayList<Song>();
		adapter = new OriginalVoiceMedleyAdapter(this, datalist, 1);
		listView.setAdapter(adapter);
		// A colour of 0 is fully transparent, so list rows show no selection highlight.
		listView.setSelector(new ColorDrawable(0));
	}

	protected void loadData() {
		getMedleyData(OperateTypeEntity.INIT, songId);
	}

	private void onLoad() {
		pullToRefreshView.onHeaderRefreshComplete();
	}

	/**
	 * Only INIT shows a blocking progress dialog; PULL_DOWN relies on the header indicator, and
	 * the callback ends both before parsing, so neither is left showing on an error or a non-zero
	 * status.
	 */
	private void getMedleyData(final OperateTypeEntity oType, String id) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.getMedleyJoinList + "?songId=" + id;
		param.put("url", url);
		// The token is sent only when a non-empty one is stored in preferences.
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		Map<String, Object> options = new HashMap<String, Object>();

		if (oType.equals(OperateTypeEntity.INIT)) {
			CommonUtil.showProgressDialog(this);
		}
		new HttpClient(OriginalVoiceMedleyActivity.this,
				new JSONObjectCallback() {
					@Override
					public void setServerResult(String s) {
						onLoad();
						CommonUtil.dismissProgressDialog();
						Map<String, Object> map = API.ShowToast(
								OriginalVoiceMedleyActivity.this, s);
						// A null result from API.ShowToast ends handling here and leaves the views
						// unchanged.
						if (map != null) {
							final SongEntity entity = SongEntity
									.constructFromJson(s);
							if (entity != null) {
								if (entity.status != null
										&& entity.status.equals("0")) {
									// Index 0 is treated as the starter, so a non-null users list
									// must hold at least one entry.
									if (entity.data != null
											&& entity.data.users != null) {
										WidgetUtil.setText(skewerStarterTitle,
												name);
										WidgetUtil.setText(createTime,
												entity.data.users.get(0).time);
										WidgetUtil
												.setText(
														skewerStarterDuration,
														entity.data.users
																.get(0).songDuration
																+ "''");
										WidgetUtil
												.setText(
														skewerStarterUsername,
														"发起人："
																+ entity.data.users
																		.get(0).userName);
										// Shorter portrait strings are skipped, leaving whatever
										// image the view already shows.
										if (entity.data.users.get(0).portrait != null
												&& entity.data.users.get(0).portrait
														.length() > ConstantCenter.picInvalidLength) {
											CommonUtil
													.setGlidePic(
															OriginalVoiceMedleyActivity.this,
															entity.data.users
																	.get(0).portrait,
															R.drawable.user_default_img,
															skewerStarterHead);
										}
										// Scales the play bar with the starter's duration: for 10
										// seconds the width is 0.13 + 0.01 × 8 = 0.21 of the
										// screen, about 226 px on a 1080 px display. Durations
										// outside 2 to 30 leave the width unchanged.
										for (int i = 2; i <= 30; i++) {
											if (entity.data.users.get(0).songDuration == i) {
												WindowManager wm = (WindowManager) OriginalVoiceMedleyActivity.this
														.getSystemService(Context.WINDOW_SERVICE);
												int width = wm
														.getDefaultDisplay()
														.getWidth();
												RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) play
														.getLayoutParams();
												params.width = (int) (width * (0.13 + 0.01 * (i - 2)));// 设置当前控件布局的宽度
												play.setLayoutParams(params);// 将设置好的布局参数应用到控件中
											}
										}
										skewerStarterPlay
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														// A list item is playing: stop it and start the
														// starter recording instead, whatever state this
														// player is in.
														if (OriginalVoiceMedleyAdapter.mediaPlayer != null) {
															OriginalVoiceMedleyAdapter.mediaPlayer
																	.reset();
															OriginalVoiceMedleyAdapter.mediaPlayer
																	.release();
															OriginalVoiceMedleyAdapter.mediaPlayer = null;
															mediaPlayer = new MediaPlayer();
															try {
																skewerStarterPlayPic
																		.setVisibility(View.GONE);
																skewerStarterPlayGif
																		.setVisibility(View.VISIBLE);
																mediaPlayer
																		.setDataSource(
																				OriginalVoiceMedleyActivity.this,
																				Uri.parse(entity.data.users
																						.get(0).songUrl));
																// prepare() is synchronous and blocks the UI thread
																// until the source is ready.
																mediaPlayer
																		.prepare();
																mediaPlayer
																		.start();
																skewerStarterPlayGif
																		.setPaused(false);
																skewerStarterPlayGif
																		.setMovieResource(R.raw.img_play_record_gif_press);
																// On natural completion the player is released and
																// the idle icon restored, so the next tap starts a
																// fresh player.
																mediaPlayer
																		.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

																			@Override
																			public void onCompletion(
																					MediaPlayer mp) {
																				mp.release();
																				mediaPlayer = null;
																				skewerStarterPlayGif
																						.setPaused(true);
																				skewerStarterPlayPic
																						.setVisibility(View.VISIBLE);
																				skewerStarterPlayGif
																						.setVisibility(View.GONE);
																				skewerStarterPlayGif
																						.setMovieTime(0);
																			}
																		});
																// Hands the last view MyHandler recorded to the
																// adapter's PicHandler; the message carries only
																// obj, with arg1 left at 0.
																if (lastView != null) {
																	picHandler = new OriginalVoiceMedleyAdapter.PicHandler();
																	new Thread(
																			new Runnable() {

																				@Override
																				public void run() {
																					Message msg = new Message();
																					msg.obj = lastView;
																					picHandler
																							.sendMessage(msg);
																				}
																			})
																			.start();
																}
															} catch (IOException e) {
																e.printStackTrace();
																// Releases the half-set-up player and restores the
																// idle icon when the source cannot be read or
																// prepared.
																mediaPlayer.release();
																mediaPlayer = null;
																skewerStarterPlayGif.setPaused(true);
																skewerStarterPlayPic.setVisibility(View.VISIBLE);
																skewerStarterPlayGif.setVisibility(View.GONE);
															}

														} else {
															// A second tap while the starter is playing stops
															// it, making the button a toggle.
															if (mediaPlayer != null) {
																mediaPlayer
																		.stop();
																mediaPlayer
																		.release();
																mediaPlayer = null;
																skewerStarterPlayGif
																		.setPaused(true);
																skewerStarterPlayPic
																		.setVisibility(View.VISIBLE);
																skewerStarterPlayGif
																		.setVisibility(View.GONE);
																skewerStarterPlayGif
																		.setMovieTime(0);
															} else {
																// Nothing is playing: start the starter recording
																// from the beginning.
																mediaPlayer = new MediaPlayer();
																try {
																	skewerStarterPlayPic
																			.setVisibility(View.GONE);
																	skewerStarterPlayGif
																			.setVisibility(View.VISIBLE);
																	mediaPlayer
																			.setDataSource(
																					OriginalVoiceMedleyActivity.this,
																					Uri.parse(entity.data.users
																							.get(0).songUrl));
																	mediaPlayer
																			.prepare();
																	mediaPlayer
																			.start();
																	skewerStarterPlayGif
																			.setPaused(false);
																	skewerStarterPlayGif
																			.setMovieResource(R.raw.img_play_record_gif_press);
																	mediaPlayer
																			.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

																				@Override
																				public void onCompletion(
																						MediaPlayer mp) {
																					mp.release();
																					mediaPlayer = null;
																					skewerStarterPlayGif
																							.setPaused(true);
																					skewerStarterPlayPic
																							.setVisibility(View.VISIBLE);
																					skewerStarterPlayGif
																							.setVisibility(View.GONE);
																					skewerStarterPlayGif
																							.setMovieTime(0);
																				}
																			});
																	if (lastView != null) {
																		picHandler = new OriginalVoiceMedleyAdapter.PicHandler();
																		new Thread(
																				new Runnable() {

																					@Override
																					public void run() {
																						Message msg = new Message();
																						msg.obj = lastView;
																						picHandler
																								.sendMessage(msg);
																					}
																				})
																				.start();
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																	mediaPlayer.release();
																	mediaPlayer = null;
																	skewerStarterPlayGif.setPaused(true);
																	skewerStarterPlayPic.setVisibility(View.VISIBLE);
																	skewerStarterPlayGif.setVisibility(View.GONE);
																}
															}
														}
													}

												});

										// Starts at 1 to skip the starter; for users [A, B, C, D]
										// the list becomes [B, C, D], then [D, C, B] after
										// reversal, and the count reads 3.
										List<Song> list = new ArrayList<Song>();
										for (int i = 1; i < entity.data.users
												.size(); i++) {
											list.add(entity.data.users.get(i));
										}
										// 续接列表倒序显示
										Collections.reverse(list);
										adapter.changeData(list);
										// Scrolls back to the top so a refresh shows the newest
										// entries first.
										listView.setSelection(0);
										if (list.size() != 0) {
											WidgetUtil.setText(skewerJoinNumber,
													"已有" + list.size()
															+ "人完成录音");
										} else {
											WidgetUtil.setText(skewerJoinNumber,
													"还没有人完成录音");
										}
									}
								}
							}
						}
					}
				}).execute(param, options);
	}

	/**
	 * The title's back control releases both players before finishing, matching onBackPressed.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_title_left:
			if (OriginalVoiceMedleyAdapter.mediaPlayer != null) {
				OriginalVoiceMedleyAdapter.mediaPlayer.reset();
				OriginalVoiceMedleyAdapter.mediaPlayer.release();
				OriginalVoiceMedleyAdapter.mediaPlayer = null;
			}
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// The parent handles the press first; both players are then released whether or not the
		// activity is already finishing.
		super.onBackPressed();
		if (OriginalVoiceMedleyAdapter.mediaPlayer != null) {
			OriginalVoiceMedleyAdapter.mediaPlayer.reset();
			OriginalVoiceMedleyAdapter.mediaPlayer.release();
			OriginalVoiceMedleyAdapter.mediaPlayer = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static views may already belong to a newer instance of this activity; this check
		// stops an older instance from releasing that instance's players or clearing its views.
		if (skewerStarterPlayGif != null && skewerStarterPlayGif.getContext() == this) {
			if (OriginalVoiceMedleyAdapter.mediaPlayer != null) {
				OriginalVoiceMedleyAdapter.mediaPlayer.reset();
				OriginalVoiceMedleyAdapter.mediaPlayer.release();
				OriginalVoiceMedleyAdapter.mediaPlayer = null;
			}
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			skewerStarterPlayGif = null;
			skewerStarterPlayPic = null;
			lastView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Same request as the first load, but without the progress dialog.
		getMedleyData(OperateTypeEntity.PULL_DOWN, songId);
	}

	/**
	 * Static handler that works through the static fields; arg1 of 1 resets the starter play
	 * control to idle and requires those fields to be non-null, so messages must not arrive after
	 * onDestroy has cleared them.
	 */
	public static class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				skewerStarterPlayGif.setPaused(true);
				skewerStarterPlayPic.setVisibility(View.GONE);

				skewerStarterPlayPic.setVisibility(View.VISIBLE);
				skewerStarterPlayGif.setMovieTime(0);
				break;
			}
			// Recorded for every message, whatever its arg1 value.
			lastView = (View) msg.obj;
		}
	}
}
