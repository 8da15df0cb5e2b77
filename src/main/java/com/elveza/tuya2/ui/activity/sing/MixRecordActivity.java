/*
 * Mixing screen: it takes a recorded vocal file and an optional accompaniment passed in by
 * ARouter. The user picks one of four room effects, sets the vocal and accompaniment volume and a
 * vocal delay, previews the mix and then renders it. onCreate binds the views, builds the
 * MixPlayer, registers two listeners and reads the vocal file's duration, which drives every time
 * label and progress calculation. Preview state lives in previewing and previewStarted; the play
 * button and the seek bar set them, and the player's stop callback clears them. Commit stops the
 * preview, starts the mix and shows a dialog, and the record listener's error callback then hands
 * the output file to the title-editing screen.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cynetec.jamendo.util.TimeFormatter;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.modules.audio.PlaybackEventListener;
import com.elveza.tuya2.modules.audio.PlayerCallback;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.adapter.MixModeAdapter;
import com.elveza.tuya2.ui.adapter.listener.OnItemClickListener;
import com.elveza.tuya2.ui.helper.DialogHelper;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.FileCacheUtil;
import com.elveza.tuya2.utils.ViewUtils;

/**
 * 混音
 */
@Route(path = "/sing/MixRecordActivity")
public class MixRecordActivity extends BaseActivity{
	private static final String TAG5 = MixRecordActivity.class.getSimpleName();

	@Bind(R.id.recyclerView)
	RecyclerView mRecyclerview;
	@Bind(R.id.seekbarAccompaniment)
	SeekBar seekbarAccompaniment;
	@Bind(R.id.seekbarSound)
	SeekBar seekbarSound;
	@Bind(R.id.seekbarDelay)
	SeekBar seekbarDelay;
	@Bind(R.id.seekbarDelayTv)
	TextView seekbarDelayTv;
	@Bind(R.id.accompanimentIcon)
	ImageView accompanimentIcon;

	/**
	 * Filled from the intent by the ARouter injector. accompaniment is null when none was chosen,
	 * and that disables the delay and accompaniment-volume controls.
	 */
	@Autowired Accompaniment accompaniment;
	@Autowired String lyric;
	@Autowired String accompanimenLocalUrl;
	@Autowired String audioLocalUrl;
	
	/**
	 * Created in onCreate and used by every control. onDestroy removes its listeners and stops its
	 * preview.
	 */
	MixPlayer player;

	// 原声， 车库，教室，KTV
	int[] normalIcons = { R.drawable.anaphase_button_acoustic_nor,
			R.drawable.anaphase_button_garage_nor,
			R.drawable.anaphase_button_room_nor,
			R.drawable.anaphase_button_ktv_nor };
	/**
	 * The four arrays share one index: position i in the mode list uses normalIcons[i],
	 * activeIcons[i], labelsZh[i] and labelsEn[i].
	 */
	int[] activeIcons = { R.drawable.anaphase_button_acoustic,
			R.drawable.anaphase_button_garage,
			R.drawable.anaphase_button_room, R.drawable.anaphase_button_ktv };
	String[] labelsZh = new String[] { "原声", "车库", "教室", "KTV" };
	String[] labelsEn = new String[] { "ORIGINAL", "GARAGE", "CLASSROOM", "KTV" };
	/**
	 * Exactly one entry is true. It starts on the original-sound mode, and the click handler
	 * clears every entry before setting the tapped one.
	 */
	boolean[] selectedStates = { true, false, false, false };

	private RelativeLayout titleLeftLayout;

	private TextView lyricView;
	private TextView accompanimentName;
	private SeekBar progressBar;
	private ImageView playButton;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private TextView commitButton;

	/**
	 * True while the play button shows stop, so the next click pauses instead of playing.
	 */
	private boolean previewing = false;
	/**
	 * True once the player holds a preview that can be resumed, so startPreview resumes it instead
	 * of starting from the files.
	 */
	private boolean previewStarted = false;
	private boolean initialized = true;
	
