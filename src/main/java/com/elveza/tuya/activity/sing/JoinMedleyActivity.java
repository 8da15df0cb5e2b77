/*
 * Lists medleys fetched with status=0, five per page, with pull-down to reload and pull-up to page
 * further. onCreate injects the annotated views, registers the activity with ComponentsManager,
 * builds the empty list and adapter, then requests page 1 as INIT. Every response resets both
 * refresh indicators; parseJson replaces datalist on INIT and PULL_DOWN, appends on PULL_UP, and
 * turns pull-up on only when a full page came back. After each parsed response mPageIndex holds
 * the next page to ask for.
 */
package com.elveza.tuya.activity.sing;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.UnJoinMedleyAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**加入等待中的串烧*/
public class JoinMedleyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{ 
	/**
	 * Filled by ViewUtils.inject from the annotation; null until then.
	 */
	@ViewInject(R.id.list_view)
	private ListView listView;
	@ViewInject(R.id.pull_refresh_view)
	private PullToRefreshView pullToRefreshView;
	private ArrayList<Song> datalist = null;
	private UnJoinMedleyAdapter adapter = null;
	// 分页数据设置
	private int mPageIndex = 1;
	/**
	 * Must match the size=5 fixed in the request URL, since a response of at least mCount songs is
	 * what turns pull-up on.
	 */
	private int mCount = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_medley);
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Injection runs before initViews, which calls methods on the injected pullToRefreshView
        // and listView.
        ViewUtils.inject(this);
        ComponentsManager.getComponentManager().pushComponent(this);
        initViews();
        initVariables();
        loadData();
	}
	
	@Override
	protected void initVariables()
	{
		
	}
	
	@Override
	protected void initViews()
	{
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "等待加入的串烧");
		datalist = new ArrayList<Song>();
		
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setPullRefreshEnable(true);
		// 上拉加载更多在数据足够一页后才开启
		pullToRefreshView.setPullLoadEnable(false);
		// Resets header and footer state before any request is made.
		onLoad();
		adapter = new UnJoinMedleyAdapter(this, datalist);
		listView.setAdapter(adapter);
		// A fully transparent selector, so pressed rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
	}
	
	@Override
	protected void loadData()
	{
		getMedleyData(OperateTypeEntity.INIT, 1);
	}

	private void getMedleyData(final OperateTypeEntity oType, int page)
	{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// Only the page varies between requests; status, size and sort are fixed.
		String url = Constants.getMedleys + "?status=0&page=" + page + "&size=5&sort=1";
		param.put("url", url);
		try{
			if(mPrefUtils.getData(R.string.pref_token, "").length()>0)
				param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
			Map<String, Object> param1 = new HashMap<String, Object>();
			try 
			{
				// Only the first load shows the progress dialog; refresh pulls use the pull view's
				// indicator.
				if (oType.equals(OperateTypeEntity.INIT))
					CommonUtil.showProgressDialog(JoinMedleyActivity.this);
				new HttpClient(this, new JSONObjectCallback() {
					@Override
					public void setServerResult(String mdata) {
						onLoad();
						Map<String, Object> map = API.ShowToast(JoinMedleyActivity.this, mdata);
						if (map!=null) {
							parseJson(mdata, oType);
						} else {
							// The dialog is dismissed here because parseJson, which otherwise
							// dismisses it, does not run when API.ShowToast returns null.
							CommonUtil.dismissProgressDialog();
						}
					}
				}) .execute(param, param1);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void parseJson(String mdata, OperateTypeEntity oType)
	{
		onLoad();
		CommonUtil.dismissProgressDialog();
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A null status or "0" counts as success; null data or songs shows the server's mes, and a
		// null entity shows the network error.
		if (entity != null && (entity.status==null||entity.status.equals("0")) )
		{
			if(entity.data!=null&&entity.data.songs!=null)
			{
				if (oType.equals(OperateTypeEntity.PULL_UP))
				{
					datalist.addAll(entity.data.songs);
					if (entity.data.songs.size() >= mCount)
					{
						pullToRefreshView.setPullLoadEnable(true);
					}
					else
					{
						pullToRefreshView.setPullLoadEnable(false);
					}
				}
				else if (oType.equals(OperateTypeEntity.INIT))
				{
					mPageIndex = 1;
					// The reference is replaced here, which is why changeData receives datalist
					// below instead of the adapter keeping its original list.
					datalist = entity.data.songs;
					if (datalist.size() >= mCount)
					{
						pullToRefreshView.setPullLoadEnable(true);
					}
					else
					{
						pullToRefreshView.setPullLoadEnable(false);
					}
				}
				else if (oType.equals(OperateTypeEntity.PULL_DOWN))
				{
					mPageIndex = 1;
					datalist = entity.data.songs;
					if (datalist.size() >= mCount)
					{
						pullToRefreshView.setPullLoadEnable(true);
					}
					else
					{
						pullToRefreshView.setPullLoadEnable(false);
					}
				}

				// Trace: INIT leaves 2, so the first footer pull requests page 2; five songs back
				// turn pull-up on and move it to 3, while three songs turn pull-up off.
				mPageIndex++;
				adapter.changeData(datalist);
			}
			else
			{
				CommonUtil.showNetIconToast(JoinMedleyActivity.this, entity.mes);
			}
			
		}
		else
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
	}
	
	/** 加载完成后重置下拉、上拉刷新控件状态 */
	private void onLoad()
	{
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View arg0)
	{
		// The base class handles the click first; then the title's left button closes the screen.
		super.onClick(arg0);
		switch (arg0.getId())
		{
			case R.id.rl_title_left:
				finish();
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Dismisses CommonUtil's disconnect popup before closing.
		CommonUtil.disMissDisconnectPop();
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// mPageIndex already holds the next page, set by the last parse.
		getMedleyData(OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// A header pull restarts from page 1.
		getMedleyData(OperateTypeEntity.PULL_DOWN, 1);
	}
}
