/*
 * Home screen that fetches one homepage JSON and fills an ad gallery, a recommended-songs grid, a
 * rank carousel, and rap, medley and complaint sections from it. The data is requested on create
 * and on pull-to-refresh, and each section is routed by its type string to a filler method. The
 * rank carousel pads the song list with a mirror page at each end, so swipes wrap around. A
 * background thread advances it through the main-thread handler unless touch or lifecycle code
 * clears isRankLoop. Broadcasts registered in onResume and removed in onPause switch the title bar
 * between a button and an animated playing GIF.
 */
package com.elveza.tuya.activity.dynamics;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.BaseIndexActivity;
import com.elveza.tuya.activity.find.OfficialRecommendationActivity;
import com.elveza.tuya.activity.find.RankActivity;
import com.elveza.tuya.adapter.HomeComplaintAdapter;
import com.elveza.tuya.adapter.HomeMedleyAdapter;
import com.elveza.tuya.adapter.HomeRapAdapter;
import com.elveza.tuya.adapter.HomeRecommendAdapter;
import com.elveza.tuya.adapter.SwitchGalleryAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.FixedSpeedScroller;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.RotationTransformer;
import com.elveza.tuya.utils.ScaleInTransformer;
import com.elveza.tuya.view.CustomRankItemView;
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya.view.ImageSwitchGallery;
import com.elveza.tuya.view.PullToRefreshView;
import com.elveza.tuya2.ui.view.XGridView;
import com.elveza.tuya2.ui.view.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 * 
 */
public class DynamicsActivity extends BaseIndexActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		ViewPager.OnPageChangeListener {

	private ImageSwitchGallery mGallery;
	private HorizontalScrollView recommendScorllView;
	private GridView recommendGridView;
	private XGridView rapGridView, complaintListView;
	private XListView medleyListView;
	private LinearLayout getMoreRecommend, getMoreRank, getMoreRap,
			getMoreComplaint, getMoreMedley;
	private PullToRefreshView mPullToRefreshView;
	private ScrollView scrollView;
	private ViewPager rankViewPager;

	private RelativeLayout rankArea, rankTextArea;
	private RelativeLayout playingIcon;
	private TextView rankUserNameText;
	private GifView playGif;
	private Button btnTitleRight;

	/**
	 * Shared between the loop thread and the UI thread. Touch-down, touch-move, onPause and
	 * onDestroy clear it; touch-up and onResume set it again.
	 */
	private boolean isRankLoop = true;
	/**
	 * Used both as the scroller duration and as the delay before the wrap-around jump in
	 * onPageSelected, so the jump comes after the animation.
	 */
	private final int VIEWPAGER_SCROLL_TIME = 250;
	/**
	 * Swipe direction flags for the rank pager. onPageScrolled fixes them once per crossing of the
	 * middle band and reads them to choose the previous or next user name.
	 */
	private boolean left = false;
	private boolean right = true;
	/**
	 * Real pager target set in onPageSelected, with mirror pages mapped to real ones. It is copied
	 * into currIndex once scrolling settles.
	 */
	private int pageIndex;
	private Thread rankLoopThread;

	private List<Song> rapList = new ArrayList<Song>();
	private HomeRapAdapter rapAdapter;

	private List<Song> medleyList = new ArrayList<Song>();
	private HomeMedleyAdapter medleyAdapter;

	private List<Song> complaintList = new ArrayList<Song>();
	private HomeComplaintAdapter complaintAdapter;

	private List<Song> rankList = new ArrayList<Song>();

	private List<Song> recommandList = new ArrayList<Song>();
	private HomeRecommendAdapter recommendAdapter;

	/**
	 * Runs on the main thread, so the loop thread can move the pager only by sending message 1,
	 * which advances it by one page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message paramMessage) {
			super.handleMessage(paramMessage);
			switch (paramMessage.what) {
			case 1:
				rankViewPager.setCurrentItem(rankViewPager.getCurrentItem() + 1);
				break;
			}
		}
	};

	/**
	 * Handles the "isPlaying" broadcast by hiding the title button and starting the GIF.
	 */
	private BroadcastReceiver isPlayingIconRevolve = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			playGif.setVisibility(View.VISIBLE);
			btnTitleRight.setVisibility(View.GONE);