	/**
	 * Length of the vocal file in milliseconds, from getMediaDuration. It is the base for the
	 * total-time label, seeking and progress updates.
	 */
	private int accompanimentDuration = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mix);

		// Binding has to come before initViews, which dereferences the @Bind fields.
		ButterKnife.bind(this);

		initViews();
		initListeners();
		
		// The player is built and its listeners are registered before any playback, so progress
		// and record events reach this screen.
		player = new MixPlayer(3,300000,15000);
		player.addRecordProgressListener(playerCallback);
		player.addMixProgressListener(playerListener);
		player.resetMixConfig();
		
		// The duration comes from the vocal file, not the accompaniment; for example, 200000 ms is
		// shown as 200 seconds formatted.
		accompanimentDuration = player.getMediaDuration(audioLocalUrl);
		totalTimeView.setText(TimeFormatter.formatSeconds(accompanimentDuration/1000));
		// Matches the delay bar's neutral label: a delay of 0 ms.
		player.setRecordDelay(0);
	}

	@Override protected void initViews() {

		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
		titleLeftLayout.setOnClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerview.setLayoutManager(layoutManager);
		layoutManager.canScrollHorizontally();

		// Declared final so the click listener below can redraw it.
		final MixModeAdapter adapter = new MixModeAdapter(MixRecordActivity.this, normalIcons, activeIcons, labelsZh,
				labelsEn, selectedStates);
		mRecyclerview.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(View view, int position) {
				// The selection is updated and the list redrawn before the player mode changes.
				// Position 0 resets to the original sound, and positions 1 to 3 apply the garage,
				// classroom and KTV modes.
				for (int i = 0; i < selectedStates.length; i++) {
					selectedStates[i] = false;
				}
				selectedStates[position] = true;
				adapter.updateData(normalIcons, activeIcons, labelsZh, labelsEn, selectedStates);

				switch (position) {
					case 0:
						// 原声
						player.resetMixMode();
						selectedStates[0] = true;
						break;
					case 1:
						// 车库
						player.setMixModeGarage();
						break;
					case 2:
						// 教室
						player.setMixModeClassRoom();
						break;
					case 3:
						// ktv
						player.setMixModeKtvRoom();
						break;
				}
			}
		});

		lyricView = (TextView) findViewById(R.id.lyric);
		accompanimentName = (TextView)findViewById(R.id.accompanimentName);

		// The listeners below treat its progress as a percentage of accompanimentDuration.
		progressBar = (SeekBar) findViewById(R.id.seekbar);
		currentTimeView = (TextView) findViewById(R.id.seekBarCurrentTime);
		totalTimeView = (TextView) findViewById(R.id.seekBarTotalTime);
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener());

		playButton = (ImageView) findViewById(R.id.btn_player);
		playButton.setOnClickListener(this);
		commitButton = (TextView) findViewById(R.id.commit);
		commitButton.setOnClickListener(this);
		
		// 没有伴奏时，禁用延迟和伴奏音量调节
		if(accompaniment == null) {
			seekbarDelay.setClickable(false);
			seekbarDelay.setEnabled(false);
			seekbarDelay.setProgress(0);
			
			seekbarAccompaniment.setProgress(0);
			seekbarAccompaniment.setClickable(false);
			seekbarAccompaniment.setEnabled(false);
		}
		
		// Only the accompaniment bar depends on an accompaniment being present; the vocal volume
		// bar is always live.
		if (accompaniment != null) {
			seekbarAccompaniment.setOnSeekBarChangeListener(new VolumeSeekListener(true));
		}
		seekbarSound.setOnSeekBarChangeListener(new VolumeSeekListener(false));
		seekbarDelay.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The delay in ms is (progress − 30) × 10: progress 35 gives +50 (vocal moved
				// later), 20 gives −100 (moved earlier), and 30 gives none. Only releasing the bar
				// sends the value to the player; dragging just updates the label.
				int voice = (seekBar.getProgress()-30)*10;
				if (voice > 0) {seekbarDelayTv.setText("人声向后移动" + voice + "毫秒"); }
				else if (voice < 0) { seekbarDelayTv.setText("人声向前移动" + Math.abs(voice) + "毫秒"); }
				else {seekbarDelayTv.setText("人声不移动");}
				player.setRecordDelay(voice);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int voice = (progress-30)*10;
				if (voice > 0) {seekbarDelayTv.setText("人声向后移动" + voice + "毫秒"); }
				else if (voice < 0) { seekbarDelayTv.setText("人声向前移动" + Math.abs(voice) + "毫秒"); }
				else {seekbarDelayTv.setText("人声不移动");}
			}
		});
		
	}

	@Override public void onBackPressed() {
		// Confirming deletes the cached freestyle and mix paths, stops the preview and returns to
		// Home with the task cleared. Cancelling leaves the screen as it is.
		DialogHelper.showCancelDialog("关闭本次录音无效,确定关闭", this, new DialogHelper.ConfirmListener() {
			@Override public void onConfirm() {
				FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("freestyle/", ""));
				FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("mix/", ""));
				player.stopMixPreview();
				ActivityJumper.startActivityClearTask((Context) MixRecordActivity.this, HomeActivity.class);
			}
		});
	}

	@Override protected void initListeners() {
		// The lyric is shown only when one was passed and it is not empty.
		if (lyric != null && lyric.length() > 0) { lyricView.setText(lyric); }
		
		if (accompaniment != null) {
			accompanimentName.setText(accompaniment.name);
			accompanimentIcon.setVisibility(View.VISIBLE);
		}else {
			accompanimentIcon.setVisibility(View.GONE);
		}
	}

	@Override public void onResume() {
		super.onResume();
		if (TuYaApp.isDebug) Log.d(TAG5, "onResume");
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override protected void onStop() {
		if (TuYaApp.isDebug) Log.d("OnStop", "OnStop");
		super.onStop();
	}

	/**
	 * Listeners are removed first, then the preview is stopped and any loading dialog hidden,
	 * before the activity is torn down.
	 */
	@Override protected void onDestroy() {
		player.removeRecordProgressListener(playerCallback);
		player.removeMixProgressListener(playerListener);
		player.stopMixPreview();
		hideLoading();
		super.onDestroy();
		if (TuYaApp.isDebug) Log.d("OnStop", "onDestroy");
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_title_left:
				onBackPressed();
				break;
			case R.id.btn_player:
				// The play button toggles between starting or resuming and pausing, based on
				// previewing.
				if (previewing == false) {
					startPreview();
				} else {
					pausePreview();
				}
				break;
			case R.id.commit:
				// The preview is stopped before mixing, so both do not run at once. onTrackError
				// hides the loading and opens the next screen.
				player.stopMixPreview();
				//开始合成
				player.startMix(accompaniment, audioLocalUrl, accompanimenLocalUrl);
				showProgressDialog(false);
				break;
		}
	}


	/**
	 * The first play starts the preview from the files. Later plays resume it. onStop clears
	 * previewStarted, so play after the end starts again.
	 */
	private void startPreview() {
		if (TuYaApp.isDebug) Log.d(TAG5, "startPreview");
		// The icon switches to stop at once; the player's onStart sets the same image again when
		// playback actually begins.
		previewing = true;
		playButton.setImageResource(R.drawable.anaphase_button_stop);
		if (previewStarted == false) {
			previewStarted = true;
			player.startMixPreview(accompaniment, audioLocalUrl, accompanimenLocalUrl);
		}else {
			player.resumeMixPreview();
		}
		
	}

	private void pausePreview() {
		if (TuYaApp.isDebug) Log.d(TAG5, "pausePreview");
		previewing = false;
		// Kept true so that the next play resumes from the paused position instead of restarting.
		previewStarted = true;
		playButton.setImageResource(R.drawable.anaphase_button_play);
		player.pauseMixPreview();
	}

	/**
	 * One class serves both volume bars. The flag chooses the accompaniment or the recorded-vocal
	 * volume, and every progress change, whether from the user or from code, is sent as
	 * progress/100; for example, 50 gives 0.5f.
	 */
	class VolumeSeekListener implements OnSeekBarChangeListener {
		boolean isAccompaniment;

		public VolumeSeekListener(boolean isAccompaniment) {
			this.isAccompaniment = isAccompaniment;
		}

		@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (TuYaApp.isDebug) Log.d("progress", "progress" + progress);
			if (isAccompaniment)
				player.setAccompanimentVolume(seekBar.getProgress() / 100.0f);
			else
				player.setRecordVolume(seekBar.getProgress() / 100.0f);
		}

		@Override public void onStartTrackingTouch(SeekBar seekBar) {
			if (TuYaApp.isDebug) Log.d("progress", " seekBar.getProgress()" + seekBar.getProgress());
		}
		@Override public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/** 播放进度条滚动监听 */
	class ProgressSeekListener implements OnSeekBarChangeListener {
		/**
		 * Only user drags update the time label here. Playback updates come from onProgress.
		 * Example: progress 25 of a 200000 ms track gives 50000 ms, which is 50 s.
		 */
		@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser == true) {
				int seconds = (progress * accompanimentDuration/100) / 1000;
				currentTimeView.setText(TimeFormatter.formatSeconds(seconds));
			}
		}

		@Override public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override public void onStopTrackingTouch(SeekBar seekBar) {
			// Releasing the bar always seeks. An idle preview is started first, then moved to ms;
			// for example, progress 10 of a 180000 ms track seeks to 18000.
			int ms = seekBar.getProgress() * accompanimentDuration/100;
			int seconds = ms / 1000;
			currentTimeView.setText(TimeFormatter.formatSeconds(seconds));

			if(previewing == false) {
				startPreview();
			}
			
			player.seekMixPreview(ms);
		}
	}

	/**
	 * Registered as the record-progress listener; only its error callback acts.
	 */
	private PlaybackEventListener playerCallback = new PlaybackEventListener() {
		@Override
		public void onTrackEnd() {
		}

		@Override
		public void onTrackError() {
			// Closes the dialog shown by commit and passes the mix output path, its length in
			// whole seconds and songType 2 to the title-editing screen.
			hideLoading();
			ARouter.getInstance().build("/sing/EditTitleActivity")
					.withObject("accompaniment", accompaniment)
					.withString("lyric",lyric)
					.withInt("songType", 2)
					.withInt("songDuration",player.getMediaDuration(player.getMixOutputPath())/1000)
					.withString("songUrl", player.getMixOutputPath())
					.navigation(MixRecordActivity.this);
		}
	};

	/**
	 * Registered as the mix-progress listener. It keeps the play icon, the time label and the
	 * progress bar in step with playback.
	 */
	private PlayerCallback playerListener = new PlayerCallback() {
		@Override
		public void onStart() {
			if (TuYaApp.isDebug) Log.d(TAG5, "onPlayStart");
			ViewUtils.setImage(playButton, R.drawable.anaphase_button_stop);
		}

		@Override
		public void onPause() {
			if (TuYaApp.isDebug) Log.d(TAG5, "onPlayPaused");
			ViewUtils.setImage(playButton, R.drawable.anaphase_button_play);
		}

		@Override
		public void onProgress(final int seconds) {
			if (TuYaApp.isDebug) Log.d(TAG5, "onPlayProgress, seconds=" + seconds);
			// post queues the update on the view's UI thread, so it runs there whatever thread
			// calls onProgress.
			progressBar.post(new Runnable() {
				@Override
				public void run() {
					currentTimeView.setText(TimeFormatter.formatSeconds(seconds));
					// Skips the bar update when the track is shorter than one second, which would
					// divide by zero. Example: 50 s into a 200 s track sets progress 50*100/200 =
					// 25.
					if(accompanimentDuration / 1000 != 0) {
						progressBar.setProgress(seconds * 100/(accompanimentDuration/1000));

						if (TuYaApp.isDebug) Log.d(TAG5, "onPlayProgress, "+ seconds * 100/(accompanimentDuration/1000));
					}
				}
			});
		}

		@Override
		public void onStop() {
			if (TuYaApp.isDebug) Log.d(TAG5, "onPlayStop");
			ViewUtils.setImage(playButton, R.drawable.anaphase_button_play);
			// Both flags reset, so the button and the next play start a fresh preview from the
			// files.
			previewing = false;
			previewStarted = false;
		}
	};

}
