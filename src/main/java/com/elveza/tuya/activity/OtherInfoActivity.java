/*
 * Shows another user's profile page, chosen by the "id" intent extra. onCreate injects the views,
 * then initViews wires the adapters and click listeners, and loadData starts five server calls
 * whose callbacks fill the header, the follow, fan and repost counts, and three grids of up to
 * three songs each. Each song list is shared by its grid's adapter and its item click listener.
 * Nothing here orders the callbacks, so the hasdata flag builds up across them to decide whether
 * the empty-works placeholder shows. onClick handles follow and unfollow, private chat, the
 * per-category "more" screens, the follower lists and a full-size avatar view.
 */
package com.elveza.tuya.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.mine.EditOtherInfoActivity;
import com.elveza.tuya.activity.mine.MyFansActivity;
import com.elveza.tuya.activity.mine.MyProductActivity;
import com.elveza.tuya.activity.mine.MyShareListActivity;
import com.elveza.tuya.activity.mine.OtherMoreComplaintActivity;
import com.elveza.tuya.activity.mine.OtherMoreMedleyActivity;
import com.elveza.tuya.activity.mine.OtherMoreRapActivity;
import com.elveza.tuya.adapter.OtherMedleyAdapter;
import com.elveza.tuya.adapter.OtherRapAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.entity.UserEntity;
import com.elveza.tuya.entity.UserStatisticEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.CircleImageView;
import com.elveza.tuya.view.XGridView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherInfoActivity extends BaseActivity {

	@ViewInject(R.id.img_head)
	CircleImageView imgHead;
	@ViewInject(R.id.tv_introduce1)
	TextView userIntroduction;
	@ViewInject(R.id.tv_name1)
	TextView userName;
	@ViewInject(R.id.img_sex)
	ImageView userSex;

	@ViewInject(R.id.btn_title_right)
	Button play;
	@ViewInject(R.id.head_background2)
	ImageView head_background;

	@ViewInject(R.id.my_rap_list)
	XGridView myRapList;
	@ViewInject(R.id.my_medley_list)
	XGridView myMedleyList;
	@ViewInject(R.id.my_complaint_list)
	XGridView myComplaintList;

	/**
	 * myRapAdapter and myComplaintAdapter are both OtherRapAdapter; each is built over its own
	 * list field below.
	 */
	OtherRapAdapter myRapAdapter;
	OtherMedleyAdapter myMedleyAdapter;
	OtherRapAdapter myComplaintAdapter;

	// 更多作品
	@ViewInject(R.id.more_rap)
	RelativeLayout moreRap;
	@ViewInject(R.id.more_medley)
	RelativeLayout moreMedley;
	@ViewInject(R.id.more_complaint)
	RelativeLayout moreComplaint;
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;

	/**
	 * Backing lists for the three grids; the load callbacks append to them and the item click
	 * listeners read them by grid position, so they must hold what each adapter shows.
	 */
	List<Song> myRapListData = new ArrayList<Song>();
	List<Song> myMedleyListData = new ArrayList<Song>();
	List<Song> myComplaintListData = new ArrayList<Song>();

	/**
	 * Raw user-info response, passed to the chat helpers by the private-message button; it stays
	 * null until that request answers.
	 */
	String jsonData;
	@ViewInject(R.id.btn_title_left)
	Button back;

	@ViewInject(R.id.care_state)
	ImageView careState;
	@ViewInject(R.id.private_msg)
	ImageView privateMsg;

	/**
	 * userId is filled only when the follow button is pressed, from the stored login id; otherId
	 * is the profile being shown.
	 */
	String userId, otherId;
	@ViewInject(R.id.me_focus1)
	RelativeLayout focus;
	@ViewInject(R.id.me_fans1)
	RelativeLayout fans;
	@ViewInject(R.id.me_forward1)
	RelativeLayout forward;
	

	// 数据统计
	@ViewInject(R.id.goal_number1)
	TextView forwardNum; // 转发
	@ViewInject(R.id.notice_number1)
	TextView focusNum;// 关注
	@ViewInject(R.id.fans_number1)
	TextView fansNum;// 粉丝

	/**
	 * Whether the viewer follows this user: set from hasFocus when the profile loads and changed
	 * by the follow and unfollow success callbacks; onClick reads it to pick which request to
	 * send.
	 */
	private boolean isFocus = false;
	@ViewInject(R.id.rl_rap)
	LinearLayout llRap;
	@ViewInject(R.id.rl_medley)
	LinearLayout llMedley;
	@ViewInject(R.id.rl_complaint)
	LinearLayout llComplaint;
	/**
	 * Becomes true once any of the three song requests returns a non-empty list and is never
	 * reset, so the placeholder stays hidden once one category has songs.
	 */
	private boolean hasdata = false;
	@ViewInject(R.id.no_works_data)
	RelativeLayout ll_songs_nodata;

	// 头像
	private Bitmap bmp;

	/**
	 * Display name from the user-info response; written onto rap and complaint songs before they
	 * open and passed to the "more" screens, and still null if they are clicked before that
	 * response arrives.
	 */
	String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otherinfo);
		ViewUtils.inject(this);
		// Read before loadData, because every request and every navigation below keys on this id.
		otherId = getIntent().getStringExtra("id");
		initViews();

		initVariables();
		loadData();

	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {

		careState.setOnClickListener(this);

		myRapAdapter = new OtherRapAdapter(this, myRapListData);
		myMedleyAdapter = new OtherMedleyAdapter(this, myMedleyListData);
		myComplaintAdapter = new OtherRapAdapter(this, myComplaintListData);
		myRapList.setAdapter(myRapAdapter);
		myRapList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myMedleyList.setAdapter(myMedleyAdapter);
		myMedleyList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myComplaintList.setAdapter(myComplaintAdapter);
		myComplaintList.setSelector(new ColorDrawable(Color.TRANSPARENT));

		moreRap.setOnClickListener(this);
		moreComplaint.setOnClickListener(this);
		moreMedley.setOnClickListener(this);

		back.setOnClickListener(this);
		play.setOnClickListener(this);

		imgHead.setOnClickListener(this);

		careState.setOnClickListener(this);
		privateMsg.setOnClickListener(this);
		
		focus.setOnClickListener(this);
		fans.setOnClickListener(this);
		forward.setOnClickListener(this);
		
		// Rap and complaint items get this profile's display name written onto the song object
		// before the detail screen opens; the medley listener does not do this.
		myRapList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				myRapListData.get(position).userName = name;
				ChangeActivityUtil.changeRapActivity(OtherInfoActivity.this,
						myRapListData.get(position));

			}

		});
		myComplaintList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				myComplaintListData.get(position).userName = name;
				ChangeActivityUtil.changeComplaintActivity(
						OtherInfoActivity.this,
						myComplaintListData.get(position));

			}
		});
		myMedleyList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ChangeActivityUtil.changeMedleyActivity(OtherInfoActivity.this,
						myMedleyListData.get(position));

			}
		});

	}

	@Override
	protected void loadData() {
		// This callback only stores the raw JSON; the view updates run inside getUserInfoData
		// before it is called.
		getUserInfoData(this, otherId, new JSONObjectCallback() {

			@Override
			public void setServerResult(String jsonStr) {
				jsonData = jsonStr;
			}
		});
		
		API.getuserinfoextend(this, otherId, new JSONObjectCallback() {
			
			@Override
			public void setServerResult(String jsonStr) {
				// The three counts are shown only when the parsed status equals Constants.OK;
				// otherwise the labels keep whatever text they had.
				UserStatisticEntity entity = UserStatisticEntity.constructFromJson(jsonStr);
				if (entity != null && entity.status != null
						&& entity.status.equals(Constants.OK)) {
					WidgetUtil.setText(focusNum, entity.data.followedCount);
					WidgetUtil.setText(fansNum, entity.data.followerCount);
					WidgetUtil.setText(forwardNum, entity.data.repostCount);
				}
			}
		});

		// The three category requests are independent; combined with hasdata, whichever answers
		// last leaves the placeholder in the right state.
		getComplaintData(otherId);
		getRapData(otherId);
		getMedleyData(otherId);
	}

	/**
	 * 获取其他人资料
	 */
	public void getUserInfoData(Activity activity, String userId,
			final JSONObjectCallback callback) {
		// Builds a GET to Constants.getUserInfo with the id in the query; the token is attached
		// only when one is stored, so a logged-out viewer still gets the profile. param1 is an
		// empty map passed alongside.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.getUserInfo + "?id=" + userId;
		param.put("url", url);
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}

		Map<String, Object> param1 = new HashMap<String, Object>();
		new HttpClient(activity, new JSONObjectCallback() {

			@Override
			public void setServerResult(String data) {
				// Each field is applied only when every level above it is non-null, and callback
				// runs at the end whatever the status, so jsonData is stored even for a failed
				// response.
				UserEntity entity = UserEntity.constructFromJson(data);
				if (entity != null && entity.status != null
						&& entity.status.equals(Constants.OK)) {
					if (entity.data != null) {
						if (entity.data.user != null) {

							if (entity.data.user.personalProfile != null) {
								// An empty profile shows a placeholder text; a null profile leaves
								// the label unchanged.
								if (entity.data.user.personalProfile.equals("")) {
									WidgetUtil.setText(userIntroduction,
											"这个人很懒，毛都没有..");
								} else {
									WidgetUtil.setText(userIntroduction,
											entity.data.user.personalProfile);
								}
							}

							if (entity.data.user.userName != null) {
								userName.setText(entity.data.user.userName);
								name = entity.data.user.userName;
							}

							if (entity.data.user.portrait != null) {
								// The round avatar loads a 320 by 320 resized variant by appending
								// an image-processing query to the portrait URL, while the header
								// background loads the full image cropped to fill.
								CommonUtil.setGlidePic(OtherInfoActivity.this,
										entity.data.user.portrait
												+ "?x-oss-process=image/resize,m_fixed,h_320,w_320",
										R.drawable.user_default_img, imgHead);

                                CommonUtil.setGlidePic(OtherInfoActivity.this, entity.data.user.portrait,
                                        R.drawable.user_default_img, head_background);
								head_background.setScaleType(ImageView.ScaleType.CENTER_CROP);

							}

							if (entity.data.user.emotionStatus != null) {
							}

							if (entity.data.user.area != null) {
							}

							if (entity.data.user.birthday != null) {
							}

							if (entity.data.user.sex != null) {
								// Only "1" selects the male icon; any other non-null value,
								// including an empty string, selects the female icon.
								if (entity.data.user.sex.equals("1")) {
									userSex.setBackgroundResource(R.drawable.male3);
								} else {
									userSex.setBackgroundResource(R.drawable.female3);
								}
							}

							if (entity.data.user.phoneNumber != null) {
							}
							
							// A hasFocus of 0 means not followed; any other value is treated as
							// followed.
							if (entity.data.user.hasFocus == 0) {
								isFocus = false;
								careState.setImageResource(R.drawable.care_icon3);
							} else {
								isFocus = true;
								careState
										.setImageResource(R.drawable.cared_icon3);
							}
						}
					}
				}

				callback.setServerResult(data);
			}
		}).execute(param, param1);
	}

	/**
	 * Asks for page 1, size 3, of this user's raps; success here means the status string "0".
	 */
	private void getRapData(String userid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.otherRap + "?uid=" + userid
				+ "&page=1&size=3";
		param.put("url", url);

		Map<String, Object> param1 = new HashMap<String, Object>();

		new HttpClient(this, new JSONObjectCallback() {

			@Override
			public void setServerResult(String mdata) {
				// Scrolls to the top before parsing and again after the grid is filled, so the
				// page stays at its top as the section grows.
				scrollView.scrollTo(0, 0);
				SongEntity entity = SongEntity.constructFromJson(mdata);
				if (entity != null && entity.status != null
						&& entity.status.equals("0")) {
					if (entity.data != null && entity.data.songs != null) {
						// The same songs go into the list the click listener indexes and to the
						// adapter through changeData, and these must stay in step so that a click
						// opens the song shown.
						myRapListData.addAll(entity.data.songs);
						myRapAdapter.changeData(entity.data.songs);
						scrollView.scrollTo(0, 0);
						// An empty reply hides only this section; the placeholder depends on the
						// shared flag. For example, rap returns 0 and medley returns 2: in either
						// arrival order both sections end with llRap gone, llMedley visible and
						// the placeholder gone.
						if (entity.data.songs.size() > 0) {
							llRap.setVisibility(View.VISIBLE);
							hasdata = true;
						} else {
							llRap.setVisibility(View.GONE);
						}
						if (hasdata) {
							ll_songs_nodata.setVisibility(View.GONE);
						} else {
							ll_songs_nodata.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		}).execute(param, param1);

	}

	/**
	 * Same flow as getRapData for medleys: three items, the shared hasdata flag and the same
	 * placeholder.
	 */
	private void getMedleyData(String userid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.otherMedly + "?uid=" + userid
				+ "&page=1&size=3";
		param.put("url", url);
		Map<String, Object> param1 = new HashMap<String, Object>();

		new HttpClient(this, new JSONObjectCallback() {

			@Override
			public void setServerResult(String mdata) {
				scrollView.scrollTo(0, 0);
				SongEntity entity = SongEntity.constructFromJson(mdata);
				if (entity != null && entity.status != null
						&& entity.status.equals("0")) {
					if (entity.data != null && entity.data.songs != null) {
						myMedleyListData.addAll(entity.data.songs);
						myMedleyAdapter.changeData(entity.data.songs);
						scrollView.scrollTo(0, 0);
						if (entity.data.songs.size() > 0) {
							llMedley.setVisibility(View.VISIBLE);
							hasdata = true;
						} else {
							llMedley.setVisibility(View.GONE);
						}
						if (hasdata) {
							ll_songs_nodata.setVisibility(View.GONE);
						} else {
							ll_songs_nodata.setVisibility(View.VISIBLE);
						}

					}
				}
			}
		}).execute(param, param1);
	}

	/**
	 * Same flow for complaints; loadData sends this request first, but its reply may still come in
	 * any position.
	 */
	private void getComplaintData(String userid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.otherComplaints + "?uid="
				+ userid + "&page=1&size=3";
		param.put("url", url);

		Map<String, Object> param1 = new HashMap<String, Object>();

		new HttpClient(this, new JSONObjectCallback() {

			@Override
			public void setServerResult(String mdata) {
				scrollView.scrollTo(0, 0);
				SongEntity entity = SongEntity.constructFromJson(mdata);
				if (entity != null && entity.status != null
						&& entity.status.equals("0")) {
					if (entity.data != null && entity.data.songs != null) {

						myComplaintListData.addAll(entity.data.songs);
						myComplaintAdapter.changeData(entity.data.songs);
						scrollView.scrollTo(0, 0);
						if (entity.data.songs.size() > 0) {
							llComplaint.setVisibility(View.VISIBLE);
							hasdata = true;
						} else {
							llComplaint.setVisibility(View.GONE);
						}
						if (hasdata) {
							ll_songs_nodata.setVisibility(View.GONE);
						} else {
							ll_songs_nodata.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}).execute(param, param1);

	}

	/**
	 * Dispatches on view id; each navigation passes otherId, so the target screen shows this user
	 * rather than the viewer.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:// 编辑
			ChangeActivityUtil.changeActivity(OtherInfoActivity.this,
					EditOtherInfoActivity.class, otherId);
			break;
		// The rap, medley and complaint "more" screens get the id and the user name.
		case R.id.more_rap:
			Intent intent = new Intent(OtherInfoActivity.this, OtherMoreRapActivity.class);
			intent.putExtra("id", otherId);
			intent.putExtra("userName", name);
			startActivity(intent);
			break;
		case R.id.more_medley:
			ChangeActivityUtil.changeActivity(OtherInfoActivity.this,
					OtherMoreMedleyActivity.class, "id", otherId, "userName", name);
			break;
		case R.id.more_complaint:
			Intent i = new Intent(OtherInfoActivity.this, OtherMoreComplaintActivity.class);
			i.putExtra("id", otherId);
			i.putExtra("userName", name);
			
			startActivity(i);
			break;
		case R.id.img_head:
			// The avatar's source bitmap is taken from its RoundedDrawable and sent as a
			// Parcelable extra. It is kept in bmp so that onDestroy can recycle it. If the
			// drawable is of another type, the cast throws, the exception is caught and nothing
			// opens.
			try {
				// 头像
				bmp = ((RoundedDrawable) imgHead.getDrawable())
						.getSourceBitmap();
				Bundle b = new Bundle();
				b.putParcelable("bitmap", bmp);
				Intent intent1 = new Intent(OtherInfoActivity.this,
						PictureDetailActivity.class);
				intent1.putExtras(b);
				startActivity(intent1);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		case R.id.me_focus1:// 关注列表
			ChangeActivityUtil.changeActivity(OtherInfoActivity.this,
					MyProductActivity.class, otherId);
			break;
		case R.id.me_fans1:// 粉丝列表
			ChangeActivityUtil.changeActivity(OtherInfoActivity.this,
					MyFansActivity.class, otherId);
			break;
		case R.id.me_forward1:// 转发列表
			ChangeActivityUtil.changeActivity(OtherInfoActivity.this,
					MyShareListActivity.class,otherId);
			break;

		case R.id.private_msg: // 私聊
			// A click within 1000 ms of the previous one is ignored. When the chat connection flag
			// is not set, getImData gets the stored user JSON; otherwise getMember gets it.
			if (!CommonUtil.isFastDoubleClick(1000)) {
				if (RongIM.getInstance() != null) {
					if (!API.mRongYunTokenConnect) {
						API.getImData(OtherInfoActivity.this, mPrefUtils, 1,
								jsonData);
					} else {
						API.getMember(OtherInfoActivity.this, jsonData);
					}
				}
			}

			break;
		case R.id.care_state:

			// Following needs a stored user id; without one a toast asks for login, the login
			// screen opens and this screen closes.
			if (mPrefUtils.getData(R.string.pref_userId, "").length() > 0) {
				userId = mPrefUtils.getData(R.string.pref_userId, "");
				// Following yourself is refused with a toast.
				if (!userId.equals(otherId)) {

					if (isFocus) {
						cancelFocus(otherId);
						// The fan count changes at once, before the request answers: "12" becomes
						// 11 on unfollow or 13 on follow. isFocus and the icon change only in the
						// success callbacks.
						String fansNumText = fansNum.getText().toString();
						int newNum = Integer.parseInt(fansNumText) - 1;
						fansNum.setText(newNum + "");
					} else {
						focus(otherId);
						String fansNumText = fansNum.getText().toString();
						int newNum = Integer.parseInt(fansNumText) + 1;
						fansNum.setText(newNum + "");
					}
				} else {
					CommonUtil.showToast(OtherInfoActivity.this,
							"自己就不要关注自己咯^_^");
				}

			} else {
				CommonUtil.showToast(OtherInfoActivity.this, "请先登录!");
				ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
				finish();
			}
			break;

		}
	}

	/**
	 * POSTs the target id with the stored token. A progress dialog covers the request and is
	 * dismissed on any reply. A non-null result from API.ShowToast counts as success and switches
	 * isFocus and the icon to not-followed.
	 */
	private void cancelFocus(String id) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "POST");
		String url = Constants.cancelFocus;
		param.put("url", url);
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		Map<String, Object> param1 = new HashMap<String, Object>();

		param1.put("id", id);
		CommonUtil.showProgressDialog(this);
		new HttpClient(this, new JSONObjectCallback() {

			@Override
			public void setServerResult(String mdata) {
				CommonUtil.dismissProgressDialog();
				Map<String, Object> map = API.ShowToast(
						OtherInfoActivity.this, mdata);
				if (map != null) {
					CommonUtil.showToast(OtherInfoActivity.this, "已取消关注");
					isFocus = false;
					careState.setImageResource(R.drawable.care_icon3);
				}
			}
		}).execute(param, param1);
	}

	/**
	 * Mirror of cancelFocus against Constants.focus; on success it sets isFocus true and shows the
	 * followed icon.
	 */
	private void focus(String id) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "POST");
		String url = Constants.focus;
		param.put("url", url);
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		Map<String, Object> param1 = new HashMap<String, Object>();

		param1.put("id", id);
		CommonUtil.showProgressDialog(this);
		new HttpClient(this, new JSONObjectCallback() {

			@Override
			public void setServerResult(String mdata) {
				CommonUtil.dismissProgressDialog();
				Map<String, Object> map = API.ShowToast(
						OtherInfoActivity.this, mdata);
				if (map != null) {
					CommonUtil.showToast(OtherInfoActivity.this, "添加关注成功");
					isFocus = true;
					careState.setImageResource(R.drawable.cared_icon3);
				}
			}
		}).execute(param, param1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bmp is set only after the avatar was opened full size; it is recycled when this screen
		// is destroyed.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
	}
}
