/*
 * Lets a logged-in user share a song with a note. It reads the song id from the first track of the
 * playlist passed in, fetches that song's details to show its name, author and picture, and sends
 * the id and trimmed note through API.shareSong when the right title button is tapped. The order
 * in onCreate matters: the layout is set before ViewUtils.inject binds the @ViewInject fields,
 * then the id is read, the views are wired, and the detail request uses that id. Without a stored
 * token, the screen sends the user to LoginActivity and finishes.
 */
package com.elveza.tuya.activity.find;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cynetec.jamendo.api.Playlist;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.activity.LoginActivity;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.SongDetailEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareSongActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.btn_title_left)
	private Button btnTitleLeft;
	@ViewInject(R.id.btn_title_right)
	private Button btnTitleRight;
	@ViewInject(R.id.song_name)
	private TextView songName;
	@ViewInject(R.id.user_name)
	private TextView userName;
	@ViewInject(R.id.song_pic)
	private ImageView songPic;
	@ViewInject(R.id.song_share)
	private EditText songShare;
	private Playlist playlist;
	private String songId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_song);
		ViewUtils.inject(this);
		initVariables();
		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {
		playlist = (Playlist) getIntent().getSerializableExtra("playlist");
		// Needs a "playlist" extra with at least one track; track 0's id is the song that is shown
		// and shared.
		songId = String.valueOf(playlist.getTrack(0).getTrack().getId());
	}

	@Override
	protected void initViews() {
		if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
			CommonUtil.showToast(this, "请先登录");
			ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
			// finish() only schedules closing; onCreate still goes on to loadData afterwards.
			finish();
		}
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		getData(songId);
	}

	private void getData(String songId) {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.songDetail + "?id=" + songId;
		param.put("url", url);
		// The token is added only when one is stored.
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		Map<String, Object> param1 = new HashMap<String, Object>();
		CommonUtil.showProgressDialog(this);
		new HttpClient(this, new JSONObjectCallback() {

			@Override
			public void setServerResult(String data) {
				// The dialog is dismissed for every reply, before the reply is checked.
				CommonUtil.dismissProgressDialog();
				SongDetailEntity entity = SongDetailEntity
						.constructFromJson(data);
				// Views are filled only when the status is "0" and song data is present; otherwise
				// they keep their empty state.
				if (entity != null && entity.status != null
						&& entity.status.equals("0")
						&& entity.data != null && entity.data.Song != null) {
					WidgetUtil.setText(userName, entity.data.Song.userName);
					WidgetUtil.setText(songName, entity.data.Song.songName);
					// Loads the first image with a query asking for a fixed 164 by 164 resize; the
					// placeholder shows until the image arrives.
					Glide.with(ShareSongActivity.this)
							.load(entity.data.Song.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_164,w_164")
							.placeholder(R.drawable.item_defaut_img)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(songPic);
				}
			}
		}).execute(param, param1);
	}

	@Override
	public void onClick(View arg0) {
		// BaseActivity handles the click first.
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			// The note is trimmed, and an empty note is still passed on.
			String shareContent = songShare.getText().toString().trim();
			API.shareSong(this, songId, shareContent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
