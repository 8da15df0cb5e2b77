/*
 * Shows a paged list of hot rap songs, with pull-down to reload page one and pull-up to append the
 * next page. getRapData checks connectivity first; offline, it shows a toast, ends the refresh
 * state, and sends nothing. Otherwise it sends a GET for one page and passes the reply to
 * parseRapJson. The parser replaces or extends rapList, advances mPageIndex, and enables pull-up
 * only after a full page. Tapping a row opens that song's rap detail screen.
 */
package com.elveza.tuya.activity.dynamics;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.MoreHotRapAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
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

public class MoreHotRapActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private ListView listView;					//listview
    /**
     * Handed to the adapter at creation. After a successful INIT or PULL_DOWN the field points at
     * the parsed list, which is then handed over again through changeData.
     */
    private List<Song> rapList = new ArrayList<Song>();  //热门说唱集合
    private MoreHotRapAdapter rapAdapter;  		//热门说唱的适配器
    /**
     * Next page for pull-up. It is 2 after page 1 loads, and each successful append adds one.
     * Offline or failed requests leave it unchanged, so the same page is retried.
     */
    private int mPageIndex = 1;  				//当前页
    /**
     * Query page size and load-more threshold: 10 or more songs in a reply enables pull-up, and
     * fewer disables it.
     */
    private int mCount = 10;  					//每页的个数
    private PullToRefreshView mPullToRefreshView;//下拉刷新，上拉加载更多控件

    @Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.activity_more_hot_rap);
        
  		/** 记录及管理app中已启动的componentName，用于统一管理各个组件 */
  		ComponentsManager.getComponentManager().pushComponent(MoreHotRapActivity.this);
  		initViews();
  		loadData();
  	}

      @Override
      protected void initVariables() {
      }

      @Override
      protected void initViews() {
          WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "热门说唱");

          mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
          //添加监听，实现下拉刷新，上拉加载更多的功能
          mPullToRefreshView.setOnHeaderRefreshListener(this);
          mPullToRefreshView.setOnFooterRefreshListener(this);
          mPullToRefreshView.setPullRefreshEnable(true);
          // Pull-up stays off until a reply returns a full page.
          mPullToRefreshView.setPullLoadEnable(false);//false为没有尾页

          listView = (ListView) findViewById(R.id.hot_list);
          rapAdapter = new MoreHotRapAdapter(this, rapList);
          listView.setAdapter(rapAdapter);
          // 修改listview的selector为空drawable
          listView.setSelector(new ColorDrawable(0));

          // 单击获取position
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent,
                                      View view, int position, long id) {
                  //跳转到说唱详情界面，把Song传递过去
                  ChangeActivityUtil.changeRapActivity(MoreHotRapActivity.this, rapList.get(position));
              }
          });

          // Clears any header or footer refresh state before the first load.
          onLoad();
      }

      @Override
      protected void loadData() {
          // INIT requests page 1 and is the only kind that shows the progress dialog.
          getRapData(OperateTypeEntity.INIT, 1);
      }
      /**
       * 获取热门说唱信息
       * @param oType     操作类型
       * @param index     页数
       */
      private void getRapData(final OperateTypeEntity oType, int index) {
          Map<String, Object> param = new HashMap<String, Object>();
          Map<String, Object> param1 = new HashMap<String, Object>();
          param.put("method", "GET");
          // For example, page 2 gives "?page=2&size=10".
          String url = Constants.hotRaps + "?page=" + index + "&size=" + mCount;//请求服务器的地址
          param.put("url", url);

          // The stored token is sent only when it is non-empty.
          if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
              param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
          }

          if (!CommonUtil.networkIsAvaiable(this)) {// 进入时如果无网络处理方法
              CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
              // Offline, the pull gesture is ended so the header or footer does not stay spinning;
              // mPageIndex is unchanged.
              onLoad();
              return;
          } else {
              // 如果是起初加载 等待对话框
              if (oType.equals(OperateTypeEntity.INIT)) {
                  // Pull gestures already show their own indicator, so only the first load blocks
                  // with a dialog.
                  CommonUtil.showProgressDialog(this);
              }
              new HttpClient(this, new JSONObjectCallback() {//是一个回调函数
                  @Override
                  public void setServerResult(String data) {//方法参数是服务器返回的结果
                      parseRapJson(data, oType);
                  }
              }).execute(param, param1);
          }

      }
      /**
       * 解析热门说唱信息
       * @param mdata    服务器返回数据
       * @param oType    操作类型
       */
      private void parseRapJson(String mdata, OperateTypeEntity oType) {
          // Ends the refresh states and closes the dialog first, so every reply, valid or not,
          // leaves the screen idle.
          onLoad();
          CommonUtil.dismissProgressDialog();
          // Logs the raw reply under the tag "TAG" before parsing.
          Log.d("TAG",mdata);
          SongEntity entity = SongEntity.constructFromJson(mdata);
          if (entity != null) {
              // A null status or "0" is success; other statuses show network_exception.
              if (entity.status == null || entity.status.equals("0")) {
                  if (entity.data != null && entity.data.songs != null) {
                      if (oType.equals(OperateTypeEntity.PULL_UP)) {
                          //上拉
                          rapList.addAll(entity.data.songs);
                          // A full page keeps pull-up on and a short page turns it off. If the
                          // final page has exactly 10 songs, the next pull-up gets 0 and turns it
                          // off.
                          if (entity.data.songs.size() >= mCount) {
                              mPullToRefreshView.setPullLoadEnable(true);
                          } else {
                              mPullToRefreshView.setPullLoadEnable(false);
                          }
                      } else if (oType.equals(OperateTypeEntity.INIT)) {
                          //初次加载第一页，根据实际数量设置上拉加载
                          mPageIndex = 1;
                          rapList = entity.data.songs;
                          if (rapList.size() >= mCount) {
                              mPullToRefreshView.setPullLoadEnable(true);
                          } else {
                              mPullToRefreshView.setPullLoadEnable(false);
                          }
                      } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                          mPageIndex = 1;
                          // A page-1 reload replaces any appended pages.
                          rapList = entity.data.songs;

                          if (rapList.size() >= mCount) {
                              mPullToRefreshView.setPullLoadEnable(true);
                          } else {
                              mPullToRefreshView.setPullLoadEnable(false);
                          }
                      }
                      // Runs for every load kind, so a reload leaves page 2 as the next pull-up
                      // request.
                      mPageIndex++;
                      rapAdapter.changeData(rapList);//数据更新
                  } else {
                      // Success status but no song data, so the server message is shown instead.
                      CommonUtil.showNetIconToast(this, entity.mes);
                  }
              } else {
                  CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
              }
          } else {
              CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
          }
      }

      @Override
      public void onFooterRefresh(PullToRefreshView view) {

          // Requests the stored next page for appending.
          getRapData(OperateTypeEntity.PULL_UP, mPageIndex);
      }

      @Override
      public void onHeaderRefresh(PullToRefreshView view) {

          // Always reloads page 1.
          getRapData(OperateTypeEntity.PULL_DOWN, 1);
      }

      /**
       * 结束下拉刷新和上拉加载状态
       */
      private void onLoad() {
          mPullToRefreshView.onHeaderRefreshComplete();
          mPullToRefreshView.onFooterRefreshComplete();
      }

      @Override
      public void onClick(View v) {
          switch (v.getId()) {
              case R.id.rl_title_left:
                  finish();
                  break;
          }
      }

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          // The back key finishes the screen; false is returned for every key, so none is marked
          // as consumed here.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
              finish();
          }
          return false;
      }

}
