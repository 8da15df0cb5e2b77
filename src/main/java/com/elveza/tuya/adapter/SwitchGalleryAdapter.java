/*
 * Feeds a ViewPager an endless carousel of song images: a huge page count lets the pager scroll
 * without end, while each page position wraps onto the song list by modulo. The type string picks
 * which gallery layout to inflate and how tall to make the image relative to screen width. It is
 * also appended to each image URL as the resize query. Pages are inflated once per list index and
 * kept in a SparseArray, so destroyItem only detaches a view and a later instantiateItem for the
 * same index reattaches it. Glide loads each image into its page, with a placeholder chosen by
 * type.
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
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;

import java.util.ArrayList;

public class SwitchGalleryAdapter extends PagerAdapter{
		
	private LayoutInflater mInflater;
	private ArrayList<Song> mList; 
	private Activity mContext;
	/**
	 * Screen metrics are read once at construction; only widthPixels is used, to size images.
	 */
	private DisplayMetrics mDisplayMetrics;
	boolean left = false;
	boolean right = false;
	/**
	 * Page views are keyed by list index, not by pager position; entries are never removed, only
	 * overwritten per index.
	 */
	private SparseArray<View> cacheViews = null;
	/**
	 * Must equal one of the four resize query strings compared in instantiateItem; it is also
	 * appended verbatim to image URLs.
	 */
	private String type;
	
	
	public SwitchGalleryAdapter(Activity context, ArrayList<Song> hotList,String type)
	{	
		mList = hotList;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDisplayMetrics = CommonUtil.getDisplayMetrics(context);
		cacheViews = new SparseArray<View>();
		this.type = type;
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
	public Object instantiateItem(ViewGroup container, int position) 
	{			
		View convertView = null;
		try
		{
			ImageView imageView = null;
			// Stays 0 for a null or empty list, so every page shares index 0 and shows a layout
			// with no image loaded.
			int tip = 0;
			
			if(mList != null && !mList.isEmpty())
			{
				// Wraps the pager position onto the list, e.g. position 7 with 3 songs gives index
				// 1.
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
				// A type matching none of these four leaves convertView null; the
				// NullPointerException from findViewById below is caught by the outer catch and
				// null is returned without adding a page.
				if(type.equals("?x-oss-process=image/resize,m_fixed,h_300,w_640")){
					convertView = mInflater.inflate(R.layout.list_item_index_gallery, null);
				}
				else if(type.equals("?x-oss-process=image/resize,m_fixed,h_140,w_640")){
					convertView = mInflater.inflate(R.layout.list_item_index_gallery1, null);
				}
				else if(type.equals("?x-oss-process=image/resize,m_fixed,h_200,w_640")){
					convertView = mInflater.inflate(R.layout.list_item_index_gallery1, null);
				}
				else if(type.equals("?x-oss-process=image/resize,m_fixed,h_640,w_640")){
					convertView = mInflater.inflate(R.layout.list_item_index_gallery2, null);
				}
				
				imageView = (ImageView) convertView.findViewById(R.id.img_0);
				if(type.equals("?x-oss-process=image/resize,m_fixed,h_300,w_640")){
					// The height keeps the layout's 640-wide aspect ratio at full screen width,
					// e.g. 1080 px wide times 300 / 640 gives 506 px in integer division.
					imageView.getLayoutParams().height = mDisplayMetrics.widthPixels * 300 / 640;
				}
				else if(type.equals("?x-oss-process=image/resize,m_fixed,h_140,w_640")){
					imageView.getLayoutParams().height = mDisplayMetrics.widthPixels * 140 / 640;
				}
				else if(type.equals("?x-oss-process=image/resize,m_fixed,h_200,w_640")){
					imageView.getLayoutParams().height = mDisplayMetrics.widthPixels * 200 / 640;
				}
				else if(type.equals("?x-oss-process=image/resize,m_fixed,h_640,w_640")){
					imageView.getLayoutParams().height = mDisplayMetrics.widthPixels * 640 / 640;
				}
				
				// Overwrites any entry for this index, so an attached duplicate from above loses
				// its cache slot while staying on screen.
				cacheViews.put(tip, convertView);//put the value into the cache holder
			}
			// Looked up again because a reused cached view skipped the lookup inside the branch
			// above.
			imageView = (ImageView) convertView.findViewById(R.id.img_0);
			container.addView(convertView);
			
			if(mList!=null && !mList.isEmpty()){
				Song song = mList.get(tip);
						try{
							if(type.equals("?x-oss-process=image/resize,m_fixed,h_300,w_640")){
								// The type string is appended to the image URL so the server
								// returns an image already sized for this layout; Glide is bound
								// to the activity context.
								Glide.with(mContext).load(song.image + type)
									.placeholder(R.drawable.home_banner)
									.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						            .into(imageView);
							}
							else if(type.equals("?x-oss-process=image/resize,m_fixed,h_200,w_640")){
								Glide.with(mContext).load(song.image + type)
								.placeholder(R.drawable.banner2)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					            .into(imageView);
							}
							else if(type.equals("?x-oss-process=image/resize,m_fixed,h_140,w_640")){
								Glide.with(mContext).load(song.image + type)
								.placeholder(R.drawable.banner2)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					            .into(imageView);
							}
							else if(type.equals("?x-oss-process=image/resize,m_fixed,h_640,w_640")){
								Glide.with(mContext).load(song.image + type)
								.placeholder(R.drawable.item_defaut_img)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					            .into(imageView);
								imageView.setOnClickListener(new View.OnClickListener() {					
									
									@Override
									public void onClick(View v) {
									}
								});
							}
							
						}catch (OutOfMemoryError e){
			                // OutOfMemoryError is an Error, not an Exception, so it needs its own
			                // catch; a failed decode leaves the page on screen without its image.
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
		// Only detaches the view; it stays in cacheViews and is reattached when the same list
		// index comes back.
		View convertView = (View) object;
		container.removeView(convertView);
	}
	
}
