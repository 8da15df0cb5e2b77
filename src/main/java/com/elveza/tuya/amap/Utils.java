/*
 * Groups nearby song positions into clusters by geohash prefix and draws them as markers on an
 * AMap, fetching the positions from a server with a SharedPreferences-backed cache. getMapData
 * fetches or reads cached songs and filters them by three category flags. setScalePerPixel or
 * setFirstScalePerPixel picks a prefix length from the map's scale, polymerizeMap groups positions
 * by that prefix, and renderMap clears the map and draws one marker per group. For prefix lengths
 * 6 to 8, setImageData then asks the server for details of up to 60 songs in the group and swaps
 * the marker for a thumbnail once the image loads. Static fields hold the latest and previous
 * positions and the first-boot flag shared by all calls, and a lazily created singleton holds the
 * one instance field.
 */
package com.elveza.tuya.amap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.todoroo.aacenc.ContextManager;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.near.NearMapActivity;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.callback.MapCallback;
import com.elveza.tuya.callback.MapDetailCallback;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Utils {

	// 附近数据的查询半径
	public final static int LOCATION_DISTANCE_DIFFERENCE = 5000;
	// 使用缓存数据的距离阈值
	public final static int DATA_DISTANCE_DIFFERENCE = 1000;
	public final static int PIC_DISTANCE_DIFFERENCE = 100;
	//地图上limit的分类个数
	public static final int dataLimit = 60;

	//缓存相关设置
	private static final long TIME_DIFFERENCE = 3600 * 1000;
	/**
	 * Time in milliseconds of the last isDoubleLocation call that returned false; it starts at 0,
	 * so on a normally set clock the first call gets false.
	 */
	private long lastLocationTime;

	/**
	 * Latest position; getMapData sends it as the query centre and onMapLoadedPosition places the
	 * own-location marker there.
	 */
	public static double mLatestLatitude = 30.66345684576736;
	public static double mLatestLongitude = 104.07225958400072;

	/**
	 * Compared with the latest position in getMapData: while the two are under
	 * DATA_DISTANCE_DIFFERENCE (1000 m) apart, and after the first successful fetch, cached data
	 * is delivered first.
	 */
	public static double mOldestLatitude = 30.66345684576736;
	public static double mOldestLongitude = 104.07225958400072;

	/**
	 * Single shared instance, created on the first getInstance call; it carries lastLocationTime,
	 * while every other field is static.
	 */
	private static Utils instance;

	/**
	 * Cleared after the first successful server response and never set back, so the cache path in
	 * the private getMapData is closed until then.
	 */
	private static boolean firstBoot = true;

	public static List<Position> listMapData;
	/**
	 * 上次自动刷新的位置
	 */
	public static double mAutomaticLatitude = 30.66345684576736;
	public static double mAutomaticLongitude = 104.07225958400072;

	public static Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}


	public static boolean LOCATION_SUCCESS = false;

	//缓存相关设置
	public boolean isDoubleLocation() {
		// Reports whether a request comes within TIME_DIFFERENCE (one hour) of the last accepted
		// one. Only a false result moves lastLocationTime: with an accepted call at t=0, calls at
		// 10 to 50 minutes return true, and the call at exactly 60 minutes (3600000 is not below
		// the limit) returns false and restarts the window.
		boolean isDouble = false;
		long currentLocationTime = System.currentTimeMillis();//记录本次定位操作的时间
		long tempLocationTime = currentLocationTime - lastLocationTime;//记录上次定位操作的时间与本次的时间差值

		//假如时间间隔小于预设的值则在该次定位活动中不执行本次定位操作，否则执行定位操作
		if (tempLocationTime < TIME_DIFFERENCE) {
			isDouble = true;
		} else {
			isDouble = false;
			lastLocationTime = currentLocationTime;
		}

		return isDouble;
	}

	/**
	 * 数据聚合
	 */
	private HashMap<String,List<Position>> polymerizeMap(List<Position> listSource, int mZoomLevel){
		// Buckets positions by the first mZoomLevel characters of their geohash, so a longer
		// prefix gives smaller cells and more, smaller groups. Each Position's geohash field is
		// overwritten as a side effect, and empty input gives an empty map.
		HashMap<String, List<Position>> mHashMap = new HashMap<>();
		for (int i = 0; i < listSource.size(); i++) {
			Log.d("listSource", listSource.get(i).sid+"size"+listSource.size());
			//筛选聚合
			Geohash geohash = new Geohash();
			String ghCode = geohash.encode(listSource.get(i).latitude, listSource.get(i).longitude);
			listSource.get(i).geohash = ghCode;
			// substring throws StringIndexOutOfBoundsException if the encoded string is shorter
			// than mZoomLevel.
			String geohashCode = ghCode.substring(0, mZoomLevel);
			// The first position with a prefix creates its list and later ones append, so order
			// within a group follows listSource.
			if (mHashMap.get(geohashCode) == null) {
				List<Position> listSort = new ArrayList<Position>();
				mHashMap.put(geohashCode, listSort);
			}
			mHashMap.get(geohashCode).add(listSource.get(i));
		}
		return mHashMap;
	}


	// 设置自己的位置信息
	private void onMapLoadedPosition(AMap aMap) {
		// Flat marker centred on its icon by the 0.5/0.5 anchor, placed at
		// mLatestLatitude/mLatestLongitude with the marker_gps_no_sharing drawable.
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setFlat(true);
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.position(new LatLng(mLatestLatitude, mLatestLongitude));
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				ContextManager.getResources(), R.drawable.marker_gps_no_sharing)));
		aMap.addMarker(markerOptions);
	}


	private  ArrayList<Marker> renderMap( final ImageLoader mImageLoader, HashMap<String, List<Position>> mHashMap, final AMap amap, final Activity activity, int mZoomLevel){
		// Draws one marker per group and returns them. Prefix lengths 6, 7 and 8 get a picture
		// marker that setImageData fills in later; any other length gets a bubble showing the
		// group size.
		ArrayList<Marker> mark = new ArrayList<>();
		Log.d("markers","MapScreenMarkers().size--"+amap.getMapScreenMarkers().size());
		// 清空地图上所有已经标注的marker
		if(mZoomLevel==8||mZoomLevel==7||mZoomLevel==6){
				amap.clear();
		}else{
				amap.clear();
		}
		Log.d("markers","MapScreenMarkers().size++"+amap.getMapScreenMarkers().size());
		// 重新标注所有新到的maker
		for (Map.Entry<String, List<Position>> entry : mHashMap.entrySet()) {
			System.out.println("key = " + entry.getKey() + " and value = " + entry.getValue());
			// BitmapDescriptorFactory.fromView turns the view into a bitmap at that moment, so
			// later changes to the view never reach the marker; this is why setImageData inflates
			// a fresh view and adds a new marker.
			final View view = LayoutInflater.from(activity).inflate(R.layout.item_near_map, null);
			Log.d("Sort", "listSort.size" + ((List<Position>) entry.getValue()).size()+"zoomSize"+mZoomLevel);
				if(mZoomLevel==8||mZoomLevel==7||mZoomLevel==6) {

					view.findViewById(R.id.iv_head).setVisibility(View.VISIBLE);
					view.findViewById(R.id.iv).setVisibility(View.GONE);
					view.findViewById(R.id.tv_count).setVisibility(View.GONE);
					final ImageView imageView = (ImageView) view.findViewById(R.id.iv_single_head);
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.setFlat(true);
					markerOptions.anchor(0.5f, 0.5f);
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
					markerOptions.icon(bitmapDescriptor);
					double latitude = 0;
					double longitude = 0;
					// Each pass adds the first position's coordinates, so dividing by the size
					// gives the first position's point: positions at (30.1, 104.0) and (30.3,
					// 104.2) sum to 60.2 and 208.0, and halving gives (30.1, 104.0).
					for (int i = 0; i < ((List<Position>) entry.getValue()).size(); i++) {
						latitude += ((List<Position>) entry.getValue()).get(0).latitude;
						longitude += ((List<Position>) entry.getValue()).get(0).longitude;
					}
					// The computed point goes through TransformLat.transform, and elements [0] and
					// [1] of its result are used as latitude and longitude.
					double[] gestVar1 = TransformLat.transform(latitude / ((List<Position>) entry.getValue()).size(),
							longitude / ((List<Position>) entry.getValue()).size());
					markerOptions.position(new LatLng(gestVar1[0], gestVar1[1]));
					Marker marker = amap.addMarker(markerOptions);
					// The marker carries the first position's sid as its object; the replacement
					// marker in setImageData carries the same sid.
					marker.setObject(((List<Position>) entry.getValue()).get(0).sid);
					final List<Position> listSort = entry.getValue();
					// setImageData only proceeds if this marker is among getMapScreenMarkers, so
					// groups off screen make no detail request.
					setImageData(listSort, activity, imageView, amap,
							marker, mImageLoader,mZoomLevel,view);
					mark.add(marker);
				}else{
					TextView mTextView = (TextView) view.findViewById(R.id.tv_count);
					// The bubble shows the full group size, which dataLimit does not cap.
					mTextView.setText(((List<Position>) entry.getValue()).size() + "");
					view.findViewById(R.id.iv).setVisibility(View.VISIBLE);
					view.findViewById(R.id.iv_head).setVisibility(View.GONE);
					view.findViewById(R.id.iv_single_head).setVisibility(View.GONE);
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.setFlat(true);
					markerOptions.anchor(0.5f, 0.5f);
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
					markerOptions.icon(bitmapDescriptor);
					double latitude = 0;
					double longitude = 0;
					for (int i = 0; i < ((List<Position>) entry.getValue()).size(); i++) {
						latitude += ((List<Position>) entry.getValue()).get(0).latitude;
						longitude += ((List<Position>) entry.getValue()).get(0).longitude;
					}
					double[] gestVar1 = TransformLat.transform(latitude / ((List<Position>) entry.getValue()).size(),
							longitude / ((List<Position>) entry.getValue()).size());
					markerOptions.position(new LatLng(gestVar1[0], gestVar1[1]));
					Marker marker = amap.addMarker(markerOptions);
					marker.setObject(((List<Position>) entry.getValue()).get(0).sid);
					marker.setFlat(true);
					mark.add(marker);
				}
		}
		return  mark;
	}

	/**
	 * 数据聚合
	 */

	private HashMap<String,List<Position>> polymerizeAndRenderMap( final ImageLoader mImageLoader, List<Position> listSource, final AMap amap, final Activity activity, int mZoomLevel){
		// Returns the grouping; the marker list from renderMap is discarded.
		HashMap<String,List<Position>>mHashMap = polymerizeMap(listSource, mZoomLevel);
		renderMap(mImageLoader, mHashMap, amap, activity, mZoomLevel);
		return  mHashMap;
	}
	/**
	 * 数据聚合
	 */

	private HashMap<String,List<Position>> firstPolymerizeAndRenderMap( final ImageLoader mImageLoader, List<Position> listSource, final AMap amap, final Activity activity, int mZoomLevel){
		HashMap<String,List<Position>>mHashMap = polymerizeMap(listSource, mZoomLevel);
		// The map is cleared here and again inside renderMap.
		amap.clear();
		renderMap(mImageLoader, mHashMap, amap, activity, mZoomLevel);
		return  mHashMap;
	}


	private void setImageData( final List<Position> listSort, final Activity activity,
						final ImageView imageView, final AMap amap, final  Marker marker
			, final ImageLoader mImageLoader, final int zoomSize, final   View itemView) {
		// Replaces a placeholder picture marker with a thumbnail of the group's first song once
		// that image loads.
		Log.d("Sort", "getMapScreenMarkers" + amap.getMapScreenMarkers().size()+"--"+marker.getObject().toString()+"listSort"+listSort.size());
		if( amap.getMapScreenMarkers().contains(marker)){
		final JSONArray jsonArray = new JSONArray();
		List<Position> limitedList = listSort;
		// At most dataLimit (60) sids are sent: a group of 75 sends its first 60 through subList,
		// a view backed by listSort.
		if(listSort.size()>dataLimit){
			//分页
			limitedList = listSort.subList(0,dataLimit);
		}
		for (int m = 0; m < limitedList.size(); m++) {
			jsonArray.put(limitedList.get(m).sid);
		}
		if (jsonArray != null) {
			// The first song in the response decides both the thumbnail and, below, whether any
			// marker is shown for the group. Songs with no images get no thumbnail, and the
			// placeholder marker stays.
			API.getMapDetailData(activity, jsonArray, new MapDetailCallback() {
				@Override
				public void execCallback(SongEntity dataBean) {
					if (dataBean.data.songs != null) {
						if (dataBean.data.songs.size() > 0) {
							if (dataBean.data.songs.get(0) != null) {
								if (dataBean.data.songs.get(0).images != null && dataBean.data.songs.get(0).images.size() > 0) {
									// Only the first song's first image is used, and OSS resize
									// parameters ask for a 164x164 thumbnail. An empty images list
									// is skipped.
									String imgUrl = dataBean.data.songs.get(0).images.get(0) + "?x-oss-process=image/resize,m_fixed,h_164,w_164";
									Log.d("imgUrl", "imgUrl" + imgUrl);
									mImageLoader.displayImage(imgUrl, imageView, new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String s, View view) {

										}

										@Override
										public void onLoadingFailed(String s, View view, FailReason failReason) {
											Log.d("imgUrl", "imgUrlonLoadingFailed");
										}

										@Override
										public void onLoadingComplete(String s, View loadedView, Bitmap bitmap) {
										if(zoomSize!=6&&zoomSize!=7&&zoomSize!=8) {
											amap.clear();
										}
										// The placeholder is removed before the thumbnail marker
										// is added, so each group keeps at most one marker.
										marker.remove();

										final View view = LayoutInflater.from(activity).inflate(R.layout.item_near_map, null);
										view.findViewById(R.id.iv).setVisibility(View.GONE);
										view.findViewById(R.id.tv_count).setVisibility(View.GONE);
										final ImageView imageView = (ImageView) view.findViewById(R.id.iv_single_head);
										view.findViewById(R.id.iv_head).setVisibility(View.VISIBLE);
										// More than one sid sent means a group of several songs,
										// which gets the nearby_pictures overlay; a single sid
										// gets nearby_picture.
										if(jsonArray.length()>1) {
											imageView.setImageBitmap(bitmap);
											((ImageView)view.findViewById(R.id.iv_head)).setImageResource(R.drawable.nearby_pictures);
											Log.d("ZoomLevel","one"+jsonArray.length());
										}else{
											imageView.setImageBitmap(bitmap);
											((ImageView)view.findViewById(R.id.iv_head)).setImageResource(R.drawable.nearby_picture);
											Log.d("ZoomLevel","two"+jsonArray.length());
										}
										MarkerOptions markerOptions = new MarkerOptions();
										markerOptions.setFlat(true);
										markerOptions.anchor(0.5f, 0.5f);
										BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
										markerOptions.icon(bitmapDescriptor);

										double latitude = 0;
										double longitude = 0;
										// As in renderMap, this sum and division yield the first
										// position's coordinates.
										for (int i = 0; i < listSort.size(); i++) {
											latitude += listSort.get(0).latitude;
											longitude += listSort.get(0).longitude;
										}
										double[] gestVar1 = TransformLat.transform(latitude   / listSort.size(),
												longitude / listSort.size());

										markerOptions.position(new LatLng(gestVar1[0], gestVar1[1]));
										Log.d("NearMapActivity","--"+NearMapActivity.tab0Check+NearMapActivity.tab1Check+NearMapActivity.tab2Check);
										// The thumbnail marker is added only if the first song's
										// category belongs to a tab checked in NearMapActivity
										// when the image finishes loading: tab0 is rap, tab1
										// medley, tab2 complaint. These static flags are read
										// here, not getMapData's arguments. With no tab checked,
										// nothing is added and the placeholder stays removed.
										if( NearMapActivity.tab0Check&&NearMapActivity.tab1Check&&NearMapActivity.tab2Check){
											final Marker marker1 = amap.addMarker(markerOptions);
											marker1.setObject(listSort.get(0).sid);
										}else
										if( NearMapActivity.tab0Check&&NearMapActivity.tab1Check){
											if (dataBean.data.songs.get(0).category.equals(ConstantCenter.medley)||dataBean.data.songs.get(0).category.equals(ConstantCenter.rap)) {
												final Marker marker1 = amap.addMarker(markerOptions);
												marker1.setObject(listSort.get(0).sid);
											}
										}else  if( NearMapActivity.tab0Check&&NearMapActivity.tab2Check){
											Log.d("markers","amap.clear"+listSort.get(0).sid+"--"+dataBean.data.songs.get(0).category);
											if (dataBean.data.songs.get(0).category.equals(ConstantCenter.rap)||dataBean.data.songs.get(0).category.equals(ConstantCenter.complaint)) {
												Log.d("markers", dataBean.data.songs.get(0).category+"amap.clear"+jsonArray.length());
												final Marker marker1 = amap.addMarker(markerOptions);
												marker1.setObject(listSort.get(0).sid);
											}
										}else   if( NearMapActivity.tab1Check&&NearMapActivity.tab2Check){
											if (dataBean.data.songs.get(0).category.equals(ConstantCenter.complaint)||dataBean.data.songs.get(0).category.equals(ConstantCenter.medley)) {
												final Marker marker1 = amap.addMarker(markerOptions);
												marker1.setObject(listSort.get(0).sid);
											}
										}else   if( NearMapActivity.tab0Check){
											if (dataBean.data.songs.get(0).category.equals(ConstantCenter.rap)) {
												final Marker marker1 = amap.addMarker(markerOptions);
												marker1.setObject(listSort.get(0).sid);
											}
										}else   if(NearMapActivity.tab1Check){
											if (dataBean.data.songs.get(0).category.equals(ConstantCenter.medley)) {
												final Marker marker1 = amap.addMarker(markerOptions);
												marker1.setObject(listSort.get(0).sid);
											}
										}else   if(NearMapActivity.tab2Check){
											if (dataBean.data.songs.get(0).category.equals(ConstantCenter.complaint)) {
												final Marker marker1 = amap.addMarker(markerOptions);
												marker1.setObject(listSort.get(0).sid);
											}
										}
										Log.d("markers","amap.clear4()"+listSort.get(0).sid);


									}

									@Override
									public void onLoadingCancelled(String s, View view) {

									}
								});
								}
							}
						}
					}

				}
			});
		}}
	}

	/**
	 * Flattens the categories chosen by the flags into one list: tab0 adds raps, tab1 medleys,
	 * tab2 complaints. Null category lists are skipped, no flags give an empty list, and with all
	 * three the order is complaints, raps, medleys, which sets the order positions enter
	 * polymerizeMap's groups.
	 */
	public List<Position> getMapData( PositionEntity.Songs mSongs, boolean tab0Check, boolean tab1Check, boolean tab2Check) {
		List<Position> mSortList = new ArrayList<>();
		if (tab0Check && tab1Check && tab2Check) {
			if (mSongs.complaints != null) {
				mSortList.addAll(mSongs.complaints);
			}
			if (mSongs.raps != null) {
				mSortList.addAll(mSongs.raps);
			}
			if (mSongs.medleys != null) {
				mSortList.addAll(mSongs.medleys);
			}
		} else if (tab0Check && tab1Check) {
			if (mSongs.medleys != null) {
				mSortList.addAll(mSongs.medleys);
			}
			if (mSongs.raps != null) {
				mSortList.addAll(mSongs.raps);
			}
		} else if (tab0Check && tab2Check) {
			if (mSongs.raps != null) {
				mSortList.addAll(mSongs.raps);
			}
			if (mSongs.complaints != null) {
				mSortList.addAll(mSongs.complaints);
			}
		} else if (tab1Check && tab2Check) {
			if (mSongs.complaints != null) {
				mSortList.addAll(mSongs.complaints);
			}
			if (mSongs.medleys != null) {
				mSortList.addAll(mSongs.medleys);
			}
		} else if (tab0Check) {
			if (mSongs.raps != null) {
				mSortList.addAll(mSongs.raps);
			}
		} else if (tab1Check) {
			if (mSongs.medleys != null) {
				mSortList.addAll(mSongs.medleys);
			}
		} else if (tab2Check) {
			if (mSongs.complaints != null) {
				mSortList.addAll(mSongs.complaints);
			}
		}
		return mSortList;
	}
	/**
	 * Applies the same filtering to songs delivered by the private getMapData and hands the result
	 * on as the callback's second argument. For tab0 with tab2 this version puts complaints before
	 * raps. Since the source can deliver cached data and then fresh data, mapCallback can run
	 * twice per call.
	 */
	public void getMapData( final SharedPreferencesUtils sharedPreferencesUtils, final Activity activity, final AMap amap,
							MapCallback mapCallback, boolean tab0Check, boolean tab1Check, boolean tab2Check) {
		// Copies the flags into final locals so the anonymous callback can read them.
		final boolean  tab00Check = tab0Check, tab11Check = tab1Check,tab22Check = tab2Check;
		getMapData(sharedPreferencesUtils, activity, new MapCallback() {
			@Override
			public void execCallback(PositionEntity.Songs mSongs, List<Position> ListSort) {
				List<Position> mSortList = new ArrayList<>();
				if (tab00Check && tab11Check && tab22Check) {
					if (mSongs.complaints != null) {
						mSortList.addAll(mSongs.complaints);
					}
					if (mSongs.raps != null) {
						mSortList.addAll(mSongs.raps);
					}
					if (mSongs.medleys != null) {
						mSortList.addAll(mSongs.medleys);
					}
				} else if (tab00Check && tab11Check) {
					if (mSongs.medleys != null) {
						mSortList.addAll(mSongs.medleys);
					}
					if (mSongs.raps != null) {
						mSortList.addAll(mSongs.raps);
					}
				} else if (tab00Check && tab22Check) {
					if (mSongs.complaints != null) {
						mSortList.addAll(mSongs.complaints);
					}
					if (mSongs.raps != null) {
						mSortList.addAll(mSongs.raps);
					}
				} else if (tab11Check && tab22Check) {
					if (mSongs.complaints != null) {
						mSortList.addAll(mSongs.complaints);
					}
					if (mSongs.medleys != null) {
						mSortList.addAll(mSongs.medleys);
					}
				} else if (tab00Check) {
					if (mSongs.raps != null) {
						mSortList.addAll(mSongs.raps);
					}
				} else if (tab11Check) {
					if (mSongs.medleys != null) {
						mSortList.addAll(mSongs.medleys);
					}
				} else if (tab22Check) {
					if (mSongs.complaints != null) {
						mSortList.addAll(mSongs.complaints);
					}
				};
				Log.d("ZoomLevel","mSortListexecCallback"+mSortList.size());
				mapCallback.execCallback(mSongs, mSortList);
			}
		});
	}
	/**
	 * 获取屏幕显示以及自动缩放数据
	 */
	public HashMap<String,List<Position>> setScalePerPixel(final Activity activity, AMap aMap, List<Position> listSource, ImageLoader imageLoader){
		// Chooses the prefix length from the map's scale per pixel, where a larger value means
		// further zoomed out: below 0.2 gives 8, below 1 gives 7, below 1.5 gives 6, anything else
		// 5. For example 0.45 groups by 7 characters and so gets picture markers. A null map
		// returns null without drawing.
		HashMap<String,List<Position>> mHashMap = null;
		if (aMap == null) {
			return mHashMap;
		}
		if (aMap.getScalePerPixel() < 0.2) {
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 8);
		}else if(aMap.getScalePerPixel() < 0.3){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 7);
		}else if(0.3 <= aMap.getScalePerPixel() && aMap.getScalePerPixel () < 0.6){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 7);
		}else if(0.6 <= aMap.getScalePerPixel() && aMap.getScalePerPixel () < 1){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 7);
		}else if(1 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 1.5){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 6);
		}else if(1.5 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 2){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 5);
		}else if(2 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 4){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 5);
		}else if(4 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 6){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 5);
		}else if(6 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 8){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 5);
		}else if(8 <= aMap.getScalePerPixel()){
			mHashMap = polymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 5);
		}
		return mHashMap;
	}
	/**
	 * 获取屏幕显示以及自动缩放数据
	 */
	public HashMap<String,List<Position>> setFirstScalePerPixel(final Activity activity, AMap aMap, List<Position> listSource, ImageLoader imageLoader){
		// Same idea with coarser steps for the first render: below 0.5 gives 7, below 1 gives 6,
		// below 4 gives 5, below 8 gives 4, otherwise 3. At 3.0 this groups by 5 characters and
		// shows count bubbles.
		HashMap<String,List<Position>> mHashMap = null;
		if (aMap == null) {
			return mHashMap;
		}
		if (aMap.getScalePerPixel() < 0.5) {
			mHashMap = firstPolymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 7);
		}else if(0.5 <= aMap.getScalePerPixel() && aMap.getScalePerPixel () < 1){
			mHashMap = firstPolymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 6);
		}else if(1 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 2){
			mHashMap = firstPolymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 5);
		}else if(2 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 4){
			mHashMap = firstPolymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 5);
		}else if(4 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 6){
			mHashMap = firstPolymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 4);
		}else if(6 <= aMap.getScalePerPixel() && aMap.getScalePerPixel() < 8){
			mHashMap = firstPolymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 4);
		}else if(8 <= aMap.getScalePerPixel()){
			mHashMap = firstPolymerizeAndRenderMap(imageLoader, listSource, aMap, activity, 3);
		}
		return mHashMap;
	}
	/**
	 * 获取地图歌曲数据
	 */
	private void getMapData( final SharedPreferencesUtils sharedPreferencesUtils, final Activity activity, final MapCallback mapCallback) {
		// 获取缓存
		if (!firstBoot &&  getDistance( mLatestLatitude,   mLatestLongitude,  mOldestLatitude,  mOldestLongitude) < Utils.DATA_DISTANCE_DIFFERENCE){
			// A cache that cannot be read reaches the callback as null. There is no return after
			// this call, so the network request below still runs and the callback fires a second
			// time with fresh data.
			mapCallback.execCallback(getMapSongs(activity, sharedPreferencesUtils), null);
		}
		// Requests songs within LOCATION_DISTANCE_DIFFERENCE (5000) of the latest position, with
		// Constants.near as the base URL.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.near + "?latitude="
				+ mLatestLatitude + "&&longitude="
				+  mLatestLongitude+"&&radius="+LOCATION_DISTANCE_DIFFERENCE;
		Log.d("url",url);
		param.put("url", url);
		Map<String, Object> postParms = new HashMap<String, Object>();
		try {
			new HttpClient(activity, new JSONObjectCallback() {
				@Override
				public void setServerResult(String result) {
					// Only a non-null map from API.ShowToast leads on; otherwise nothing is
					// cached, the callback is not called and firstBoot stays as it was.
					Map<String, Object> mData = API.ShowToast(activity, result);
					if (mData != null) {
						firstBoot = false;
						PositionEntity positionEntity = PositionEntity.constructFromJson(result);
						// The raw response is stored, so getMapSongs can parse it again on a later
						// call.
						saveMapSongs(activity, result, sharedPreferencesUtils);
						mapCallback.execCallback(positionEntity.data.songs, null);
					}
				}

			}).execute(param, postParms);
		}catch(Exception e){
			// An exception thrown while starting the request is only printed, and the callback is
			// not called.
			e.printStackTrace();
		}
	}

	/**
	 * 计算两点间距离
	 *
	 * @param lat1 纬度1
	 * @param lon1 经度1
	 * @param lat2 纬度2
	 * @param lon2 经度2
	 * @return 返回距离
	 */
	public static double getDistance(double lat1, double lon1, double lat2,
									 double lon2) {
		// Location.distanceBetween writes the distance in metres into results[0]; one element is
		// enough because the bearings are not wanted.
		float[] results = new float[1];
		Location.distanceBetween(lat1, lon1, lat2, lon2, results);
		return results[0];
	}

	/**
	 * 获取歌曲数据
	 */
	public   PositionEntity.Songs getMapSongs(Context context, SharedPreferencesUtils sharedPreferencesUtils) {
		PositionEntity.Songs dataBean = null;
			// Reads the JSON saved by saveMapSongs under the same key; null comes back when
			// parsing yields nothing or the data or songs part is missing.
			String str = sharedPreferencesUtils.getData("nearmapdata", "");
			if (str != null) {
				PositionEntity localDataBean = PositionEntity.constructFromJson(str);
				if (localDataBean != null) {
					if (localDataBean.data != null) {
						if (localDataBean.data.songs != null) {
							dataBean = localDataBean.data.songs;
						}
					}
				}
			}
			return dataBean;
	}

	/**
	 * 储存地图歌曲
	 */
	public void saveMapSongs(Context context, String result, SharedPreferencesUtils sharedPreferencesUtils) {
		if (result != null) {
			 // A null result is ignored, so the previous cache stays in place.
			 sharedPreferencesUtils.saveData("nearmapdata", result);
		}
	}
	/**
	 * 清除缓存歌曲
	 */
	private void clearSongs(Context context) {
		try {
			// Mode 0 is Context.MODE_PRIVATE. This writes an empty string under the key objectmap
			// in the objectmap file, separate from the nearmapdata key used above, and commit's
			// boolean result is ignored.
			SharedPreferences pre = context.getSharedPreferences("objectmap", 0);
			if (pre != null) {
				SharedPreferences.Editor editor = pre.edit();
				if (editor != null) {
					editor.putString("objectmap", "");
					editor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
