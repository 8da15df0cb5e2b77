/*
 * Shows and posts comments for one song whose id arrives as the "id" intent extra. onCreate reads
 * the id, wires the pull-to-refresh list and the input bar, then fetches page 1. Header pulls
 * fetch page 1 again, footer pulls fetch the page held in mPageIndex, and parseJson either
 * replaces or extends commentList before handing it to the adapter. Sending a comment needs a
 * stored user id; it posts the text and, on success, fetches page 1 again so the new comment
 * appears. Pull-up loading stays off until a response returns a full page of mCount items.
 */
package com.elveza.tuya.activity.sing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.activity.LoginActivity;
import com.elveza.tuya.adapter.CommentAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Comments;
import com.elveza.tuya.entity.OperateTypeEntity;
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

public class CommentsActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Song id from the intent; it goes into every comment request URL and into the body of a
	 * posted comment.
	 */
	private String songid = "";
	// 评论数据集合
	private List<Comments> commentList = new ArrayList<Comments>();

	// 下拉刷新，上拉加载控件
	private PullToRefreshView pullToRefreshView;
	// 评论列表
	private ListView listView;
	// 分割线
	private View cutLine;

	/**
	 * Built over commentList once; parseJson passes the current list back through changeData
	 * because INIT and PULL_DOWN swap in a different list object.
	 */
	private CommentAdapter adapter;

	// 分页数据设置
	private int mPageIndex = 1;
	/**
	 * Page size sent as the size parameter; a response with at least this many comments counts as
	 * a full page and turns pull-up loading on.
	 */
	private int mCount = 10;

	private String userId;
	private String commentId;

	private String comment;
	private EditText editText;
	private RelativeLayout sendComments;
	private ImageView sendImageView;
	/**没有评论时的页面*/
	private RelativeLayout noDataPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_comments);
		// songid must be set before loadData builds the request, and the views and adapter must
		// exist before any response reaches parseJson.
		initVariables();
		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {
		songid = getIntent().getStringExtra("id");
	}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "评论");
		cutLine = findViewById(R.id.cut_line);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setPullRefreshEnable(true);
		// 上拉加载更多在数据足够一页后才开启
		pullToRefreshView.setPullLoadEnable(false);
		listView = (ListView) findViewById(R.id.list_view);

		editText = (EditText) findViewById(R.id.edit_text);
		editText.addTextChangedListener(mTextWatcher);
		sendComments = (RelativeLayout) findViewById(R.id.send_comments);
		sendComments.setOnClickListener(this);
		sendImageView = (ImageView) findViewById(R.id.send_imageview);
		adapter = new CommentAdapter(this, commentList);
		listView.setSelector(R.color.transparent);
		listView.setAdapter(adapter);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				commentId = commentList.get(position).id;
				if (mPrefUtils.getData(R.string.pref_name, "").length() > 0) {
					userId = mPrefUtils.getData(R.string.pref_name, "");
					if (userId.equals(commentId)) {

					}
				}

				return false;
			}
		});
		// Stops enclosing views from intercepting touches that start on the input box; returning
		// false still lets the EditText handle the event itself.
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// This replaces the activity registered on sendComments a few lines above, so taps on the
		// send button run this handler rather than onClick.
		sendComments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comment = editText.getText().toString().trim();
				// Posting needs a stored user id; without one the user is sent to LoginActivity
				// and this screen closes.
				if (mPrefUtils.getData(R.string.pref_userId, "").length() > 0) {
					if (comment.equals("") || comment.length() <= 0) { // 文本框不能为空字符串
						CommonUtil.showToast(CommentsActivity.this, "请输入评论内容");
					} else if (comment.length() > 0) { // 完成
						// The box is cleared as soon as the request starts, not after the server
						// answers.
						comment(songid, comment);
						editText.setText("");
						editText.clearFocus();

					} 
				} else {
					CommonUtil.showToast(CommentsActivity.this, "请先登录!");
					ChangeActivityUtil.changeActivity(CommentsActivity.this,
							LoginActivity.class, "0");
					CommentsActivity.this.finish();
				}
			}
		});
		noDataPage = (RelativeLayout) findViewById(R.id.ll_comments_nodata);
	}

	@Override
	protected void loadData() {
		getCommentData(songid, OperateTypeEntity.INIT, 1);
	}

	/**
	 * Swaps the send icon between two drawables; whitespace-only text counts as empty, matching
	 * the trim check done before sending.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			if (s != null && s.toString().trim().length() > 0) {
				sendImageView.setImageResource(R.drawable.play_button_send_1);
			} else {
				sendImageView.setImageResource(R.drawable.play_button_send_2);
			}
		}
	};

	/** 获取评论数据 */
	private void getCommentData(final String id,
			final OperateTypeEntity oType, int page) {

		// param carries the method, full URL and optional token, while param1 is an empty body for
		// this GET; page 2, for example, ends the URL with page=2&size=10.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.getComment + "?id=" + id + "&page=" + page
				+ "&size=" + mCount;
		param.put("url", url);
		try {
			if (mPrefUtils.getData(R.string.pref_token, "").length() > 0)
				param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
			Map<String, Object> param1 = new HashMap<String, Object>();

			try {
				// Only the first load shows the progress dialog; refresh pulls rely on the pull
				// view's own indicator, and the callback dismisses the dialog either way.
				if (oType.equals(OperateTypeEntity.INIT))
					CommonUtil.showProgressDialog(CommentsActivity.this);
				new HttpClient(this, new JSONObjectCallback() {
					@Override
					public void setServerResult(String mdata) {
						// Header and footer are reset whatever the outcome; parsing happens only
						// when API.ShowToast returns a non-null map.
						onLoad();
						CommonUtil.dismissProgressDialog();
						Map<String, Object> map = API.ShowToast(
								CommentsActivity.this, mdata);
						if (map != null) {
							parseJson(mdata, oType);
						}

					}

				}).execute(param, param1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseJson(String mdata, OperateTypeEntity oType) {
		onLoad();
		CommonUtil.dismissProgressDialog();
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A missing status or "0" counts as success; a null entity falls to the network error
		// toast, and a success without a comments list shows the server's mes.
		if (entity != null
				&& (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.comments != null) {
				// Visibility follows the size of this response, and a pull-up page also keeps
				// the comments already shown.
				if (entity.data.comments.size() > 0
						|| (oType.equals(OperateTypeEntity.PULL_UP) && commentList.size() > 0)) {
					cutLine.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					noDataPage.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					cutLine.setVisibility(View.GONE);
					noDataPage.setVisibility(View.VISIBLE);
				}
				// PULL_UP appends to the shown comments, while INIT and PULL_DOWN replace the list
				// and reset paging.
				if (oType.equals(OperateTypeEntity.PULL_UP)) {
					commentList.addAll(entity.data.comments);
					if (entity.data.comments.size() >= mCount) {
						pullToRefreshView.setPullLoadEnable(true);
					} else {
						pullToRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.INIT)) {
					mPageIndex = 1;
					commentList = entity.data.comments;
					if (commentList.size() >= mCount) {
						pullToRefreshView.setPullLoadEnable(true);
					} else {
						pullToRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
					mPageIndex = 1;
					commentList = entity.data.comments;
					if (commentList.size() >= mCount) {
						pullToRefreshView.setPullLoadEnable(true);
					} else {
						pullToRefreshView.setPullLoadEnable(false);
					}
				}

				// Trace: INIT sets 1 and this makes it 2, so the first footer pull asks for page
				// 2; a full page 2 moves it to 3 and keeps pull-up on, while a page of 7 turns
				// pull-up off.
				mPageIndex++;
				adapter.changeData(commentList);
			
			} else {
				CommonUtil.showNetIconToast(CommentsActivity.this, entity.mes);
			}

		} else
			CommonUtil.showNetIconToast(this,
					getString(R.string.network_exception));

	}

	/** 提交评论 */
	private void comment(String songId, String commentContent) {
		// The song id and text travel in param1 as the POST body and the token in param; a
		// non-null result triggers a page-1 INIT reload, which shows the progress dialog again and
		// replaces the list.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "POST");
		String url = Constants.comment;
		param.put("url", url);
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0)
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		Map<String, Object> param1 = new HashMap<String, Object>();
		param1.put("id", songId);
		param1.put("content", commentContent);
		CommonUtil.showProgressDialog(this);
		new HttpClient(this, new JSONObjectCallback() {
			@Override
			public void setServerResult(String mdata) {
				CommonUtil.dismissProgressDialog();
				Map<String, Object> map = API.ShowToast(CommentsActivity.this,
						mdata);
				if (map != null) {
					getCommentData(songid, OperateTypeEntity.INIT, 1);
				}
			}
		}).execute(param, param1);

	}

	/** 加载完成后重置下拉、上拉刷新控件状态 */
	private void onLoad() {
		// Both are reset because either pull may have started the finished request.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View arg0) {
		// Only the title's left button is handled here; it closes the screen.
		switch (arg0.getId()) {
		case R.id.rl_title_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		CommonUtil.disMissDisconnectPop();
		finish();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the next unread page, which the last parseJson already stored in mPageIndex.
		getCommentData(songid, OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getCommentData(songid, OperateTypeEntity.PULL_DOWN, 1);
	}
}
