/*
 * Supplies banner pages to a ViewPager that can keep paging forward: the count is
 * Integer.MAX_VALUE, and each page position is folded onto a banner index by modulo. Views are
 * built once per index and kept in a SparseArray. A cached view is reused whenever that index is
 * instantiated again and the view is detached, and destroyItem only detaches the view. The
 * imageParam string given at construction picks the layout to inflate and the image height
 * relative to screen width, and it is appended to each banner image URL. Tapping an image opens
 * the web view route with that banner's url, image and name.
 */
package com.elveza.tuya2.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Banner;
import com.elveza.tuya2.utils.AppUtils;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter
{
	private static final String TAG = BannerPagerAdapter.class.getSimpleName();

	/**
	 * Keyed by banner index rather than page position, so each index has at most one entry; a view
	 * built later for the same index overwrites the earlier one.
	 */
	private SparseArray<View> cacheViews = null;

	private List<Banner> banners;
	private LayoutInflater inflater;
	private DisplayMetrics displayMetrics;
	private Activity activity;
	private String imageParam;

	public BannerPagerAdapter(Activity activity, List<Banner> banners, String imageParam)
	{
		this.banners = banners;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.displayMetrics = AppUtils.getDisplayMetrics(activity);
		this.cacheViews = new SparseArray<View>();
		this.imageParam = imageParam;
	}

	@Override
	public int getCount()
	{
		// The pager is told it has practically endless pages; instantiateItem maps every position
		// back onto the banner list.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		// instantiateItem returns the page view itself as the key object, so identity is enough to
		// match them.
		return view == obj;
	}

	@Override
	@SuppressLint("InflateParams")
	public Object instantiateItem(ViewGroup container, int position)
	{
		if(TuYaApp.isDebug)
			Log.d(TAG, "instantiateItem, position=" + position);
		View v = null;
		try
		{
			// Example: with 3 banners, position 7 gives 7 % 3 = 1. With a null or empty list, tip
			// stays 0, every page shares cache slot 0, and no image or click is attached.
			int tip = 0;
			if (null != banners && !banners.isEmpty())
			{
				tip = position % banners.size();
			}

			v = cacheViews.get(tip);
			if (null != v && null != v.getParent())
			{
				// A cached view can still be attached for another page position with the same
				// index. That page keeps it, and a new view is built for this position.
				v = null;
			}

			if(TuYaApp.isDebug)
				Log.d(TAG, "cacheViews.get，tip=" + tip);

			if (null == v)
			{
				if(TuYaApp.isDebug)
					Log.d(TAG, "null == convertView");

				// The layout depends on the exact resize query string; the 140 and 200 variants
				// share one layout.
				if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_300,w_640")){
					v = inflater.inflate(R.layout.list_item_index_gallery, null);
				}else if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_140,w_640")){
					v = inflater.inflate(R.layout.list_item_index_gallery1, null);
				} else if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_200,w_640")){
					v = inflater.inflate(R.layout.list_item_index_gallery1, null);
				}else if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_640,w_640")){
					v = inflater.inflate(R.layout.list_item_index_gallery2, null);
				}

				ImageView imageView = (ImageView) v.findViewById(R.id.img_0);
				if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_140,w_640")){
					// The height keeps the image's 640-wide aspect ratio at full screen width.
					// Example: 1080 px wide gives 1080 * 140 / 640 = 236 after integer division,
					// and multiplying first avoids losing precision.
					imageView.getLayoutParams().height = displayMetrics.widthPixels * 140 / 640;
				}else if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_200,w_640")){
					imageView.getLayoutParams().height = displayMetrics.widthPixels * 200 / 640 ;
				}else if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_640,w_640")){
					imageView.getLayoutParams().height = displayMetrics.widthPixels * 640 / 640 ;
				}

				// Cached before the image loads, so a later position with the same index reuses
				// this view without reloading.
				cacheViews.put(tip, v);
				if(TuYaApp.isDebug)
					Log.d(TAG, "cacheViews.setValueAt，tip=" + tip);

				if(null != banners && !banners.isEmpty()) {
					// Declared final so the click listener below can capture it.
					final Banner banner = banners.get(tip);
					try
					{
						if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_300,w_640")){
							AppUtils.loadImage(activity, banner.image + imageParam, imageView);
						}else if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_200,w_640")){
							AppUtils.loadImage(activity, banner.image + imageParam, imageView);
						}else if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_140,w_640")){
							AppUtils.loadImage(activity, banner.image + imageParam, imageView);
						}else if(imageParam.equals("?x-oss-process=image/resize,m_fixed,h_640,w_640")){
							AppUtils.loadImage(activity, banner.image + imageParam, imageView);
						}
						imageView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Each tap navigates with the values captured when the view was
								// built, not with the banner list's current contents.
								ARouter.getInstance().build("/dynamics/WebViewActivity")
										.withString("url", banner.url)
										.withString("image", banner.image)
										.withString("name", banner.name)
										.withBoolean("isShare", true)
										.navigation(activity);
							}
						});
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
				}
			}

			// Reached for both a new and a reused view. Any exception in this block is only
			// printed, and whatever v holds then is returned as the page key.
			container.addView(v);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The page's view is detached from the container. The cached view is reused when its index
		// is instantiated again.
		if(TuYaApp.isDebug)
			Log.d(TAG, "destroyItem, position=" + position);
		// The cache entry is kept, so the same view can be added back later.
		container.removeView((View) object);
	}
}
