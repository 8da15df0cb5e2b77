/*
 * Works as the same endless, modulo-wrapped pager as the song gallery, but for banners. Every page
 * uses the square gallery layout, sized as tall as it is wide, and loads the banner image with a
 * fixed square resize query. Tapping an image reports the tapped page through the AdapterCallback
 * given at construction. Page views are cached per banner index in a SparseArray and only detached
 * on destroyItem, so a page that comes back reattaches its old view.
 */
package com.elveza.tuya.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.callback.AdapterCallback;
import com.elveza.tuya.entity.Banner;
import com.elveza.tuya.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 图集适配器，点击图片时回调
 */
public class SwitchGalleryCallbackAdapter extends PagerAdapter {
		
	private LayoutInflater mInflater;
	private ArrayList<Banner> mList; 
	private Activity mContext;
	private DisplayMetrics mDisplayMetrics;
	private SparseArray<View> cacheViews = null;
	private AdapterCallback callback;
	
	public SwitchGalleryCallbackAdapter(Activity context, ArrayList<Banner> hotList,int type, AdapterCallback callback)
	{	
		mList = hotList;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDisplayMetrics = CommonUtil.getDisplayMetrics(context);
		cacheViews = new SparseArray<View>();
		this.callback = callback;
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public Object instantiateItem(ViewGroup container, final int position) 
	{			
		View convertView = null;
		try
		{
			ImageView imageView = null;
			int tip = 0;
			
			if(mList != null && !mList.isEmpty())
			{
				// For example, position 5 with 2 banners maps to banner index 1.
				tip = position % mList.size();
			}		
			
			convertView = cacheViews.get(tip);
			// A cached view still attached for another position with the same index stays there;
			// this position gets a view of its own.
			if (convertView != null && convertView.getParent() != null)
			{
				convertView = null;
			}
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.list_item_index_gallery2, null);
				
				imageView = (ImageView) convertView.findViewById(R.id.img_0);
				// The height equals the screen width, which gives a square image.
				imageView.getLayoutParams().height = mDisplayMetrics.widthPixels * 640 / 640;
				cacheViews.put(tip, convertView);//put the value into the cache holder
			}
			imageView = (ImageView) convertView.findViewById(R.id.img_0);
			container.addView(convertView);
			
			if(mList!=null && !mList.isEmpty()){
				Banner banner = mList.get(tip);
						try{
									Glide.with(mContext).load(banner.image + "?x-oss-process=image/resize,m_fixed,h_640,w_640")
										.placeholder(R.drawable.item_defaut_img)
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							            .into(imageView);
								// Set on every instantiate, cached views included, so the listener
								// always captures the position of the page now showing it.
								imageView.setOnClickListener(new View.OnClickListener() {					
									@Override
									public void onClick(View v) {
										
										// Passes the raw pager position, not the banner index,
										// with a null first argument; a receiver that wants the
										// banner must reduce the position by the list size itself.
										callback.request(null, position);
										
									}
								});
							
						}catch (OutOfMemoryError e){
			                // Caught apart from the outer catch because OutOfMemoryError is not an
			                // Exception.
			                e.printStackTrace();
			            }
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}	
		return convertView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View convertView = (View) object;
		container.removeView(convertView);
	}
	
}
