/*
 * Lists system messages, each row showing its text and creation time. The time is hidden on rows
 * whose time string equals that of the row above, so messages sent at the same time read as one
 * group.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.Message;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class SystemMessageAdapter extends SuperBaseAdapter {
	
	/**
	 * Holder of the row being bound; it is shared across getView calls and reassigned on each one.
	 */
	mViewHolder viewholder;

	public SystemMessageAdapter(Context context, List<Message> list) {
		mData = list;
		mContext = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.system_message_item, null, false);
			viewholder = new mViewHolder();
			viewholder.createTime = (TextView)convertView.findViewById(R.id.createTime);
			viewholder.messageItem = (RelativeLayout) convertView.findViewById(R.id.message_item);
			viewholder.systemMessage = (TextView) convertView.findViewById(R.id.system_message_tv);
			convertView.setTag(viewholder);
		} else {
			viewholder = (mViewHolder) convertView.getTag();
		}
		Message message = (Message) mData.get(position);
		WidgetUtil.setText(viewholder.systemMessage, message.content);
		WidgetUtil.setText(viewholder.createTime, message.create_time);
		// Reset first because a recycled row may still be hidden from an earlier message.
		viewholder.createTime.setVisibility(View.VISIBLE);
    	if(position-1>=0){
    		Message message1 = (Message)mData.get(position-1);
    		// This is an exact string match, and the previous message's create_time must not be
    		// null.
    		if(message1.create_time.equals(message.create_time)){
    			viewholder.createTime.setVisibility(View.GONE);
        	}
        	else{
        		viewholder.createTime.setVisibility(View.VISIBLE);
        	}
    	}

		return convertView;
	}
	
	class mViewHolder {
		TextView systemMessage;
		RelativeLayout messageItem;
		TextView createTime;
	}
}
