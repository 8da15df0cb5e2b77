/*
 * Shows notification messages as rows of content text under a creation-time header, and hides the
 * header when the previous message has the same time so that runs of equal times share one header.
 * Each row's views are looked up once at inflation and kept in an mViewHolder tag for recycling.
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

public class NotifyMessageAdapter extends SuperBaseAdapter{

	private Message lastMessage;
	
	public NotifyMessageAdapter(Context context,List<Message> list ){
		super();
		this.mData= list;
		this.mContext=context;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mViewHolder viewholder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.notice_message_item, null, false);
			viewholder =new mViewHolder();
			viewholder.createTime=(TextView) convertView.findViewById(R.id.createTime);
			viewholder.messageItem=(RelativeLayout) convertView.findViewById(R.id.message_item);
			viewholder.systemMessage=(TextView) convertView.findViewById(R.id.notice_message_tv);
			convertView.setTag(viewholder);
			
		}else{
			viewholder =(mViewHolder) convertView.getTag();
		}
		
		
		Message message =(Message) mData.get(position);
		WidgetUtil.setText(viewholder.systemMessage, message.content);
		WidgetUtil.setText(viewholder.createTime, message.create_time);
		// Resetting to visible first matters because a recycled row may have been hidden before;
		// the first row has no predecessor and always keeps its header.
		viewholder.createTime.setVisibility(View.VISIBLE);
		
		// Hide the time header when it repeats the previous message's time
		if(position-1>=0){
			Message messageTime = (Message) mData.get(position-1);
			// The match is an exact string comparison, so times that differ in any character keep
			// both headers.
			if(messageTime.create_time.equals(message.create_time)){
				viewholder.createTime.setVisibility(View.GONE);
			}else{
				viewholder.createTime.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	class mViewHolder{
		TextView createTime;
		RelativeLayout messageItem;
		TextView systemMessage;
		
	}
}
