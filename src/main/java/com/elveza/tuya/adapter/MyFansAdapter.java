/*
 * Fills each row of a follower list with the follower's avatar, name, fan count and a follow-state
 * button. When the list belongs to the signed-in user, that button follows or unfollows the row's
 * user over HTTP. The list items carry the shared state: relation sets isFocus on every bind, and
 * the click handler reads isFocus to choose the cancelFocus or focus endpoint. When the server
 * reply parses, the handler flips isFocus and the button's text, colour and icon. The signed-in
 * user id and the token come from the preference file named by R.string.pref_name.
 */
package com.elveza.tuya.adapter;

import android.annotation.SuppressLint;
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
import com.elveza.tuya.entity.Followers;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya2.ui.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @Description 我的粉丝列表适配器
 *
 */
public class MyFansAdapter extends SuperBaseAdapter {
    /**
     * Id of the user whose follower list is shown; getView compares it with the stored signed-in
     * id to decide whether the follow area keeps its listener or is hidden.
     */
    private String userId;
    /**
     * Reads the signed-in user id and the auth token from the preference file opened in the
     * constructor.
     */
    private SharedPreferencesUtils mPrefUtils;

    public MyFansAdapter(Context c, List<Followers> list, String userId) {
        mContext = c;
        mData = list;
        this.userId = userId;
        mPrefUtils = new SharedPreferencesUtils(mContext, R.string.pref_name);

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and swallowed, so getView still returns whatever
        // convertView holds at that point.
        try {
            final Followers user = (Followers) mData.get(position);

            final ViewHolder viewHolder;
            // Child views are inflated and looked up only for a new row; recycled rows reuse the
            // holder stored in the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.myfans_item, null);  //item布局
                viewHolder.fansHeadPic = (CircleImageView) convertView.findViewById(R.id.user_icon);
                viewHolder.fansName = (TextView) convertView.findViewById(R.id.user_name);
                viewHolder.fansnum = (TextView) convertView.findViewById(R.id.fans_number);
                viewHolder.relation_iv = (ImageView) convertView.findViewById(R.id.follow_state);
                viewHolder.relation_tv = (TextView) convertView.findViewById(R.id.follow_state_tv);
                viewHolder.careRl = (RelativeLayout) convertView.findViewById(R.id.care_rl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (user.portrait != null && user.portrait.length() > 0) {
                // The query suffix asks the image host for a fixed 240 by 240 copy, and the
                // default avatar drawable is the fallback image.
                CommonUtil.setGlidePic(mContext, user.portrait + "?x-oss-process=image/resize,m_fixed,h_240,w_240", R.drawable.user_default_img, viewHolder.fansHeadPic);
            }

            viewHolder.fansName.setText(user.userName);
            viewHolder.fansnum.setText("粉丝：" + user.fansNum);

            // relation 0 shows the follow look; isFocus on the list item is re-derived from
            // relation on every bind so the click handler below can read it.
            if (user.relation == 0) {// 未被关注
                viewHolder.relation_tv.setTextColor(Color.parseColor("#ff3000"));
                viewHolder.relation_tv.setText("加关注");
                viewHolder.relation_iv.setImageResource(R.drawable.fan_list_icon_follow_nor);
                ((Followers) mData.get(position)).isFocus = false;
            } else {// 已关注
                ((Followers) mData.get(position)).isFocus = true;
                viewHolder.relation_tv.setTextColor(Color.parseColor("#535353"));
                viewHolder.relation_tv.setText("互相关注");
                viewHolder.relation_iv.setImageResource(R.drawable.attention_icon_follow_each_other_nor);
            }
            // The follow area keeps a listener only when the stored signed-in id (default empty)
            // equals userId, that is on the user's own list; on anyone else's list it is hidden
            // and no listener is set.
            if (!userId.equals(mPrefUtils.getData(R.string.pref_userId, ""))) {
                viewHolder.careRl.setVisibility(View.GONE);
            } else {
                // The callbacks below update this holder's views after the request returns.
                final ViewHolder holder = viewHolder;
                viewHolder.careRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFocus is read at tap time, so the same button alternates: true sends
                        // cancelFocus, false sends focus.
                        if (((Followers) mData.get(position)).isFocus) {// 取消关注
                            // The first map describes the request (method, URL, optional token)
                            // and the second carries the row user's id; both are passed to execute
                            // in that order.
                            Map<String, Object> param = new HashMap<>();
                            param.put("method", "POST");
                            String url = Constants.cancelFocus;
                            param.put("url", url);
                            // The token is added only when a non-empty one is stored.
                            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
                            }
                            Map<String, Object> param1 = new HashMap<>();
                            param1.put("id", user.id);
                            // The progress dialog shown here is dismissed first thing in the
                            // callback, whatever the reply.
                            CommonUtil.showProgressDialog(mContext);
                            new HttpClient((Activity) mContext, new JSONObjectCallback() {
                                @Override
                                public void setServerResult(String mdata) {
                                    CommonUtil.dismissProgressDialog();
                                    // A null map from API.ShowToast is treated as failure and
                                    // leaves the item and button unchanged; otherwise the item is
                                    // marked unfollowed and the button returns to the follow look.
                                    Map<String, Object> map = API.ShowToast((Activity) mContext, mdata);
                                    if (map != null) {
                                        CommonUtil.showToast((Activity) mContext, "已取消关注");
                                        ((Followers) mData.get(position)).isFocus = false;
                                        holder.relation_tv.setTextColor(Color.parseColor("#ff3000"));
                                        holder.relation_tv.setText("加关注");
                                        holder.relation_iv.setImageResource(R.drawable.fan_list_icon_follow_nor);
                                    }
                                }
                            }).execute(param, param1);
                        } else {// 添加关注
                            Map<String, Object> param = new HashMap<>();
                            param.put("method", "POST");
                            String url = Constants.focus;
                            param.put("url", url);
                            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
                            }
                            Map<String, Object> param1 = new HashMap<>();
                            param1.put("id", user.id);
                            CommonUtil.showProgressDialog(mContext);
                            new HttpClient((Activity) mContext, new JSONObjectCallback() {
                                @Override
                                public void setServerResult(String mdata) {
                                    CommonUtil.dismissProgressDialog();
                                    // On a parsed reply the item becomes followed and the button
                                    // takes the mutual-follow text, colour and icon, matching the
                                    // look the bind above gives to relation other than 0.
                                    Map<String, Object> map = API.ShowToast((Activity) mContext, mdata);
                                    if (map != null) {
                                        CommonUtil.showToast((Activity) mContext, "添加关注成功");
                                        ((Followers) mData.get(position)).isFocus = true;
                                        holder.relation_tv.setTextColor(Color.parseColor("#535353"));
                                        holder.relation_tv.setText("互相关注");
                                        holder.relation_iv.setImageResource(R.drawable.attention_icon_follow_each_other_nor);

                                    }
                                }
                            }).execute(param, param1);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views in its tag so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        CircleImageView fansHeadPic;
        TextView fansName, fansnum;
        ImageView fansSex;
        ImageView relation_iv;
        TextView relation_tv;
        RelativeLayout careRl;
    }
}
