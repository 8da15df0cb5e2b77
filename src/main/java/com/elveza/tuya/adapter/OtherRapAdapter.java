/*
 * Binds list rows that show a song's first image, its name, the singer and the listen count, using
 * the same screen-width sizing as OtherMedleyAdapter but a different item layout. Sizes are set
 * only when a row is inflated, and recycled rows reuse the ViewHolder stored in their tag.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class OtherRapAdapter extends SuperSongBaseAdapter {

	/**
	 * Keeps the context and list in the inherited fields that getView reads.
	 */
	public OtherRapAdapter(Context c, List<Song> list) {
		mContext = c;
		mData = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final Song msong = mData.get(position);
		final ViewHolder viewholder;
		// Sizing runs once per inflated row; a recycled row already carries its layout params.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.new_other_rap_item, null,false);
			viewholder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
			viewholder.songName = (TextView) convertView.findViewById(R.id.song_name);
			viewholder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewholder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
			viewholder.pic = (RelativeLayout) convertView.findViewById(R.id.pic);
			viewholder.pic_s = (RelativeLayout) convertView.findViewById(R.id.pic_s);
			viewholder.text = (RelativeLayout) convertView.findViewById(R.id.text);
			convertView.setTag(viewholder);
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
			 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewholder.pic.getLayoutParams();
			 // Integer division truncates the sizes. On a 720 px screen, pic becomes 720 × 222 /
			 // 750 = 213 px wide and 720 × 185 / 750 = 177 px high, and pic_s becomes a 177 px
			 // square.
			 params.height = width*185/750;
			 params.width = width*222/750;
			 viewholder.pic.setLayoutParams(params);

			 RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)viewholder.pic_s.getLayoutParams();
			 params2.height = width*185/750;
			 params2.width = width*185/750;
			 viewholder.pic_s.setLayoutParams(params2);   

			 RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)viewholder.text.getLayoutParams();
			 // text is one third of the screen width left after subtracting 40dp, converted to
			 // pixels by CommonUtil.dip2px.
			 params1.width = (width-CommonUtil.dip2px(convertView.getContext(), (float)40.0))/3;
			 viewholder.text.setLayoutParams(params1);   

		} else {
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		// A null song leaves the recycled row's previous content in place.
		if (msong != null) {
			// Only the first image is loaded, resized by the host to 240×240. With no images, the
			// view shows the default picture.
			if(msong.images!=null && msong.images.size() > 0){
                // DiskCacheStrategy.SOURCE stores the downloaded original on disk rather than the
                // transformed image.
                Glide.with(mContext)
						.load(msong.images.get(0)+ "?x-oss-process=image/resize,m_fixed,h_240,w_240")
                        .placeholder(R.drawable.item_defaut_img)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(viewholder.songPic);
            } else {
				// Clearing cancels any request still bound to this recycled ImageView before the
				// default picture is set, so a late load cannot replace it.
				Glide.clear(viewholder.songPic);
				viewholder.songPic.setImageResource(R.drawable.item_defaut_img);
			}

			WidgetUtil.setText(viewholder.userName, msong.userName);
			WidgetUtil.setText(viewholder.songName, msong.songName);
			WidgetUtil.setText(viewholder.songsNum, msong.listenCount);
			
		}
		return convertView;
	}
	

}
