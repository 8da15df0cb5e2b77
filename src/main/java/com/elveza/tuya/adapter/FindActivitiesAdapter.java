/*
 * Shows one banner image per activity entry. Each row's height is scaled to the screen height, and
 * the image is loaded from the entry's image URL with a fixed 640 by 200 resize. A private holder
 * keeps the image and its container so recycled rows skip the view lookups.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.Activities;
import com.elveza.tuya.utils.CommonUtil;

import java.util.List;

public class FindActivitiesAdapter extends SuperBaseAdapter {
	public FindActivitiesAdapter(Context c,List<Activities> list) {
		mData=list;
		mContext=c;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Activities activities=(Activities) mData.get(position);
		ActivitiesViewHolder viewHolder =null;
		if (convertView==null) {
			viewHolder =new ActivitiesViewHolder();
			convertView =LayoutInflater.from(mContext).inflate(R.layout.item_find_activities, null,false);			
			viewHolder.imageView =(ImageView) convertView.findViewById(R.id.activities_img);
			viewHolder.item =(RelativeLayout) convertView.findViewById(R.id.activities_item);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ActivitiesViewHolder) convertView.getTag();
		}
		
		// scale the item height to the screen height
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Recomputed on every call; on a 1920-pixel-tall screen the row is 1920*386/1334 = 555
		// pixels high, with the division truncating the fraction.
		int height = wm.getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.item.getLayoutParams();
		linearParams1.height = height *386/1334;
		viewHolder.item.setLayoutParams(linearParams1);
		
		
		
		if (mData!=null) {
			CommonUtil.setGlidePic(mContext, activities.entry_img_url+"?x-oss-process=image/resize,m_fixed,h_200,w_640",R.drawable.item_defaut_img, viewHolder.imageView);			
		}
		return convertView;
	}
    /**
     * Holds the two views each row needs and is stored as the row's tag.
     */
    private class ActivitiesViewHolder{
    	ImageView imageView;
    	RelativeLayout item;
    }
}
