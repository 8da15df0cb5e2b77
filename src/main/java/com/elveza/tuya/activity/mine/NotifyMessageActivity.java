/*
 * Shows the user's notification messages as a paged list with pull-down reload and pull-up
 * load-more. Views are bound by annotation injection in onCreate before initViews sets up the
 * adapter and refresh listeners. Every load posts a page request from getSystemMessageData, and
 * the response returns through a callback into parseJson. parseJson replaces or appends messages,
 * toggles the no-data placeholder and advances mPageIndex. Only a successful, non-empty page
 * changes the list or the page counter.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.NotifyMessageAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Message;
import com.elveza.tuya.entity.MessageEntity;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyMessageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    /**
     * 列表数据
     */
    private List<Message> datalist = null;
    @ViewInject(R.id.list_view)
    private ListView listView;
    private NotifyMessageAdapter adapter = null;
    @ViewInject(R.id.pull_refresh_view)
    private PullToRefreshView pullToRefreshView;
    @ViewInject(R.id.btn_title_left)
    private Button btnTitleLeft;
    @ViewInject(R.id.no_data)
    private RelativeLayout noData;
    /**
     * Next page a load-more will request. After each successful non-empty load, it sits one past
     * the page just shown.
     */
    private int mPageIndex = 1;
    private int mCount = 10;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Injection must run before initViews, which uses the injected views right away.
        ViewUtils.inject(this);

        ComponentsManager.getComponentManager().pushComponent(this);

        initViews();
        initVariables();
        loadData();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
    	WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "通知");
        // The title's left button closes the screen through onClick below.
        btnTitleLeft.setClickable(true);
        btnTitleLeft.setOnClickListener(this);

        datalist = new ArrayList<>();
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setPullRefreshEnable(true);
        // Load-more stays off until a response returns a full page.
        pullToRefreshView.setPullLoadEnable(false);
        adapter = new NotifyMessageAdapter(this, datalist);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        onLoad();
    }

    @Override
    protected void loadData() {
        getSystemMessageData(OperateTypeEntity.INIT, 1);
    }
    /**
     * Sends a POST for one page of notices. Unlike the medley lists, the page and size travel in
     * the body map param1 rather than in the URL.
     */
    private void getSystemMessageData(final OperateTypeEntity oType, int page) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "POST");
		String url = Constants.noticeMsg;
		param.put("url", url);
		// If building or sending the request throws, the stack trace is printed and parseJson is
		// never reached for this call.
		try {
			if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
				param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
			}
			Map<String, Object> param1 = new HashMap<String, Object>();
			param1.put("page", page);
			param1.put("size", mCount);
			try {
				if (oType.equals(OperateTypeEntity.INIT)) {
					// Only the initial load shows the blocking progress dialog.
					CommonUtil.showProgressDialog(this);
				}
				new HttpClient(this, new JSONObjectCallback() {
					@Override
					public void setServerResult(String data) {
						parseJson(data, oType);
					}
				}).execute(param, param1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
	 * 解析
	 */
	private void parseJson(String data, OperateTypeEntity oType) {
		// Loading state ends first, so every response path clears the indicators and the dialog.
		onLoad();
		CommonUtil.dismissProgressDialog();
		MessageEntity messageEntity = MessageEntity
				.constructFromJson(data);
		// A null status or "0" counts as success; an unparseable body or any other status falls to
		// the final else.
		if (messageEntity != null
				&& (messageEntity.status == null || messageEntity.status
						.equals("0"))) {
			if (messageEntity.data != null && messageEntity.data.msgs != null) {
				// An empty page shows the placeholder only on a reload or initial load, never on
				// load-more.
				if (messageEntity.data.msgs.size() == 0
						&& !oType.equals(OperateTypeEntity.PULL_UP)) {
					noData.setVisibility(View.VISIBLE);
					pullToRefreshView.setVisibility(View.GONE);
				} else {
					noData.setVisibility(View.GONE);
					pullToRefreshView.setVisibility(View.VISIBLE);
				}
				// On an empty page nothing else changes: the list, the page index and the
				// load-more flag all keep their values.
				if (messageEntity.data.msgs.size() != 0) {
					if (oType.equals(OperateTypeEntity.PULL_UP)) {
						datalist.addAll(messageEntity.data.msgs);
						if (messageEntity.data.msgs.size() >= mCount) {
							pullToRefreshView.setPullLoadEnable(true);
						} else {
							pullToRefreshView.setPullLoadEnable(false);
						}
					} else if (oType.equals(OperateTypeEntity.INIT)) {
						// Reset here and incremented below, so after a reload mPageIndex is 2.
						mPageIndex = 1;
						datalist = messageEntity.data.msgs;
						if (datalist.size() >= mCount) {
							pullToRefreshView.setPullLoadEnable(true);
						} else {
							pullToRefreshView.setPullLoadEnable(false);
						}
					} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
						mPageIndex = 1;
						datalist = messageEntity.data.msgs;
						if (datalist.size() >= mCount) {
							pullToRefreshView.setPullLoadEnable(true);
						} else {
							pullToRefreshView.setPullLoadEnable(false);
						}
					}
					// Example: a reload sets 1 and this makes 2. A load-more of page 2 that
					// returns items then makes it 3.
					mPageIndex++;
					adapter.changeData(datalist);
				}
			} else {
				// The response parsed but held no message list, so the server's msg text is shown.
				CommonUtil.showNetIconToast(this, messageEntity.msg);
			}
		} else {
			// On failure the placeholder is shown, but the list view's visibility is left as it
			// was.
			noData.setVisibility(View.VISIBLE);
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
		}
	}

    private void onLoad() {
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View arg0) {
        // The base class handles the click first, then the back button closes this screen.
        super.onClick(arg0);
        switch (arg0.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses the disconnect popup before finishing, so it does not outlive the screen.
        CommonUtil.disMissDisconnectPop();
        this.finish();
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
    public void onFooterRefresh(PullToRefreshView view) {
    	// Requests the page after the last non-empty one loaded.
    	getSystemMessageData(OperateTypeEntity.PULL_UP, mPageIndex);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    	// Pull-down always reloads from page 1 and replaces the list.
    	getSystemMessageData(OperateTypeEntity.PULL_DOWN, 1);
    }
}