			playGif.setPaused(false);
			playGif.setMovieResource(R.raw.play_gif);

		}
	};

	/**
	 * Handles "isNotPlaying" by pausing and hiding the GIF. Rewinding it to time 0 makes the next
	 * start begin at its first frame.
	 */
	private BroadcastReceiver notPlayingIconRevolve = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			playGif.setPaused(true);
			btnTitleRight.setVisibility(View.VISIBLE);
			playGif.setVisibility(View.GONE);

			playGif.setMovieTime(0);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_dynamics_main);
		ComponentsManager.getComponentManager().pushComponent(this);
		// initViews must run before loadData, because the response handlers write into the
		// adapters and views it creates.
		initViews();

		loadData();

		// Waits 40 ticks of 100 ms, about 4 s. Any tick with isRankLoop false resets the count to
		// 0, so a touch restarts the full wait. An interrupt from onDestroy ends the thread.
		rankLoopThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					int rankCurrentCount = 0;
					while (rankCurrentCount < 40) {
						rankCurrentCount++;
						try {
							Thread.sleep(100L);
						} catch (InterruptedException localInterruptedException) {
							return;
						}
						if (isRankLoop)
							continue;
						rankCurrentCount = 0;
					}
					if (isRankLoop)
						handler.sendEmptyMessage(1);
				}
			}
		});
		rankLoopThread.start();
	}

	@Override
	protected void initVariables() {
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initViews() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is scaled against a 750 x 1334 reference layout. For example, on a 1080-wide
		// screen the gallery margin is 1080*20/750 = 28 px.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		playingIcon = (RelativeLayout) findViewById(R.id.rl_title_right);
		// The title area and the five "more" links all use this activity as listener, and onClick
		// routes them by view id.
		playingIcon.setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Only pull-down refresh is enabled, which is why onFooterRefresh is empty.
		mPullToRefreshView.setPullLoadEnable(false);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		mGallery = (ImageSwitchGallery) findViewById(R.id.switch_gallery);
		mGallery.setPageMargin(width * 20 / 750);
		mGallery.setOffscreenPageLimit(3);
		mGallery.setPageTransformer(true, new RotationTransformer());

		rapGridView = (XGridView) findViewById(R.id.rap_gridview);

		recommendGridView = (GridView) findViewById(R.id.recommend_grid_view);

		complaintListView = (XGridView) findViewById(R.id.complaint_grid_view);
		medleyListView = (XListView) findViewById(R.id.medley_listview);
		btnTitleRight = (Button) findViewById(R.id.btn_title_right);
		playGif = (GifView) findViewById(R.id.play_gif);

		getMoreRecommend = (LinearLayout) findViewById(R.id.more_recommend);
		getMoreRecommend.setOnClickListener(this);
		getMoreRank = (LinearLayout) findViewById(R.id.more_rank);
		getMoreRank.setOnClickListener(this);
		getMoreRap = (LinearLayout) findViewById(R.id.more_rap);
		getMoreRap.setOnClickListener(this);
		getMoreComplaint = (LinearLayout) findViewById(R.id.more_complaint);
		getMoreComplaint.setOnClickListener(this);
		getMoreMedley = (LinearLayout) findViewById(R.id.more_medley);
		getMoreMedley.setOnClickListener(this);

		recommendScorllView = (HorizontalScrollView) findViewById(R.id.recommend_horizontal_scrollview);
		
		rapAdapter = new HomeRapAdapter(DynamicsActivity.this, rapList);
		rapGridView.setAdapter(rapAdapter);
		rapGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rapGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChangeActivityUtil.changeRapActivity(DynamicsActivity.this,
						rapList.get(position));
			}
		});

		// Three items fill the screen width minus 50 dp, and six columns make the grid twice as
		// wide inside its horizontal scroll view. At density 3 and width 1080: itemWidth =
		// (1080-150)/3 = 310, and the grid width is 310*6+150 = 2010.
		int itemWidth = (width - CommonUtil
				.dip2px(DynamicsActivity.this, 50)) / 3;
		int gridviewWidth = itemWidth * 6
				+ CommonUtil.dip2px(DynamicsActivity.this, 50);
		LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		recommendGridView.setLayoutParams(linear_params);
		recommendGridView.setColumnWidth(itemWidth);
		recommendGridView.setStretchMode(GridView.NO_STRETCH);
		recommendGridView.setNumColumns(6);
		recommendAdapter = new HomeRecommendAdapter(DynamicsActivity.this,
				recommandList);
		recommendGridView.setAdapter(recommendAdapter);
		recommendGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChangeActivityUtil.changeRapActivity(DynamicsActivity.this,
						recommandList.get(position));
			}
		});

		medleyAdapter = new HomeMedleyAdapter(DynamicsActivity.this, medleyList);
		medleyListView.setAdapter(medleyAdapter);
		medleyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChangeActivityUtil.changeMedleyActivity(DynamicsActivity.this,
						medleyList.get(position));
			}
		});

		complaintAdapter = new HomeComplaintAdapter(DynamicsActivity.this,
				complaintList);
		complaintListView.setAdapter(complaintAdapter);
		complaintListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChangeActivityUtil.changeComplaintActivity(
						DynamicsActivity.this, complaintList.get(position));
			}
		});

		rankArea = (RelativeLayout) findViewById(R.id.rank_area);
		LinearLayout.LayoutParams rankAreaParam = (LinearLayout.LayoutParams) rankArea
				.getLayoutParams();
		// The rank area takes 480/1334 of the screen height; for example, 1920 gives 690 px.
		rankAreaParam.height = (height * 480 / 1334);
		rankArea.setLayoutParams(rankAreaParam);
		// Forwarding touches to the pager lets the whole rank area, not only the pager, swipe the
		// carousel.
		rankArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return rankViewPager.dispatchTouchEvent(event);
			}
		});

		rankViewPager = (ViewPager) findViewById(R.id.rank_viewpager);
		rankViewPager.setPageMargin(width * 50 / 750);
		rankViewPager.setOffscreenPageLimit(3);
		rankViewPager.setOnPageChangeListener(this);

		rankUserNameText = (TextView) findViewById(R.id.rank_text);
		rankTextArea = (RelativeLayout) findViewById(R.id.rank_text_area);
		RelativeLayout.LayoutParams rankUserNameTextParam = (RelativeLayout.LayoutParams) rankTextArea
				.getLayoutParams();
		// Places the user-name box by the same 750-wide scale: on a 1080 screen it is 432 wide,
		// 273 from the left and 397 from the top. The right and bottom margins are kept.
		rankUserNameTextParam.width = (width * 300 / 750);
		rankUserNameTextParam.setMargins(width * 190 / 750,
				width * 276 / 750, rankUserNameTextParam.rightMargin,
				rankUserNameTextParam.bottomMargin);
		rankTextArea.setLayoutParams(rankUserNameTextParam);

		onLoad();

		// Runs after both pagers are found, because it needs their contexts.
		setViewPagerScrollSpeed();
	}

	/**
	 * 设置 ViewPager的滑动速度
	 */
	private void setViewPagerScrollSpeed() {
		// Replaces ViewPager's private mScroller by reflection, so page changes animate over 250
		// ms with an accelerating curve. If any step throws, the exception is swallowed and the
		// default scroller stays.
		try {
			Field galleryField = ViewPager.class
					.getDeclaredField("mScroller");
			galleryField.setAccessible(true);
			FixedSpeedScroller galleryScroller = new FixedSpeedScroller(
					mGallery.getContext(), new AccelerateInterpolator());
			galleryField.set(mGallery, galleryScroller);
			galleryScroller.setmDuration(VIEWPAGER_SCROLL_TIME);
			
			Field rankField = ViewPager.class
					.getDeclaredField("mScroller");
			rankField.setAccessible(true);
			FixedSpeedScroller rankScroller = new FixedSpeedScroller(
					rankViewPager.getContext(), new AccelerateInterpolator());
			rankField.set(rankViewPager, rankScroller);
			rankScroller.setmDuration(VIEWPAGER_SCROLL_TIME);
		} catch (Exception localException) {
		}
	}

	@Override
	protected void loadData() {
		getHomepageData();
	}

	/**
	 * 获取主页面数据
	 */
	private void getHomepageData() {
		// headParam carries the HTTP method and URL, and the empty map is the request parameters.
		// HttpClient.execute takes both.
		Map<String, Object> headParam = new HashMap<String, Object>();
		headParam.put("method", "GET");
		String url = Constants.homepage;
		headParam.put("url", url);
		Map<String, Object> map = new HashMap<String, Object>();
		// When offline, no request is sent: a toast is shown and onLoad ends the pull-to-refresh
		// at once.
		if (!CommonUtil.networkIsAvaiable(DynamicsActivity.this)) {
			CommonUtil.showNetIconToast(DynamicsActivity.this,
					getString(R.string.network_unavaiable));
			onLoad();
		} else {
			// Opened here and dismissed in parseHomepageJson once the response arrives.
			CommonUtil.showProgressDialog(DynamicsActivity.this);
			new HttpClient(DynamicsActivity.this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseHomepageJson(data);
				}
			}).execute(headParam, map);
		}
	}

	private void parseHomepageJson(String mdata) {
		// Ends the refresh and closes the dialog before parsing, so this happens whatever the
		// response holds.
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity songEntity = SongEntity.constructFromJson(mdata);
		// A null status or "0" counts as success. A null entity or any other status gives the
		// generic network-exception toast. Success with no homepage sections shows the server's
		// mes text.
		if (songEntity != null
				&& (songEntity.status == null || songEntity.status
						.equals("0"))) {
			if (songEntity.data != null && songEntity.data.homepage != null
					&& songEntity.data.homepage.size() > 0) {
				// Each section is handed to a filler by its type, in response order. Unknown types
				// are only logged, and sections with an empty list leave the screen unchanged.
				for (int i = 0; i < songEntity.data.homepage.size(); i++) {
					if (songEntity.data.homepage.get(i).type
							.equals("adtertise")) {// 广告
						getAdData(songEntity.data.homepage.get(i).data);
					} else if (songEntity.data.homepage.get(i).type
							.equals("recommend")) {// 推荐歌曲
						getRecommendData(songEntity.data.homepage.get(i).data);
					} else if (songEntity.data.homepage.get(i).type
							.equals("rank")) {// 排行榜
						getRankData(songEntity.data.homepage.get(i).data);
					} else if (songEntity.data.homepage.get(i).type
							.equals("hotSolo")) {// 热门独角戏rap
						getRapData(songEntity.data.homepage.get(i).data);
					} else if (songEntity.data.homepage.get(i).type
							.equals("hotMedleys")) {// 热门串烧
						getMedleyData(songEntity.data.homepage.get(i).data);
					} else if (songEntity.data.homepage.get(i).type
							.equals("hotComplaints")) {// 热门吐槽
						getComplaintData(songEntity.data.homepage.get(i).data);
					} else {
						Log.d("DynamicsActivity", "Error");
					}
				}
			} else {
				CommonUtil.showNetIconToast(DynamicsActivity.this,
						songEntity.mes);
			}
		} else {
			CommonUtil.showNetIconToast(DynamicsActivity.this,
					getString(R.string.network_exception));
		}
	}

	/**
	 * A new gallery adapter is built on every load and given the image resize suffix. The start
	 * item is 50 mod the count; for example, 3 ads start at item 2 and 5 ads at item 0.
	 */
	private void getAdData(ArrayList<Song> list) {
		if (list.size() > 0) {
			SwitchGalleryAdapter galleryAdapter = new SwitchGalleryAdapter(
					this, list,
					"?x-oss-process=image/resize,m_fixed,h_300,w_640");
			mGallery.setAdapter(galleryAdapter);
			if (list.size() > 0) {
				mGallery.setCurrentItem(50 % list.size());
			}
		}
	}

	/**
	 * The list is copied into recommandList because the click listener reads songs from it by
	 * position.
	 */
	private void getRecommendData(ArrayList<Song> list) {
		if (list.size() > 0) {
			recommandList.clear();
			recommandList.addAll(list);
			recommendAdapter.changeData(list);
			scrollView.smoothScrollTo(0, 0);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void getRankData(ArrayList<Song> list) {
		if (list.size() > 0) {
			rankArea.setVisibility(View.VISIBLE);
			rankTextArea.setVisibility(View.VISIBLE);
			rankList.clear();
			rankList.addAll(list);
			final List<CustomRankItemView> customRankItemViews = new ArrayList<CustomRankItemView>();
			int rankListLength = rankList.size() + 2;
			for (int i = 0; i < rankListLength; i++) {
				CustomRankItemView customRankItemView = new CustomRankItemView(
						DynamicsActivity.this);
				customRankItemViews.add(customRankItemView);
			}
			rankViewPager.setAdapter(new PagerAdapter() {
				
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					// The views are built once per load and reused, so removing one here only
					// detaches it; instantiateItem later refills and re-adds the same object.
					container.removeView(customRankItemViews.get(position));
				}

				@Override
				public Object instantiateItem(ViewGroup container,
						final int position) {
					// Exceptions while filling or adding a page are caught, and the click listener
					// and return below still run.
					try {
						if (position == 0) { // 致第一个view
							customRankItemViews.get(position).setSongPic(
									rankList.get(rankList.size() - 1).images
											.get(0));
							customRankItemViews.get(position).setRankNumText(
									rankList.size() + "");
							customRankItemViews.get(position).setSongNameText(
									rankList.get(rankList.size() - 1).songName);
							customRankItemViews.get(position).setListenCountText(
									rankList.get(rankList.size() - 1).listenCount
											+ "");
						} else if (position == customRankItemViews
								.size() - 1) { // 致最后一个view
							customRankItemViews.get(position).setSongPic(
									rankList.get(0).images.get(0));
							customRankItemViews.get(position).setRankNumText(
									1 + "");
							customRankItemViews.get(position).setSongNameText(
									rankList.get(0).songName);
							customRankItemViews.get(position).setListenCountText(
									rankList.get(0).listenCount + "");
						} else {
							customRankItemViews.get(position).setSongPic(
									rankList.get(position - 1).images.get(0));
							customRankItemViews.get(position).setRankNumText(
									position + "");
							customRankItemViews.get(position).setSongNameText(
									rankList.get(position - 1).songName);
							customRankItemViews.get(position).setListenCountText(
									rankList.get(position - 1).listenCount + "");	
						}
						container.addView(customRankItemViews.get(position));
					} catch (Exception e) {}
					// Clicks map the position to a song in the same way as the content above, so a
					// mirror page opens the song it shows.
					customRankItemViews.get(position).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View clickedView) {
							if (position == 0) { // 致第一个view
								ChangeActivityUtil
										.changeRapActivity(
												DynamicsActivity.this,
												rankList.get(rankList.size() - 1));
							} else if (position == customRankItemViews.size() - 1) { // 致最后一个view
								ChangeActivityUtil.changeRapActivity(DynamicsActivity.this,
										rankList.get(0));
							} else {
								ChangeActivityUtil.changeRapActivity(DynamicsActivity.this,
										rankList.get(position - 1));
							}
						}
					});
					return customRankItemViews.get(position);
				}

				@Override
				public int getCount() {
					return customRankItemViews.size();
				}

				@Override
				public void setPrimaryItem(ViewGroup container, int position,
						Object object) {
					super.setPrimaryItem(container, position, object);
				}
			});
			rankViewPager.setPageTransformer(true, new ScaleInTransformer(
					rankUserNameText));
			// Page 1 is the first real song, so the name text starts with its user.
			rankViewPager.setCurrentItem(1);
			rankUserNameText.setText(rankList.get(0).userName);
			// Action 0 (down) and 2 (move) fall out of the switch and pause auto-advance, and 1
			// (up) resumes it. Returning false leaves the touch to the pager.
			rankViewPager.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View paramView,
						MotionEvent paramMotionEvent) {
					switch (paramMotionEvent.getAction()) {
					default:
						return false;
					case 1:
						isRankLoop = true;
						return false;
					case 0:
					case 2:
					}
					isRankLoop = false;
					return false;
				}
			});
			scrollView.smoothScrollTo(0, 0);
		}
	}

	private void getRapData(ArrayList<Song> list) {
		if (list.size() > 0) {
			rapList.clear();
			rapList.addAll(list);
			// Also resets the horizontal recommended-grid scroll to its start.
			rapAdapter.changeData(rapList);
			scrollView.smoothScrollTo(0, 0);
			recommendScorllView.smoothScrollTo(0, 0);
		}
	}

	private void getMedleyData(ArrayList<Song> list) {
		if (list.size() > 0) {
			medleyList.clear();
			medleyList.addAll(list);
			// Called on the medley list before the adapter is given the new data.
			CommonUtil.setListViewHeightBasedOnChildren(medleyListView);
			medleyAdapter.changeData(medleyList);
			scrollView.smoothScrollTo(0, 0);
		}
	}

	private void getComplaintData(ArrayList<Song> list) {
		if (list.size() > 0) {
			complaintList.clear();
			complaintList.addAll(list);
			complaintAdapter.changeData(complaintList);
			scrollView.smoothScrollTo(0, 0);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The request is asynchronous. currIndex goes back to 1 to match the page getRankData
		// selects when the rank data arrives.
		getHomepageData();
		currIndex = 1 ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes auto-advance after onPause stopped it; the loop thread keeps running in between.
		isRankLoop = true;
		mPullToRefreshView.setFocusableInTouchMode(true);
		onLoad();
		IntentFilter filter1 = new IntentFilter("isPlaying");
		registerReceiver(isPlayingIconRevolve, filter1);
		IntentFilter filter2 = new IntentFilter("isNotPlaying");
		registerReceiver(notPlayingIconRevolve, filter2);

		// With the receivers just registered, broadcasting the player's current state syncs the
		// title icon. If there is no player engine, nothing is sent and the icon stays as it was.
		if (TuYaApp.getInstance().getPlayerEngineInterface() != null) {
			if (TuYaApp.getInstance().getPlayerEngineInterface().isPlaying()) {
				sendBroadcast(new Intent("isPlaying"));
			} else {
				sendBroadcast(new Intent("isNotPlaying"));
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with the registration in each onResume.
		unregisterReceiver(isPlayingIconRevolve);
		unregisterReceiver(notPlayingIconRevolve);

		isRankLoop = false;
	}

	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			return;
		case R.id.rl_title_right:
			ChangeActivityUtil.changeTopPlayerActivity(DynamicsActivity.this);
			return;
		// The left title area falls through to the recommended-songs case and opens the same
		// screen.
		case R.id.rl_title_left:
		case R.id.more_recommend:
			ChangeActivityUtil.changeActivity(DynamicsActivity.this,
					OfficialRecommendationActivity.class);
			return;
		case R.id.more_rap:
			ChangeActivityUtil.changeActivity(DynamicsActivity.this,
					MoreHotRapActivity.class);
			return;
		case R.id.more_medley:
			ChangeActivityUtil.changeActivity(DynamicsActivity.this,
					MoreHotMedleyActivity.class);
			return;
		case R.id.more_complaint:
			ChangeActivityUtil.changeActivity(DynamicsActivity.this,
					MoreHotComplaintActivity.class);
			return;
		case R.id.more_rank:
			ChangeActivityUtil.changeActivity(DynamicsActivity.this,
					RankActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRankLoop = false;
		if (rankLoopThread != null) {
			// Interrupting the thread breaks its sleep, and run returns.
			rankLoopThread.interrupt();
		}
	}

	/**
	 * Latches the swipe direction so it stays fixed while the offset is in the 0.2 to 0.8 band.
	 */
	private boolean isCheacked = false;

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Offsets within about 0.007 of 0 or 1 are clamped to 0, so a settled page counts as no
		// movement.
		if (positionOffset > 0.99999 || positionOffset < 0.007) {
			positionOffset = 0;
		}
		// Outside the latched band, an offset below 0.5 means a move toward the next page (right).
		// Above 0.5 means the page to the left is coming in (left).
		if(!isCheacked){
			if (positionOffset < 0.5) {
				right = true;
				left = false;
				isCheacked = true;
			} else if (positionOffset > 0.5) {
				right = false;
				left = true;
				isCheacked = true;
			}
		}
		if(positionOffset > 0.8 || positionOffset < 0.2){
			isCheacked=false;
		}

		// lessThan50 and moreThan50 let the name change only once per crossing of 0.5. currIndex
		// is the settled page, so rankList.get(currIndex-1) is the current song.
		if (rankList == null || rankList.size() <= 0) {
			return;
		}
		if (left) {
			// Swiping back: under half means the previous page dominates, so its user is shown. At
			// page 1 the previous user is the last song's, by wrap-around. Back above half, the
			// current user returns.
			if (positionOffset < 0.5 && positionOffset > 0) {// 左滑翻页
				if (lessThan50) {
					if (currIndex == 1) { // 左边2张的用户名均要显示A的用户名
						rankUserNameText.setText(rankList.get(rankList.size() - 1).userName);
					} else {
						rankUserNameText.setText(rankList.get(currIndex - 2).userName);
					}
					moreThan50 = true;
					lessThan50 = false;
				}
			} else if (positionOffset > 0.5 && positionOffset < 1) { // 右滑翻页
				if (moreThan50) {
					rankUserNameText.setText(rankList.get(currIndex - 1).userName);
					lessThan50 = true;
					moreThan50 = false;
				}
			}
		}
		if (right) {
			// Swiping forward: under half the current user stays. Past half the next user is
			// shown, wrapping to the first song when currIndex is the last real page.
			if (positionOffset < 0.5 && positionOffset > 0) { // 右滑翻页
				if (lessThan50) {
					rankUserNameText.setText(rankList.get(currIndex - 1).userName);
					lessThan50 = false;
					moreThan50 = true;
					Log.d("currText1", currIndex + "");
				}

			}
			if (positionOffset > 0.5 && positionOffset < 1) { // 左滑翻页
				if (moreThan50) {
					if (currIndex == rankList.size()) {
						rankUserNameText.setText(rankList.get(0).userName);
						Log.d("currText2", currIndex + "");
					} else {
						rankUserNameText.setText(rankList.get(currIndex).userName);
						Log.d("currText2", currIndex + "");
					}
					lessThan50 = true;
					moreThan50 = false;
				}
			}

		}

		Log.d("currIndex", currIndex + " , positionOffset = " + positionOffset
				+ " , left = " + left + " , right = " + right
				+ " , pageIndex = " + pageIndex + " , lessThan50 = " + lessThan50
				+ " , moreThan50 = " + moreThan50);

		// The name fades out toward the midpoint and back in. For example, an offset of 0.25 gives
		// alpha 0.5, 0.5 gives 0, and 0.75 gives 0.5.
		if (positionOffset < 0.5) {
			rankUserNameText.setAlpha((float) (1 - Math.abs(positionOffset) * 2));
		} else {
			rankUserNameText.setAlpha((float) ((Math.abs(positionOffset) - 0.5) * 2));
		}
	}

	/**
	 * Both start true so the first crossing in either direction updates the name.
	 */
	private boolean lessThan50=true, moreThan50=true;
	/**
	 * Settled carousel page, from 1 to the song count, once a wrap-around jump has finished.
	 */
	private int currIndex = 1; // 当前的页

	@Override
	public void onPageSelected(int position) {
		pageIndex = position;
		if (rankList.size() > 0) {
			// Mirror pages map to the real page they show: page 0 maps to the last song's page,
			// and page size+1 maps to page 1. For example, with 3 songs, selecting page 4 gives
			// pageIndex 1.
			if (position == 0) {
				pageIndex = rankList.size();
			} else if (position == rankList.size() + 1) {
				pageIndex = 1;
			}
			if (position != pageIndex) {
				rankViewPager.setCurrentItem(position, true);
				// After VIEWPAGER_SCROLL_TIME, which lets the animation finish, the pager jumps
				// without animation to the real page, so the carousel never rests on a mirror
				// page.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						rankViewPager.setCurrentItem(pageIndex, false);
					}
				}, VIEWPAGER_SCROLL_TIME);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 0 is idle. Updating currIndex only then keeps onPageScrolled working from the
		// pre-swipe page during a drag.
		if(state==0){
			currIndex = pageIndex;
		}
	}
}
