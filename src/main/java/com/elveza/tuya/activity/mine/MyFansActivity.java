/*
 * Shows the follower list of one user: the user whose id is passed in the "id" intent extra, or
 * otherwise the stored own user id. onCreate injects views, registers the activity with
 * ComponentsManager, and then runs initViews and loadData. getFansData sends a GET to
 * Constants.myFansInfo with that id through HttpClient, and the callback checks the response with
 * API.ShowToast before parseJson fills the list and switches between the list and the empty-state
 * layout. The refresh callbacks and onLoad have empty bodies, so in this code the only request is
 * the INIT load.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.activity.OtherInfoActivity;
import com.elveza.tuya.adapter.MyFansAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Followers;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.UserEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.GifView;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    
    /**
     * Filled by ViewUtils.inject(this) in onCreate; it is null until then.
     */
    @ViewInject(R.id.list_view)
    private ListView listView;
    
    /**
     * Looked up at the end of initViews and toggled by parseJson against the list view.
     */
    private RelativeLayout mNoDataLayout;
    
    private GifView noFansGif;
    
    private String userId;
    
    private ArrayList<Followers> datalist = null;
    
    private MyFansAdapter adapter = null;
    
    /** page页 */
    private int mPageIndex = 1;
    
    /**
     * Compared with the size of each response in parseJson.
     */
    private int mCount = 10;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Injection must come before initViews, which sets the adapter on listView.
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
        // Without an "id" extra, the screen shows the own stored user id titled "我的粉丝"; with one,
        // it shows that user titled "ta的粉丝". The chosen userId goes into the request URL and the
        // adapter.
        if (getIntent().getStringExtra("id") == null) {
            userId = mPrefUtils.getData(R.string.pref_userId, "");
            WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我的粉丝");
        } else {
            userId = getIntent().getStringExtra("id");
            WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "ta的粉丝");
        }
        datalist = new ArrayList<Followers>();
        onLoad();
        adapter = new MyFansAdapter(this, datalist, userId);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(0)); //选中背景全透明
        // The tapped follower's id is turned into a string by concatenation and passed to
        // OtherInfoActivity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChangeActivityUtil.changeActivity(MyFansActivity.this, OtherInfoActivity.class, "" + datalist.get(position).id);
            }
        });
        
        mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data);
    }
    
    @Override
    protected void loadData() {
        // Loads as INIT, the only type that shows the progress dialog.
        getFansData(OperateTypeEntity.INIT, 1);
    }
    
    /** 查询粉丝列表 */
    private void getFansData(final OperateTypeEntity oType, int page) {
        Map<String, Object> param = new HashMap<String, Object>();
        
        param.put("method", "GET");
        String url = "";
        /** 接口地址 */
        url = Constants.myFansInfo + "?id=" + userId;
        param.put("url", url);
        
        try {
            // The token is attached only when a non-empty one is stored.
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
            }
            final Map<String, Object> param1 = new HashMap<String, Object>();
            
            try {
            	   if(oType.equals(OperateTypeEntity.INIT)){
                       CommonUtil.showProgressDialog(this);
                   }
                new HttpClient(this, new JSONObjectCallback() {
                    @Override
                    public void setServerResult(String mdata) {
                        
                        onLoad();
                        // A null result from API.ShowToast skips parsing and only dismisses the
                        // dialog; a non-null result passes the raw response on to parseJson.
                        Map<String, Object> map = API.ShowToast(MyFansActivity.this, mdata);
                        if (map != null) {
                            parseJson(mdata, oType);
                        } else {
                            CommonUtil.dismissProgressDialog();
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
    
    /** 解析json */
    private void parseJson(String mdata, OperateTypeEntity oType) {
        
        onLoad();
        CommonUtil.dismissProgressDialog();
        
        UserEntity entity = UserEntity.constructFromJson(mdata);
        // A null status or "0" counts as success; otherwise the network-exception toast is shown.
        if (entity != null && (entity.status == null || entity.status.equals("0"))) {
            if (entity != null && entity.data != null && entity.data.followers != null) {
                // The empty state depends only on this response's count, checked before the list
                // is merged or replaced.
                if (entity.data.followers.size() == 0) {
                    listView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoDataLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                
                if (oType.equals(OperateTypeEntity.PULL_UP)) {
                    datalist.addAll(entity.data.followers);
                    if (entity.data.followers.size() >= mCount) {
                    } else {
                    }
                } else if (oType.equals(OperateTypeEntity.INIT)) {
                    mPageIndex = 1;
                    // INIT and PULL_DOWN replace the datalist reference; the item-click handler
                    // reads datalist, so it must be the list the adapter shows.
                    datalist = entity.data.followers;
                    if (datalist.size() >= mCount) {
                    } else {
                    }
                } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                    mPageIndex = 1;
                    datalist = entity.data.followers;
                    if (datalist.size() >= mCount) {
                    } else {
                    }
                }
                // Runs after every successful parse; for example, INIT sets the index to 1 and
                // this step makes it 2.
                mPageIndex++;
                // Hands the possibly reassigned datalist to the adapter so the rows and click
                // lookups match.
                adapter.changeData(datalist);
            } else {
                // Reached when the status is successful but followers is missing; the status
                // string itself is shown.
                CommonUtil.showNetIconToast(this, entity.status);
            }
        } else {
            CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
        }
    }
    
    private void onLoad() {
    
    }
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    
    }
    
    @Override
    public void onClick(View arg0) {
        // The base class handles the click first, then the title's left area closes the screen.
        super.onClick(arg0);
        switch (arg0.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                CommonUtil.disMissDisconnectPop();
                finish();
                break;
        }
        return false;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
