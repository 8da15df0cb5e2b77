/*
 * Lists one song's comments in pages of ten and lets the user post a new one. getData fetches a
 * page through HttpClient, and parseJson either replaces or extends commentsList and passes it to
 * the adapter. Pull-down reloads page one, and pull-up loads the page held in mPageIndex. The
 * load-more footer stays enabled only while the last page came back full. Leaving through the
 * title-bar button returns the updated comment count and the list position to the caller.
 */
package com.elveza.tuya.activity.find;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya.adapter.CommentAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Comments;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {
	@ViewInject(R.id.list_view)
	private ListView listView;

	@ViewInject(R.id.comment_content)
	private EditText commentContent;

	@ViewInject(R.id.comment_send)
	private RelativeLayout commentSend;

	@ViewInject(R.id.pull_refresh_view)
	private PullToRefreshView pullToRefreshView;

	private Song song;
	private String songId;
	private String commentCount;
	private int position;

	private int mCount = 10;
	private int mPageIndex = 1;
	private List<Comments> commentsList;
	private CommentAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		ViewUtils.inject(this);

		initVariables();
		initViews();
		loadData();

	}

	@Override
	protected void initVariables() {
		Intent intent = this.getIntent();
		// The song extra is required; its id and commentCount feed every request and the returned
		// result.
		song = (Song)intent.getSerializableExtra("song");
		position = intent.getIntExtra("position",0);
		songId = song.id;
		commentCount = song.commentCount;
	}

	@Override
	protected void initViews() {

		// With no stored token the login screen opens and finish is called. finish only schedules
		// closing, so the setup below still runs.
		if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
			CommonUtil.showToast(this,"请先登录");
			ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
			finish();
		}

		WidgetUtil.setTitle(this, R.drawable.btn_back,0,"评论列表");

		commentSend.setOnClickListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setPullRefreshEnable(true);
		// Load-more stays off until a full page arrives. onLoad clears both refresh indicators
		// left from any earlier pull.
		pullToRefreshView.setPullLoadEnable(false);
		onLoad();
		commentsList = new ArrayList<Comments>();
		commentAdapter = new CommentAdapter(this,commentsList);
		listView.setAdapter(commentAdapter);
		listView.setSelector(new ColorDrawable(0));
	}

	@Override
	protected void loadData() {
		getData(OperateTypeEntity.INIT, 1);
	}

	private void getData(final OperateTypeEntity oType, int page){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// The page size of 10 is fixed in the query and equals mCount, which parseJson uses to
		// decide whether another page may exist.
		String commentUrl = Constants.getComment +"?id="+songId+"&page="+page+"&size=10";
		param.put("url", commentUrl);
		if (mPrefUtils.getData(R.string.pref_token,"").length() > 0){
			param.put("token", mPrefUtils.getData(R.string.pref_token,""));
		}
		Map<String, Object> form = new HashMap<String, Object>();
		// Only the first load shows a blocking progress dialog; pull requests rely on the refresh
		// indicator instead.
		if (oType.equals(OperateTypeEntity.INIT)) {
			CommonUtil.showProgressDialog(this);
		}

		new HttpClient(this, new JSONObjectCallback() {
			@Override
			public void setServerResult(String jsonStr) {
				onLoad();
				CommonUtil.dismissProgressDialog();
				Map<String, Object> map = API.ShowToast(CommentListActivity.this, jsonStr);
				// A non-null map from API.ShowToast is the only case that reaches parseJson.
				if (map != null){
					parseJson(jsonStr,oType);
				}
			}
		}).execute(param, form);
	}

	private void parseJson(String mdata, OperateTypeEntity oType) {
		SongEntity entity;
		onLoad();
		CommonUtil.dismissProgressDialog();
		entity = SongEntity.constructFromJson(mdata);
		// A missing status counts as success, as does "0". A response with no data or no comments
		// shows the server's message instead.
		if (entity != null && (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.comments != null){
				if (oType.equals(OperateTypeEntity.PULL_UP)){// 上啦翻页
					// Pull-up appends to the list already shown. INIT and PULL_DOWN replace the
					// list with the server's list and reset the page counter.
					commentsList.addAll(entity.data.comments);
					if (entity.data.comments.size() >= mCount){
						pullToRefreshView.setPullLoadEnable(true);
					}else {
						pullToRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.INIT)){ // 初次加载
					mPageIndex = 1;
					commentsList = entity.data.comments;
					if (commentsList.size() >= mCount){
						pullToRefreshView.setPullLoadEnable(true);
					}else {
						pullToRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.PULL_DOWN)){// 下啦刷新
					mPageIndex = 1;
					commentsList = entity.data.comments;
					if (commentsList.size() >= mCount){
						pullToRefreshView.setPullLoadEnable(true);
					}else {
						pullToRefreshView.setPullLoadEnable(false);
					}
				}
				// Example: an initial load sets mPageIndex to 1 and this step makes it 2, so the
				// next pull-up requests page 2. Ten returned comments keep the footer enabled,
				// while seven disable it.
				mPageIndex++;
				// The list is handed over every time because INIT and PULL_DOWN swap commentsList
				// for a different object, which the adapter built in initViews does not hold.
				commentAdapter.changeData(commentsList);
			}else {
				CommonUtil.showNetIconToast(CommentListActivity.this,entity.mes);
			}
		} else {
			// JSON data errors
			CommonUtil.showNetIconToast(CommentListActivity.this, getString(R.string.network_exception));
		}
	}

	private void onLoad() {
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData(OperateTypeEntity.PULL_UP, this.mPageIndex);

	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getData(OperateTypeEntity.PULL_DOWN, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		CommonUtil.disMissDisconnectPop();
		finish();
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()){
			case R.id.rl_title_left:
				Intent intent = new Intent();
				intent.putExtra("commentCount",commentCount);
				intent.putExtra("position", position);
				// Result code 2 with commentCount and position lets the caller update that song's
				// entry. The back-key paths below finish without setting any result.
				setResult(2,intent);
				finish();
				break;
			case R.id.comment_send:
				String content = commentContent.getText().toString().trim();
				commentSong(songId,content);
				break;
		}
	}

	private void commentSong(String songId,String content){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "POST");
		String url = Constants.comment ;
		param.put("url", url);

		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("id",songId);
		form.put("content", content);
		CommonUtil.showProgressDialog(this);
		new HttpClient(this, new JSONObjectCallback() {
			@Override
			public void setServerResult(String mdata) {
				CommonUtil.dismissProgressDialog();
				Map<String, Object> map = API.ShowToast(CommentListActivity.this, mdata);
				if (map != null){
					// commentCount is kept as a string and raised by one for each accepted
					// comment, so "12" becomes "13". loadData then reloads page one so the new
					// comment appears.
					commentCount = String.valueOf(Integer.parseInt(commentCount)+1);
					commentContent.setText("");
					loadData();
				}
			}
		}).execute(param, form);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after finish leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
