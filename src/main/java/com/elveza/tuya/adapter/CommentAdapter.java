/*
 * Binds comments to list rows showing the author's portrait, name, time and text, with a divider
 * under every row except the last. The text shown depends on the comment's status, and tapping the
 * portrait opens the author's profile screen with the user id passed as a string.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import com.elveza.tuya.entity.Comments;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.CircleImageView;

import java.util.List;

public class CommentAdapter extends SuperBaseAdapter {
	public CommentAdapter(Context c, List<Comments> list) {
		this.mContext = c;
		this.mData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comments comment = (Comments) mData.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.comment_item, null, false);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.item_username);
			viewHolder.commentContent = (TextView) convertView
					.findViewById(R.id.item_comment);
			viewHolder.circleHeadPic = (CircleImageView) convertView
					.findViewById(R.id.item_headpic);
			viewHolder.createTime = (TextView) convertView
					.findViewById(R.id.item_time);
			viewHolder.line = (TextView) convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both cases because a recycled row may have been the last one
		// before.
		if (position == mData.size() - 1) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		if (comment != null) {
			if (comment.portrait != null) {
				// Appends a resize query for a fixed 164 by 164 image; when the portrait is null
				// no load is started.
				CommonUtil.setGlidePic(mContext, comment.portrait
						+ "?x-oss-process=image/resize,m_fixed,h_164,w_164",
						R.drawable.user_default_img, viewHolder.circleHeadPic);
			}
			WidgetUtil.setText(viewHolder.userName, comment.userName);
			WidgetUtil.setText(viewHolder.createTime, comment.commentTime);

			// Status 0 shows the comment text, 99 shows a fixed deleted-comment message, and any
			// other value shows a fixed error message.
			if (comment.commentStatus == 0) {
				WidgetUtil.setText(viewHolder.commentContent,
						comment.commentContent);
			} else if (comment.commentStatus == 99) {
				viewHolder.commentContent.setText("该评论已删除");
			} else {
				viewHolder.commentContent.setText("出错啦！");
			}
			viewHolder.circleHeadPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Requires the context to be an Activity; appending an empty string turns the
					// user id into the string argument.
					ChangeActivityUtil.changeActivity((Activity) mContext,
							OtherInfoActivity.class, comment.userId + "");
				}
			});
		}
		return convertView;
	}

}
