/*
 * Shows up to nine participant portraits as square grid cells, and the ninth cell is masked by a
 * count of the remaining participants. getCount caps the number of cells, and getView sizes each
 * cell from the screen width before loading the portrait.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.CircleImageView;

import java.util.List;

public class MedleyDetailPortraitAdapter extends SuperSongBaseAdapter {

	

    public MedleyDetailPortraitAdapter(Context c, List<Song> data) {
    	mContext = c;
    	mData = data;
    }
    
    @Override
    public int getCount() {
    	// A null or empty list gives 0, more than eight songs give exactly 9, and any other list
    	// gives its size; for example, 15 songs show 9 cells.
    	int count=0;
    	if(mData!=null&&!mData.isEmpty()){
    		count = mData.size()>8?9:mData.size();
    	}
    	return count;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.index_topbar_item, null, false);
            holder.circleHeadPic = (CircleImageView) convertView.findViewById(R.id.singer_header);
            holder.mask = (RelativeLayout) convertView.findViewById(R.id.mask);
            holder.headCount = (TextView) convertView.findViewById(R.id.head_count);
            holder.image=(RelativeLayout) convertView.findViewById(R.id.head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        
        WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		// Nine cells share the screen width minus 210 pixels: on a 1080-pixel-wide display each
		// side is 870 / 9 = 96 pixels.
		params.height = (width-210)/9;
		params.width = (width-210)/9;
		holder.image.setLayoutParams(params);
		

        
        // A portrait is loaded only when its URL is longer than picInvalidLength, with a query
        // asking for a fixed 164×164 resize; otherwise the image view is not touched.
        if(mData.get(position).portrait != null  &&  mData.get(position).portrait.length()>ConstantCenter.picInvalidLength)
			CommonUtil.setGlidePic(mContext, mData.get(position).portrait +"?x-oss-process=image/resize,m_fixed,h_164,w_164", R.drawable.user_default_img , holder.circleHeadPic);
        
        // Position 8 is the last cell getCount allows; with 15 songs its mask shows 15 - 8 = 7.
        if(position == 8){
        	holder.mask.setVisibility(View.VISIBLE);
        	WidgetUtil.setText(holder.headCount, String.valueOf(mData.size()-8));
        }else{
        	holder.mask.setVisibility(View.GONE);
        }
        return convertView;
    }


}
