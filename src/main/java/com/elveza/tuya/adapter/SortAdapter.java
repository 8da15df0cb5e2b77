/*
 * Lists followed users with avatar, name, follower count and a follow button whose label and icon
 * reflect whether the row is followed and its relation value. Tapping the button, shown only when
 * userId matches the stored login id, sends a POST through HttpClient to the unfollow or follow
 * endpoint with the stored token and the user's id. On a successful reply the callback flips the
 * item's isFocus flag and repaints the row through the captured holder. The mBound set records
 * which items have already had their first bind.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Followeds;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya2.ui.view.CircleImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SortAdapter extends SuperBaseAdapter {

	/**
	 * Declared here, so it hides the inherited mContext; the constructor and each call below use
	 * this one, and it must be an Activity because the callbacks cast it.
	 */
	private Context mContext;
	
	private SharedPreferencesUtils mPrefUtils;
	private String userId;
	boolean isFocus;
	/**
	 * Identity-based, so two Followeds that compare equal are still tracked separately; an item is
	 * forced to followed only when add returns true on its first bind, and later binds keep
	 * whatever isFocus the button left.
	 */
	private final Set<Followeds> mBound = Collections.newSetFromMap(new IdentityHashMap<Followeds, Boolean>());


	public SortAdapter(Context mContext, List<Followeds> mData, String userId) {

		this.mContext = mContext;
		this.mData = mData;
		this.userId = userId;

		// Preferences supply the login id compared in getView and the token sent with each
		// request.
		mPrefUtils = new SharedPreferencesUtils(mContext, R.string.pref_name);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_listview_item, null);
			
			viewHolder.followedHeadPic = (CircleImageView) convertView.findViewById(R.id.user_icon);

			viewHolder.followedName = (TextView) convertView.findViewById(R.id.user_name);

			viewHolder.fansnum = (TextView) convertView.findViewById(R.id.fans_number);

			viewHolder.relation_iv = (ImageView) convertView.findViewById(R.id.follow_state);

			viewHolder.relation_tv = (TextView) convertView.findViewById(R.id.follow_state_tv);
			
			viewHolder.careRl=(RelativeLayout)convertView.findViewById(R.id.care_rl);

			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final Followeds followeds= (Followeds) mData.get(position);
		
		if (followeds != null) {
			// The avatar is loaded only for a non-empty portrait; otherwise a recycled view keeps
			// the image it showed before.
			if ((followeds.portrait != null) && (followeds.portrait.length() > 0)) {

				CommonUtil.setGlidePic(mContext, followeds.portrait, R.drawable.user_default_img, viewHolder.followedHeadPic);

			}

			viewHolder.followedName.setText(followeds.userName);
			viewHolder.fansnum.setText("粉丝：" + followeds.fansNum);

			if (mBound.add(followeds)) {
				followeds.isFocus = true;
			}
			// An unfollowed row shows the follow label. Otherwise relation 0 shows one-way
			// following, and any other value shows mutual following.
			if (!followeds.isFocus) {
				viewHolder.relation_tv.setTextColor(Color.parseColor("#ff3000"));
				viewHolder.relation_tv.setText("加关注");
				viewHolder.relation_iv.setImageResource(R.drawable.fan_list_icon_follow_nor);
			} else if (followeds.relation == 0) {
				viewHolder.relation_tv.setTextColor(Color.parseColor("#535353"));
				viewHolder.relation_tv.setText("已关注");
				viewHolder.relation_iv.setImageResource(R.drawable.attention_icon_paid_attention_nor);
			} else {
				viewHolder.relation_tv.setTextColor(Color.parseColor("#535353"));
				viewHolder.relation_tv.setText("互相关注");
				viewHolder.relation_iv.setImageResource(R.drawable.attention_icon_follow_each_other_nor);
			}
			
			// Each row is marked followed on its first bind above, so its first tap unfollows.
			// The button works only when userId, which must be non-null, equals the stored login
			// id.
			if(!userId.equals(mPrefUtils.getData(R.string.pref_userId,""))){
				viewHolder.careRl.setVisibility(View.GONE);
			}else{
				final ViewHolder holder=viewHolder;
				viewHolder.careRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The flag is read from the item currently at this position, while the
						// request id comes from the followeds captured at bind time.
						if (((Followeds) mData.get(position)).isFocus) {
							Map<String, Object> endpoint = new HashMap();
							// Both branches build the same request shape, an endpoint map with
							// method, url and optional token plus a params map with the user id,
							// and differ only in the path and the success handling.
							endpoint.put("method", "POST");
							String path = Constants.cancelFocus;
							endpoint.put("url", path);

							// The token entry is added only when a non-empty token is stored.
							if ((mPrefUtils.getData(R.string.pref_token, "").length()) > 0) {
								endpoint.put("token", mPrefUtils.getData(R.string.pref_token, ""));
							}
							Map<String, Object> params = new HashMap();
							params.put("id", followeds.id);

							// The progress dialog is dismissed in the callback, before the reply
							// is checked.
							CommonUtil.showProgressDialog(mContext);
							new HttpClient((Activity) mContext,new JSONObjectCallback() {
								@Override
								public void setServerResult(String mdata) {
									CommonUtil.dismissProgressDialog();
									Map<String, Object> retJson = API.ShowToast((Activity) mContext, mdata);

									// When API.ShowToast returns null, the flag and the row stay
									// unchanged.
									if (retJson != null) {
										CommonUtil.showToast((Activity) mContext, "已取消关注");

										((Followeds) mData.get(position)).isFocus = false;
										holder.relation_tv.setTextColor(Color.parseColor("#ff3000"));
										holder.relation_tv.setText("加关注");
										holder.relation_iv.setImageResource(R.drawable.fan_list_icon_follow_nor);
									}
								}
							}).execute(new Map[]{endpoint, params});
						} else {
							Map<String, Object> endpoint = new HashMap();
							endpoint.put("method", "POST");
							String path = Constants.focus;
							endpoint.put("url", path);

							if ((mPrefUtils.getData(R.string.pref_token, "").length()) > 0) {
								endpoint.put("token", mPrefUtils.getData(R.string.pref_token, ""));
							}
							Map<String, Object> params = new HashMap();

							params.put("id", followeds.id);

							CommonUtil.showProgressDialog(mContext);
							new HttpClient((Activity) mContext,new JSONObjectCallback() {
								@Override
								public void setServerResult(String mdata) {
									CommonUtil.dismissProgressDialog();
									Map<String, Object> retJson = API.ShowToast((Activity) mContext, mdata);

									if (retJson != null) {
										CommonUtil.showToast((Activity) mContext, "添加关注成功");

										((Followeds) mData.get(position)).isFocus = true;
										// After a follow succeeds, relation 0 shows one-way
										// following and any other value mutual following, matching
										// the rule used when binding.
										if (followeds.relation == 0) {
											holder.relation_tv.setTextColor(Color.parseColor("#535353"));
											holder.relation_tv.setText("已关注");
											holder.relation_iv.setImageResource(R.drawable.attention_icon_paid_attention_nor);
										} else {
											holder.relation_tv.setTextColor(Color.parseColor("#535353"));
											holder.relation_tv.setText("互相关注");
											holder.relation_iv.setImageResource(R.drawable.attention_icon_follow_each_other_nor);
										}

									}
								}
							}).execute(new Map[]{endpoint, params});
						}
					}
				});
			
			}
			
			
		}


		return convertView;
	}

	/**
	 * Holder for this layout; inside this class it hides the base adapter's ViewHolder, so the
	 * casts in getView refer to this one.
	 */
	class ViewHolder {
		CircleImageView followedHeadPic;
		TextView followedName, fansnum;
		ImageView relation_iv;
		TextView relation_tv;
		RelativeLayout careRl;
	}

}
