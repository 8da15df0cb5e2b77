/*
 * Binds user search results into recycled rows showing avatar, a gender icon, user name and
 * follower count. Divider handling depends on position: the last row shows the bottom line and
 * hides the inner line, other rows do the reverse, and only the first non-last row shows the top
 * view. Avatars go through CommonUtil.setGlidePic with a default image and a 240 by 240 resize
 * query.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.UserEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class SearchUserResultAdapter extends SuperBaseAdapter {

    /**
     * Declared here, so the constructor sets this field rather than the inherited one, and getView
     * reads this one.
     */
    private Context mContext;
    /**
     * Rows are read from this list, while the position checks below go by the inherited mData.
     */
    private List<UserEntity.User> list;

    public SearchUserResultAdapter(Context c, List<UserEntity.User> list) {

        this.mContext = c;
        this.list = list;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        UserEntity.User userEntity = list.get(position);


        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_user_result, null);
            viewHolder.headPic = (ImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.owenrPic = (ImageView) convertView.findViewById(R.id.user_gender);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.praiseNum = (TextView) convertView.findViewById(R.id.fans_count);
            viewHolder.line = (TextView) convertView.findViewById(R.id.line);
            viewHolder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            viewHolder.topView = (LinearLayout) convertView.findViewById(R.id.top_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position == mData.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);

            // Reached only for rows that are not last; with a single row, position 0 is also the
            // last, so topView keeps whatever visibility the layout or a recycled row left.
            if (position == 0) {
                viewHolder.topView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topView.setVisibility(View.GONE);
            }

        }

        if (userEntity != null) {
            CommonUtil.setGlidePic(mContext, userEntity.portrait + "?x-oss-process=image/resize,m_fixed,h_240,w_240", R.drawable.user_default_img, viewHolder.headPic);


            // sex must be non-null; "1" shows the male icon, "2" the female icon, and any other
            // value hides the icon, with visibility set explicitly each time because rows are
            // recycled.
            if (userEntity.sex.equals("1")) {//男

                viewHolder.owenrPic.setVisibility(View.VISIBLE);
                viewHolder.owenrPic.setImageResource(R.drawable.find_icon_male_nor);
            } else if (userEntity.sex.equals("2")) {
                viewHolder.owenrPic.setVisibility(View.VISIBLE);
                viewHolder.owenrPic.setImageResource(R.drawable.find_icon_female_nor);
            } else {
                viewHolder.owenrPic.setVisibility(View.GONE);
            }
            WidgetUtil.setText(viewHolder.userName, userEntity.userName);

            WidgetUtil.setText(viewHolder.praiseNum, "粉丝：" + userEntity.followerCount);
        }

        return convertView;
    }


}
