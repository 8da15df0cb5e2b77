package com.elveza.tuya.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.BaseIndexActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya2.ui.activity.PictureDetailActivity;
import com.elveza.tuya.activity.sing.LocalRecordActivity;
import com.elveza.tuya.adapter.MyMedleyAdapter;
import com.elveza.tuya.adapter.MyRapAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.entity.UserStatisticEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya2.ui.view.XGridView;
import com.elveza.tuya2.ui.activity.user.SettingActivity;
import com.elveza.tuya2.ui.activity.user.MyFansActivity;
import com.elveza.tuya2.ui.activity.user.MyShareListActivity;
import com.elveza.tuya2.ui.activity.user.EditUserInfoActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeActivity extends BaseIndexActivity {

	public static int mNeedRefresh = -1;
    
    public static int mNeedRefreshHead = -1;
    
    @ViewInject(R.id.btn_title_left)
    Button mBtnLeft;
    
    @ViewInject(R.id.btn_title_left3)
    Button mBtnLeft1;
    
    @ViewInject(R.id.btn_title_right)
    Button mBtnRight;
    
    @ViewInject(R.id.img_head)
    ImageView imgHead;

    @ViewInject(R.id.btn_notice)
    RelativeLayout btnNotice;
    
    @ViewInject(R.id.btn_my_solo)
    RelativeLayout btnMySolo;
    
    @ViewInject(R.id.btn_my_start_battle)
    RelativeLayout btnMyStartBattle;
    
    @ViewInject(R.id.btn_my_join_battle)
    RelativeLayout btnMyJoinBattle;
    
    private RelativeLayout moreRap;
    
    private LinearLayout notice_lay;
    
    private LinearLayout notice1_lay;
    
    @ViewInject(R.id.compose_state)
    RelativeLayout composeState;
    
    private TextView tv_im_num;
    
    private TextView tv_im_num2;
    
    @ViewInject(R.id.img_head1)
    CircleImageView imgHead1;
    
    RelativeLayout editUserInfo;
    
    @ViewInject(R.id.notice_number1)
    TextView notice_number;
    
    @ViewInject(R.id.fans_number1)
    TextView fans_number;
    
    @ViewInject(R.id.goal_number1)
    TextView goal_number;
    
    @ViewInject(R.id.listend_number1)
    TextView listend_number;
	
    @ViewInject(R.id.btn_my_complaint)
    RelativeLayout btnMyComplaint;
    
    @ViewInject(R.id.me_focus1)
    RelativeLayout me_focus1;
    
    @ViewInject(R.id.me_fans1)
    RelativeLayout me_fans1;
    
    @ViewInject(R.id.me_collect1)
    RelativeLayout me_collect1;
    
    @ViewInject(R.id.me_forward1)
    RelativeLayout me_forward1;
    
    ImageView login_icon;
    
    GifView playGif;
    
    @ViewInject(R.id.rl_my_data0)
    RelativeLayout rlMyData0;
    
    @ViewInject(R.id.rl_my_data1)
    RelativeLayout rlMyData1;
    
    @ViewInject(R.id.tv_name1)
    TextView tvName1;
    
    @ViewInject(R.id.tv_introduce1)
    TextView tvIntroduce1;
    
    @ViewInject(R.id.ll_songs)
    LinearLayout mLlSongs;
    
    @ViewInject(R.id.img_sex)
    ImageView sex;
    
    @ViewInject(R.id.tab_trend)
    RelativeLayout tabTrend;
    
    @ViewInject(R.id.tab_info)
    RelativeLayout tabInfo;
    
    @ViewInject(R.id.tab_message)
    RelativeLayout tabMessage;
    
    @ViewInject(R.id.tv_message_line)
    TextView tvMessageLine;
    
    @ViewInject(R.id.tv_info)
    TextView tvInfo;
    
    @ViewInject(R.id.tv_info_line)
    TextView tvInfoLine;
    
    @ViewInject(R.id.tv_trend)
    TextView tvTrend;
    
    @ViewInject(R.id.tv_trend_line)
    TextView tvTrendLine;
    
    @ViewInject(R.id.rl_rap)
    private LinearLayout rl_rap;
    
    @ViewInject(R.id.rl_medley)
    private LinearLayout rl_medley;
    
    @ViewInject(R.id.rl_complaint)
    private LinearLayout rl_complaint;
    
    PullToRefreshScrollView mPullRefreshScrollView;
    
    MyRapAdapter myRapAdapter;
    MyMedleyAdapter myMedleyAdapter;
    MyRapAdapter myComplaintAdapter;
    
    XGridView rapListview;
    XGridView medleyListview;
    XGridView complaintListview;
    
    private Button title_right;
    
    private RelativeLayout moreMedley;
    private RelativeLayout moreComplaint;
    
    TextView textView1;
    TextView textView2;
    TextView textView3;
    
    RelativeLayout noWorksData;
    
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    
    List<Song> myRapList = new ArrayList<Song>();
    List<Song> myMedleyList = new ArrayList<Song>();
    List<Song> myComplaintList = new ArrayList<Song>();
    
    private RelativeLayout systemMessage;
    
    @ViewInject(R.id.btn_system_message)
    RelativeLayout btnSystemMessage;
    
    @ViewInject(R.id.btn_personal_message)
    RelativeLayout btnPersonalMessage;
    
	@ViewInject(R.id.btn_my_start_medly)
    RelativeLayout btnMyStartMedly;
	
	@ViewInject(R.id.btn_my_join_medly)
    RelativeLayout btnMyJoinMedly;
	
	@ViewInject(R.id.tv_message)
    TextView tvMessage;
    
    private boolean isWorksPage = true;
    
    @ViewInject(R.id.btn_local_record)
    private RelativeLayout btnLocalRecord;
    static boolean hasData = false; 
    
    RelativeLayout notLogininBackground;
    RelativeLayout backgroundRl;
    
    @ViewInject(R.id.background_login)
    ImageView backgroundLogin;
    
    @ViewInject(R.id.head_background2)
    ImageView head_background;
    
    TranslateAnimation alphaAnimation2;
    
    @ViewInject(R.id.medley_trying)
    RelativeLayout medleyTrying;
    
    ImageView bottomImg;
    
    Handler handler = new Handler();
    Runnable runnable = new Runnable(){
    	@Override
    	public void run()
    	{
    		if(API.mRongYunTokenConnect
                    && RongIM.getInstance() != null){
    			int count = RongIM.getInstance().getRongIMClient()
                        .getTotalUnreadCount();
    			WidgetUtil.setNumPoint(MeActivity.this, tv_im_num2, count);
    			handler.postDelayed(this, 1000);
    		}
    	}
    };
    Handler handlerNotice = new Handler();
    Runnable runnableNotice = new Runnable(){
    	@Override
    	public void run()
    	{
    		API.getNoticeUnreadCount(MeActivity.this, mPrefUtils, tv_im_num);
    		handlerNotice.postDelayed(this, 60000);
    	}
    };
    
    @ViewInject(R.id.ll_message)
    LinearLayout viewMessage;
    
    @ViewInject(R.id.ll_trend)
    LinearLayout viewTrend;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_me);
        
        ViewUtils.inject(this);
        initViews();
        
        if(mPrefUtils.getData(R.string.pref_token, "").length() > 0){
        	notLogininBackground.setVisibility(View.GONE);
        	mPullRefreshScrollView.setVisibility(View.VISIBLE);
        	loadData();
        }else{
        	notLogininBackground.setVisibility(View.VISIBLE);
        	mPullRefreshScrollView.setVisibility(View.GONE);
        }
        mNeedRefresh = -1;
        
        ComponentsManager.getComponentManager().pushComponent(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        editUserInfo = (RelativeLayout) findViewById(R.id.edit_userinfo1);
        editUserInfo.setOnClickListener(this);
        login_icon = (ImageView) findViewById(R.id.loginin_icon);
        login_icon.setOnClickListener(this);
        bottomImg = (ImageView) findViewById(R.id.bottom_img);
        
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        
        notLogininBackground = (RelativeLayout) findViewById(R.id.background_rl);
        notLogininBackground.setOnClickListener(this);
        playGif = (GifView) findViewById(R.id.play_gif);
        playGif.setOnClickListener(this);
        btnLocalRecord.setOnClickListener(this);
        me_focus1.setOnClickListener(this);
        me_collect1.setOnClickListener(this);
        me_fans1.setOnClickListener(this);
        me_forward1.setOnClickListener(this);
        
        btnMyStartBattle.setOnClickListener(this);
        btnMyJoinBattle.setOnClickListener(this);
        composeState.setOnClickListener(this);
        title_right = (Button) findViewById(R.id.btn_title_right);
        title_right.setOnClickListener(this);
        
        notice_lay = (LinearLayout) findViewById(R.id.notice_lay);
        notice1_lay = (LinearLayout) findViewById(R.id.notice1_lay);
        notice_lay.setOnClickListener(this);
        notice1_lay.setOnClickListener(this);
        
        mLlSongs = (LinearLayout) findViewById(R.id.ll_songs);
        
        tv_im_num = (TextView) findViewById(R.id.tv_im_num);
        
        imgHead1.setOnClickListener(this);
        btnMyComplaint.setOnClickListener(this);
        btnMySolo.setOnClickListener(this);
        tvInfo.setTextColor(getResources().getColor(R.color.black));
        tvInfoLine.setVisibility(View.VISIBLE);
        
        mBtnLeft.setOnClickListener(this);
        mBtnLeft1.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        
        rlMyData0.setOnClickListener(this);
        rlMyData1.setOnClickListener(this);
        
        tabMessage.setOnClickListener(this);
        tabTrend.setOnClickListener(this);
        tabInfo.setOnClickListener(this);
        
        btnSystemMessage.setOnClickListener(this);
        btnPersonalMessage.setOnClickListener(this);
        btnNotice.setOnClickListener(this);
        btnMyStartMedly.setOnClickListener(this);
        btnMyJoinMedly.setOnClickListener(this);
        
        moreRap = (RelativeLayout) findViewById(R.id.more_rap);
        moreRap.setOnClickListener(this);
        moreComplaint = (RelativeLayout) findViewById(R.id.more_complaint);
        moreComplaint.setOnClickListener(this);
        moreMedley = (RelativeLayout) findViewById(R.id.more_medley);
        moreMedley.setOnClickListener(this);
        
        systemMessage = (RelativeLayout) findViewById(R.id.btn_system_message);
        systemMessage.setOnClickListener(this);
        tv_im_num2 = (TextView) findViewById(R.id.tv_im_num2);
        
        medleyTrying.setOnClickListener(this);
        
        if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
        	tv_im_num.setVisibility(View.INVISIBLE);
        	tv_im_num2.setVisibility(View.INVISIBLE);
        }
        
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                    	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
                    		mLlSongs.setVisibility(View.GONE);
                    		noWorksData.setVisibility(View.VISIBLE);
                    		onLoad();
                    	}else{
                    		API.getUserInfoData(MeActivity.this, mPrefUtils,
                            		mPrefUtils.getData(R.string.pref_userId,""), new JSONObjectCallback() {
            					
            					@Override
            					public void setServerResult(String jsonStr) {
            						onLoad();
            						notLogininBackground.setVisibility(View.GONE);
            			        	mPullRefreshScrollView.setVisibility(View.VISIBLE);
            						CommonUtil.setGlidePic(MeActivity.this,
                                            mPrefUtils.getData(
                                                    R.string.pref_user_icon, "")
                                                    + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.user_default_img,
                                            imgHead1);
                                    CommonUtil.setGlidePic(MeActivity.this,
                                            mPrefUtils.getData(
                                                    R.string.pref_user_icon, ""), R.drawable.user_default_img,
                                            head_background);
            						
            						WidgetUtil.setText(tvName1, mPrefUtils.getData(R.string.pref_nick_name, ""));
            						
            						if(mPrefUtils.getData(R.string.pref_personalized_signature, "").length() > 0){
            							WidgetUtil.setText(tvIntroduce1, mPrefUtils.getData(R.string.pref_personalized_signature, ""));
            							tvIntroduce1.setVisibility(View.VISIBLE);
            						}else{
            							tvIntroduce1.setVisibility(View.GONE);
            						}
            						
            						if(mNeedRefresh == 1)
            							loadData();
            					}

                            });
                            
                            API.getuserinfoextend(
                            		MeActivity.this,
                            		mPrefUtils.getData(R.string.pref_userId, ""),
                                    new JSONObjectCallback() {

                                        @Override
                                        public void setServerResult(String jsonStr) {
                                        	UserStatisticEntity entity = UserStatisticEntity
                                                    .constructFromJson(jsonStr);

                                            if (entity != null) {
                                                if (entity.status != null
                                                        && entity.status
                                                                .equals(Constants.OK)) {
                                                	WidgetUtil.setText(notice_number,
                                                            entity.data.followedCount);
                                                    WidgetUtil.setText(fans_number,
                                                            entity.data.followerCount);
                                                    WidgetUtil.setText(goal_number,
                                                            entity.data.repostCount);
                                                    WidgetUtil.setText(listend_number,
                                                            entity.data.collectCount);
                                                }
                                            }
                                        }
                                    });
                            if(isWorksPage){
                            	getMedleyData(OperateTypeEntity.PULL_DOWN);
                                getRapData(OperateTypeEntity.PULL_DOWN);
                                getComplaintData(OperateTypeEntity.PULL_DOWN);
                            }
                            
                    	}
                    }
                });
        
        rapListview = (XGridView) findViewById(R.id.my_rap_list);
        medleyListview = (XGridView) findViewById(R.id.my_medley_list);
        complaintListview = (XGridView) findViewById(R.id.my_complaint_list);
        
        rapListview.setSelector(new ColorDrawable(0));
        medleyListview.setSelector(new ColorDrawable(0));
        complaintListview.setSelector(new ColorDrawable(0));
        
        myRapAdapter = new MyRapAdapter(this, myRapList);
        myMedleyAdapter = new MyMedleyAdapter(this, myMedleyList);
        myComplaintAdapter = new MyRapAdapter(this, myComplaintList);
        
        rapListview.setAdapter(myRapAdapter);
        medleyListview.setAdapter(myMedleyAdapter);
        complaintListview.setAdapter(myComplaintAdapter);
        
        rapListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                myRapList.get(position).userName = mPrefUtils.getData(R.string.pref_nick_name, "");
				ChangeActivityUtil.changeRapActivity(MeActivity.this,myRapList.get(position));
            }
        });
        
        medleyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ChangeActivityUtil.changeMedleyActivity(MeActivity.this,myMedleyList.get(position));
            }
        });
        
        complaintListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	myComplaintList.get(position).userName = mPrefUtils.getData(R.string.pref_nick_name, "");
            	ChangeActivityUtil.changeComplaintActivity(MeActivity.this, myComplaintList.get(position));
            }
        });
        rapListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				InitPopupWindow(0, myRapList.get(position));
				View parentView = getLayoutInflater().inflate(R.layout.activity_me, null);
		        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				
				return true;
			}
		});
        complaintListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				InitPopupWindow(1, myComplaintList.get(position));
				View parentView = getLayoutInflater().inflate(R.layout.activity_me, null);
		        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				return true;
			}
		});
        medleyListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				InitPopupWindow(2, myMedleyList.get(position));
				View parentView = getLayoutInflater().inflate(R.layout.activity_me, null);
		        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				return true;
			}
		});
      
        noWorksData = (RelativeLayout) findViewById(R.id.no_data);
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width + 300,height);
        notLogininBackground.setLayoutParams(layoutParams); 
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(CommonUtil.dip2px(this, 100),CommonUtil.dip2px(this, 100));
        params.setMargins(width/2 - CommonUtil.dip2px(this, 50), (int) (height*0.54), 0, 0);
        login_icon.setLayoutParams(params);
        
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(width, (int) (height*0.56));
        params1.setMargins(0, height - (int) (height*0.56), 0, 0);
        bottomImg.setLayoutParams(params1);
        bottomImg.setScaleType(ImageView.ScaleType.FIT_XY);
        
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins((int)(width*0.24), (int) (height*0.29), 0, 0);
        textView1.setLayoutParams(params2);
        
        RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins((int)(width*0.54), (int) (height*0.375), 0, 0);
        textView2.setLayoutParams(params3);
        
        RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(CommonUtil.dip2px(this, 140), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.setMargins(width/2 - CommonUtil.dip2px(this, 70), (int) (height*0.74), 0, 0);
        textView3.setLayoutParams(params4);
        
        alphaAnimation2 = new TranslateAnimation(-150, -300,0, 0);
        alphaAnimation2.setDuration(7000);//设置时间
        alphaAnimation2.setRepeatCount(-1);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);
        
        backgroundLogin.setAnimation(alphaAnimation2);
        alphaAnimation2.start();
    }

    
    
    @Override
    protected void loadData() {
    	getRapData(OperateTypeEntity.INIT);
    	getComplaintData(OperateTypeEntity.INIT);
    	getMedleyData(OperateTypeEntity.INIT);
        
        API.getuserinfoextend(this,
        		mPrefUtils.getData(R.string.pref_userId, ""),
                new JSONObjectCallback() {

                    @Override
                    public void setServerResult(String jsonStr) {
                    	UserStatisticEntity entity = UserStatisticEntity
                                .constructFromJson(jsonStr);

                        if (entity != null) {
                            if (entity.status != null
                                    && entity.status
                                            .equals(Constants.OK)) {
                            	WidgetUtil.setText(notice_number,
                                        entity.data.followedCount);
                                WidgetUtil.setText(fans_number,
                                        entity.data.followerCount);
                                WidgetUtil.setText(goal_number,
                                        entity.data.repostCount);
                                WidgetUtil.setText(listend_number,
                                        entity.data.collectCount);
                            }
                        }
                    }
                });

    }

    private void onLoad() {
    	mPullRefreshScrollView.onRefreshComplete();
    }
    

    @Override
    protected void onResume() {
    	super.onResume();
    	handler.postDelayed(runnable, 0);
    	alphaAnimation2 = new TranslateAnimation(-150, -300,0, 0);
        alphaAnimation2.setDuration(7000);//设置时间
        alphaAnimation2.setRepeatCount(-1);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);
        
        backgroundLogin.setAnimation(alphaAnimation2);
        alphaAnimation2.start();
        
        handlerNotice.postDelayed(runnableNotice, 0);
        
        mPullRefreshScrollView.scrollTo(0,0);
        
        rlMyData1.setFocusable(true);
        rlMyData1.setFocusableInTouchMode(true);
        rlMyData1.requestFocus();
        
        rlMyData0.setFocusable(true);
        rlMyData0.setFocusableInTouchMode(true);
        rlMyData0.requestFocus();
        
        notLogininBackground.setFocusable(true);
        notLogininBackground.setFocusableInTouchMode(true);
        notLogininBackground.requestFocus();
        if(mPrefUtils.getData(R.string.pref_token, "").length() > 0){
        	notLogininBackground.setVisibility(View.GONE);
        	mPullRefreshScrollView.setVisibility(View.VISIBLE);
        	CommonUtil.setGlidePic(MeActivity.this,
                    mPrefUtils.getData(
                            R.string.pref_user_icon, "")
                            + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.user_default_img,
                    imgHead1);
            CommonUtil.setGlidePic(MeActivity.this,
                    mPrefUtils.getData(
                            R.string.pref_user_icon, ""), R.drawable.user_default_img,
                    head_background);
            
            WidgetUtil.setText(tvName1, mPrefUtils.getData(R.string.pref_nick_name, ""));
            if(mPrefUtils.getData(R.string.pref_personalized_signature, "").length() > 0){
				WidgetUtil.setText(tvIntroduce1, mPrefUtils.getData(R.string.pref_personalized_signature, ""));
				tvIntroduce1.setVisibility(View.VISIBLE);
			}else{
				tvIntroduce1.setVisibility(View.GONE);
			}
            
            if(mPrefUtils.getData(R.string.pref_user_sex, "").equals("1")){
            	sex.setBackgroundResource(R.drawable.male3);
            }else{
            	sex.setBackgroundResource(R.drawable.female3);
            }
            if(mNeedRefresh == 1)
            	loadData();
        }else{
        	hasData = false;
        	notLogininBackground.setVisibility(View.VISIBLE);
        	mPullRefreshScrollView.setVisibility(View.GONE);
        	tv_im_num.setVisibility(View.GONE);
        	if(isWorksPage){
        		mLlSongs.setVisibility(View.GONE);
        		noWorksData.setVisibility(View.VISIBLE);
        	}
        }
        IntentFilter filter1 = new IntentFilter("isPlaying");
        registerReceiver(isPlayingIconRevolve, filter1);
        
        IntentFilter filter2 = new IntentFilter("isNotPlaying");
        registerReceiver(notPlayingIconRevolve, filter2);
        if(TuYaApp.getInstance().getPlayerEngineInterface() != null){
        	if(TuYaApp.getInstance().getPlayerEngineInterface().isPlaying()){
        		Intent intent1 = new Intent("isPlaying");  
                sendBroadcast(intent1); 
        	}else{
        		Intent intent1 = new Intent("isNotPlaying");  
                sendBroadcast(intent1); 
        	}
        }
    }
    

    /**
     * 作品修改/删除弹出框
     */
    @SuppressWarnings("deprecation")
	public void InitPopupWindow(final int type,final Song song) {
        pop = new PopupWindow(this);        
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_modify, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setOutsideTouchable(true);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setContentView(view);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button modify = (Button) view.findViewById(R.id.modify_data);
        Button delete = (Button) view.findViewById(R.id.delete_data);
        Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        ImageView cutLine = (ImageView) view.findViewById(R.id.cut_line);
        switch(type){
        	case 0:
        	case 2:
        		modify.setVisibility(View.GONE);
        		cutLine.setVisibility(View.GONE);
        		break;
        	case 1:
        		modify.setVisibility(View.VISIBLE);
        		cutLine.setVisibility(View.VISIBLE);
        		break;
        	default:
        		break;
        }
        
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	switch(type){
	        		case 0:
	        			ChangeActivityUtil.changeActivity(MeActivity.this, ModifyRapActivity.class, "song", song);
	        			break;
	        		case 1:
	        			ChangeActivityUtil.changeActivity(MeActivity.this, ModifyComplaintActivity.class, "song", song);
	        			break;
	        		case 2:
	        			ChangeActivityUtil.changeActivity(MeActivity.this, ModifyMedleyActivity.class, "song", song);
	        			break;
	        		default:
	        			break;
	        	}
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	switch(type){
	        		case 0:
	        			API.deleteRap(MeActivity.this, Integer.parseInt(song.id));
	        			break;
	        		case 1:
	        			API.deleteTuCao(MeActivity.this, Integer.parseInt(song.id));
	        			break;
	        		case 2:
	        			API.deleteMedley(MeActivity.this, Integer.parseInt(song.id));
	        			break;
	        		default:
	        			break;
	        	}
                pop.dismiss();
                ll_popup.clearAnimation();
                hasData = false;
                loadData();
            }
        });
        
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                ChangeActivityUtil.changeActivity(this, SettingActivity.class);
                break;
            case R.id.btn_title_right:
            	ChangeActivityUtil.changeTopPlayerActivity(this);
                break;
            case R.id.play_gif:
            	ChangeActivityUtil.changeTopPlayerActivity(this);
                break;
            case R.id.btn_system_message:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, SystemMessageActivity.class, "0");
            	}
                
                break;
            case R.id.btn_personal_message:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		if (API.mRongYunTokenConnect && RongIM.getInstance() != null) {
            			API.setHead(MeActivity.this);
                        RongIM.getInstance().startConversationList(this);
                    } else {
                    	API.getImListData(this, mPrefUtils, 1,
                                mPrefUtils.getData(R.string.pref_user_json, ""));
                    }
            	}
            	
                break;
            case R.id.btn_notice:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, NotifyMessageActivity.class, "0");
            	}
                
                break;
            case R.id.btn_local_record:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		CommonUtil.showToast(this, "要先登录哦亲^_^");
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, LocalRecordActivity.class);
            	}
                
                break;
            case R.id.medley_trying:
            	ChangeActivityUtil.changeActivity(this, MyComposeMedleyActivity.class);
            	break;
            case R.id.compose_state:
            	ChangeActivityUtil.changeActivity(this, ComposeStateActivity.class);
            	break;
            case R.id.btn_my_solo:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() > 0){
            		ChangeActivityUtil.changeActivity(this, MyRapActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}
                
            	break;
            case R.id.btn_my_complaint:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, MyComplaintActivity.class, "0");
            	}
                
            	break;
            case R.id.btn_my_start_medly:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, MyStartMedleyActivity.class, "0");
            	}
            	
            	break;
            case R.id.btn_my_join_medly:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, MyJoinMedleyActivity.class, "0");
            	}
            	
            	break;
            case R.id.btn_my_join_battle:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, MyJoinMedleyActivity.class, "0");
            	}
            	
            	break;
            case R.id.more_rap:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		CommonUtil.showToast(this, "要先登录哦亲^_^");
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, MyRapCompleteActivity.class);
            	}
            	
            	break;
            case R.id.more_medley:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		CommonUtil.showToast(this, "要先登录哦亲^_^");
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, MyMedleyCompleteActivity.class);
            	}
            	
            	break;
            case R.id.more_complaint:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0){
            		CommonUtil.showToast(this, "要先登录哦亲^_^");
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	}else{
            		ChangeActivityUtil.changeActivity(this, MyComplaintCompleteActivity.class);
            	}
            	
            	break;
            case R.id.loginin_icon:
            	ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	break;
            case R.id.btn_title_left3:
                ChangeActivityUtil.changeActivity(this, SettingActivity.class);
                break;
            case R.id.rl_my_data0:
            	ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	break;
            case R.id.img_head:
            	ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            	break;
            case R.id.loginin:
            	if(mPrefUtils.getData(R.string.pref_token, "").length() <= 0)
            		ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
                break;
            case R.id.edit_userinfo1:
                ChangeActivityUtil.changeActivity(this, EditUserInfoActivity.class);
                break;
            case R.id.me_focus1:
                ChangeActivityUtil.changeActivity(this, MyProductActivity.class);
                break;
            case R.id.me_fans1:
                ChangeActivityUtil.changeActivity(this, MyFansActivity.class);
                break;
            case R.id.me_collect1:
                ChangeActivityUtil.changeActivity(this, MeCollectionActivity.class);
                break;
            case R.id.me_forward1:
                ChangeActivityUtil.changeActivity(this, MyShareListActivity.class);
                break;
            case R.id.img_head1:
            	try {
            		Bitmap bmp = ((RoundedDrawable) imgHead1.getDrawable()).getSourceBitmap();
            		Bundle b = new Bundle();
            		b.putParcelable("bitmap", bmp);
            		Intent intent = new Intent(this,
            				PictureDetailActivity.class);
            		intent.putExtras(b);
            		startActivity(intent);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            	break;
            case R.id.tab_info:
            	isWorksPage = true;
            	viewMessage.setVisibility(View.GONE);
            	tvMessage.setTextColor(Color.parseColor("#b4b4b4"));
            	tvMessageLine.setVisibility(View.GONE);
            	
            	viewTrend.setVisibility(View.GONE);
            	tvTrend.setTextColor(Color.parseColor("#b4b4b4"));
            	tvTrendLine.setVisibility(View.GONE);
            	if(mPrefUtils.getData(R.string.pref_token, "").length() > 0){
            		if(hasData){
                		mLlSongs.setVisibility(View.VISIBLE);
                		noWorksData.setVisibility(View.GONE);
                	}else{
                		mLlSongs.setVisibility(View.GONE);
                		noWorksData.setVisibility(View.VISIBLE);
                	}
            	}else{
            		mLlSongs.setVisibility(View.GONE);
            		noWorksData.setVisibility(View.VISIBLE);
            	}
            	
            	tvInfo.setTextColor(getResources().getColor(R.color.black));
            	tvInfoLine.setVisibility(View.VISIBLE);
            	break;
            case R.id.tab_trend:
            	isWorksPage = false;
            	viewMessage.setVisibility(View.GONE);
            	tvMessage.setTextColor(Color.parseColor("#b4b4b4"));
            	tvMessageLine.setVisibility(View.GONE);
            	
            	noWorksData.setVisibility(View.GONE);
            	viewTrend.setVisibility(View.VISIBLE);
            	tvTrend.setTextColor(getResources().getColor(R.color.black));
            	tvTrendLine.setVisibility(View.VISIBLE);
            	
            	mLlSongs.setVisibility(View.GONE);
            	
            	tvInfo.setTextColor(Color.parseColor("#b4b4b4"));
            	tvInfoLine.setVisibility(View.GONE);
            	break;
            case R.id.tab_message:
            	isWorksPage = false;
            	viewMessage.setVisibility(View.VISIBLE);
            	tvMessage.setTextColor(getResources().getColor(R.color.black));
            	tvMessageLine.setVisibility(View.VISIBLE);
            	
            	
            	mLlSongs.setVisibility(View.GONE);
            	noWorksData.setVisibility(View.GONE);
            	tvInfo.setTextColor(Color.parseColor("#b4b4b4"));
            	tvInfoLine.setVisibility(View.GONE);
            	
            	viewTrend.setVisibility(View.GONE);
            	tvTrend.setTextColor(Color.parseColor("#b4b4b4"));
            	tvTrendLine.setVisibility(View.GONE);
            	break;
            default:
            	break;
        }
    }
    
    private void getRapData(OperateTypeEntity oType){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        String url = Constants.myRaps + "?page=1&size=3&status=1";
        param.put("url", url);
        if (oType.equals(OperateTypeEntity.INIT)) {
            CommonUtil
                    .showProgressDialog(this);
        }
        if(mPrefUtils.getData(R.string.pref_token, "").length() > 0){
        	param.put("token",
        			mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
            	onLoad();
            	mNeedRefresh = -1;
            	SongEntity entity = SongEntity.constructFromJson(mdata);

                if (entity != null) {
                    if (entity.status != null
                            && entity.status.equals("0")) {
                    	if(entity.data != null && entity.data.songs != null){
                            myRapList.clear();
                            myRapList.addAll(entity.data.songs);
                            myRapAdapter.changeData(myRapList);
                            if(entity.data.songs.size() > 0){
                            	rl_rap.setVisibility(View.VISIBLE);
                            	hasData = true;
                            }else{
                            	rl_rap.setVisibility(View.GONE);
                            }
                    	
                    		if(isWorksPage){
                    			if(hasData){
                        			mLlSongs.setVisibility(View.VISIBLE);
                        			noWorksData.setVisibility(View.GONE);
                        		}else{
                        			mLlSongs.setVisibility(View.GONE);
                        			noWorksData.setVisibility(View.VISIBLE);
                        		}
                    		}else{
                    			mLlSongs.setVisibility(View.GONE);
                    			noWorksData.setVisibility(View.GONE);
                    		}
                        
                        	mPullRefreshScrollView.scrollTo(0,0);
                        }
                    }
                }
            }
        }).execute(param,param1);
    }
    private void getMedleyData(OperateTypeEntity oType){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        String url = Constants.myMedleys + "?page=1&size=3&status=1";
        param.put("url", url);
        if (oType.equals(OperateTypeEntity.INIT)) {
        }
        if(mPrefUtils.getData(R.string.pref_token, "").length() > 0){
        	param.put("token",
        			mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
            	mNeedRefresh = -1;
            	mPullRefreshScrollView.scrollTo(0,0);
            	SongEntity entity = SongEntity.constructFromJson(mdata);

                if (entity != null) {
                    if (entity.status != null
                            && entity.status.equals("0")) {
                    	if(entity.data != null && entity.data.songs != null){
                    		myMedleyList.clear();
                            myMedleyList.addAll(entity.data.songs);
                            myMedleyAdapter.changeData(myMedleyList);
                            if(entity.data.songs.size() > 0){
                            	rl_medley.setVisibility(View.VISIBLE);
                            	hasData = true;
                            }else{
                            	rl_medley.setVisibility(View.GONE);
                            }
                    	
                        	if(isWorksPage){
                    			if(hasData){
                        			mLlSongs.setVisibility(View.VISIBLE);
                        			noWorksData.setVisibility(View.GONE);
                        		}else{
                        			mLlSongs.setVisibility(View.GONE);
                        			noWorksData.setVisibility(View.VISIBLE);
                        		}
                    		}else{
                    			mLlSongs.setVisibility(View.GONE);
                    			noWorksData.setVisibility(View.GONE);
                    		}
                        
                        	mPullRefreshScrollView.scrollTo(0,0);
                        }
                    }
                }
            }
        }).execute(param, param1);
    }
    private void getComplaintData(OperateTypeEntity oType){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        String url = Constants.myComplaints + "?page=1&size=3&status=1";
        param.put("url", url);
        if (oType.equals(OperateTypeEntity.INIT)) {
        }
        if(mPrefUtils.getData(R.string.pref_token, "").length() > 0){
        	param.put("token",
        			mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
            	mNeedRefresh = -1;
            	mPullRefreshScrollView.scrollTo(0,0);
            	CommonUtil.dismissProgressDialog();
            	SongEntity entity = SongEntity.constructFromJson(mdata);

                if (entity != null) {
                    if (entity.status != null
                            && entity.status.equals("0")) {
                    	if(entity.data != null && entity.data.songs != null){
                    		myComplaintList.clear();
                            myComplaintList.addAll(entity.data.songs);
                            myComplaintAdapter.changeData(myComplaintList);
                            if(entity.data.songs.size() > 0){
                            	rl_complaint.setVisibility(View.VISIBLE);
                            	hasData = true;
                            }else{
                            	rl_complaint.setVisibility(View.GONE);
                            }
                        
                        	if(isWorksPage){
                    			if(hasData){
                        			mLlSongs.setVisibility(View.VISIBLE);
                        			noWorksData.setVisibility(View.GONE);
                        		}else{
                        			mLlSongs.setVisibility(View.GONE);
                        			noWorksData.setVisibility(View.VISIBLE);
                        		}
                    		}else{
                    			mLlSongs.setVisibility(View.GONE);
                    			noWorksData.setVisibility(View.GONE);
                    		}
                        	mPullRefreshScrollView.scrollTo(0,0);
                        }
                    }
                }
            }
        }).execute(param, param1);
    }
    private BroadcastReceiver isPlayingIconRevolve = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // 播放  
        	playGif.setVisibility(View.VISIBLE);
        	mBtnRight.setVisibility(View.GONE);
            playGif.setPaused(false);
            playGif.setMovieResource(R.raw.play_gif_white);
        }  
    }; 
    private BroadcastReceiver notPlayingIconRevolve = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // 停止    
            playGif.setPaused(true);
            mBtnRight.setVisibility(View.VISIBLE);
            playGif.setVisibility(View.GONE);
            playGif.setMovieTime(0);
        }  
    };
    
	@Override
    protected void onPause() {
    	super.onPause();
    	handler.removeCallbacks(runnable);
    	handlerNotice.removeCallbacks(runnableNotice);
    	unregisterReceiver(isPlayingIconRevolve);
    	unregisterReceiver(notPlayingIconRevolve);
    	alphaAnimation2.cancel();
    }
}
