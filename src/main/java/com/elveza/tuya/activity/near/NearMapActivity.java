/*
 * Shows a map of songs near the user, groups them into clusters, and opens a swipeable card stack
 * of songs when a cluster marker is tapped. onCreate and init set up the map, the location task
 * and the click listeners. Location fixes and camera moves end in onCameraChangeFinish, which
 * stores the new centre in static Utils fields and rebuilds outMap from cached songs or from a
 * server request. onMarkerClick finds the tapped cluster in outMap and either zooms in or passes
 * it to getPopWindow. getPopWindow resolves the cluster's songs, rendAdapter fills the card stack,
 * and setBottomWindow describes the top card. The tab filters and most map state are static, so
 * they are shared with Utils and with later instances of this screen.
 */
package com.elveza.tuya.activity.near;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.activity.sing.JoinMedleyRecordActivity;
import com.elveza.tuya.adapter.CardAdapter;
import com.elveza.tuya.amap.LocationTask;
import com.elveza.tuya.amap.OnLocationGetListener;
import com.elveza.tuya.amap.Position;
import com.elveza.tuya.amap.PositionEntity;
import com.elveza.tuya.amap.TransformLat;
import com.elveza.tuya.amap.Utils;
import com.elveza.tuya.callback.MapCallback;
import com.elveza.tuya.callback.MapDetailCallback;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.GpsUtil;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.GifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Desc:地图
 */
public class NearMapActivity extends BaseActivity implements
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        OnLocationGetListener, AMap.OnMarkerClickListener {

    /**
     * Taken from mMapView in init; every camera, marker and scale call goes through it, so init
     * must run before any listener fires.
     */
    private AMap mAmap;
    private MapView mMapView;
    private ImageView mLocationImage;
    /**
     * Created only in onMapLoaded, so it is null until the map has loaded; onCameraChangeFinish
     * checks for that.
     */
    private Marker mPositionMark;
    /**
     * Shared location task; this activity becomes its listener in onCreate and destroys it in
     * onDestroy.
     */
    private LocationTask mLocationTask;
    private Button btnTitleRight;
    /**
     * Clusters returned by the Utils scale methods: each value is a list of positions, and
     * onMarkerClick uses the first one's coordinates as the cluster's place. Replaced after
     * accepted camera moves, tab toggles and zooms started by a marker click.
     */
    private HashMap<String, List<Position>> outMap = new HashMap<>();
    /**
     * Scale per pixel from the previous onCameraChangeFinish; compared with the new scale to tell
     * a zoom from a pan.
     */
    private float lastDoubleScale = 0;
    /**
     * Centre of the last camera change that passed the filter in onCameraChangeFinish; the 0,0
     * start is replaced on the first accepted change.
     */
    private LatLng lastLatLng = new LatLng(0.0, 0.0);
    private GifView playGif;
    /**
     * Category filters passed in this order to Utils.getMapData; toggled by the three tab buttons
     * and reset to true in onCreate.
     */
    public static boolean tab0Check = true, tab1Check = true, tab2Check = true;
    private Button tab0, tab1, tab2;
    private boolean firstInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_map);
        mLocationTask = LocationTask.getInstance(this);
        mLocationTask.setOnLocationGetListener(this);
        WidgetUtil.setTitle(this, 0, R.drawable.found_nav_play, "附近");
        mMapView = (MapView) findViewById(R.id.map);
        btnTitleRight = (Button) findViewById(R.id.btn_title_right);
        playGif = (GifView) findViewById(R.id.play_gif);
        // The map view must get onCreate with the saved state before init asks it for its map;
        // onResume, onPause, onSaveInstanceState and onDestroy are forwarded to it the same way
        // below.
        mMapView.onCreate(savedInstanceState);
        init();
        ComponentsManager.getComponentManager().pushComponent(this);
        // The flags are static, so they are reset here and each new screen starts with all three
        // categories shown, even if an earlier instance turned some off.
        tab0Check = true;
        tab1Check = true;
        tab2Check = true;
    }

    /**
     * On an "isPlaying" broadcast, hides the title's right button and shows the animated play icon
     * in its place, reloading the animation from its raw resource.
     */
    private BroadcastReceiver isPlayingIconRevolve = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            playGif.setVisibility(View.VISIBLE);
            btnTitleRight.setVisibility(View.GONE);

            playGif.setPaused(false);
            playGif.setMovieResource(R.raw.play_gif);
        }
    };
    /**
     * On "isNotPlaying", pauses the animation, puts the right button back and sets the animation
     * time to 0. Both receivers are registered only between onResume and onPause.
     */
    private BroadcastReceiver notPlayingIconRevolve = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            playGif.setPaused(true);

            btnTitleRight.setVisibility(View.VISIBLE);
            playGif.setVisibility(View.GONE);

            playGif.setMovieTime(0);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 开启GPS
        if (!GpsUtil.isOPen(this)) {
            GpsUtil.openGPS(this);
        }
        // LOCATION_SUCCESS is static and set in onLocationGet, so once any fix has arrived, later
        // resumes skip the location request.
        if (!Utils.LOCATION_SUCCESS) {
            // 重新启动aMap官方地图定位，开启定位服务
            mLocationTask.startLocation();
        }

        mMapView.onResume();

        IntentFilter isPlayingFilter = new IntentFilter("isPlaying");
        // Both receivers are registered before the broadcasts below are sent, so this activity
        // gets its own broadcast and the title icon matches the player at once. If there is no
        // player engine, neither broadcast is sent and the icon stays as the layout set it.
        registerReceiver(isPlayingIconRevolve, isPlayingFilter);

        IntentFilter isNotPlayingFilter = new IntentFilter("isNotPlaying");
        registerReceiver(notPlayingIconRevolve, isNotPlayingFilter);

        // 这个是Activity活起的时候 找到当前播放的音乐 然后动画是否开启
        if (TuYaApp.getInstance().getPlayerEngineInterface() != null) {
            if (TuYaApp.getInstance().getPlayerEngineInterface().isPlaying())
                this.sendBroadcast(new Intent("isPlaying"));
            else
                this.sendBroadcast(new Intent("isNotPlaying"));
        }
    }

    /**
     * Sets up the map: no zoom controls, rotation, tilt, buildings or indoor switch; zoom kept
     * between 13 and 19; listeners on this activity. Then it animates to the last stored centre at
     * zoom 18, and that camera change ends in onCameraChangeFinish, which loads the first
     * clusters.
     */
    private void init() {
        firstInit = false;
        mAmap = mMapView.getMap();
        mAmap.getUiSettings().setZoomControlsEnabled(false);// 去掉缩放控件
        mAmap.getUiSettings().setRotateGesturesEnabled(false);// 禁止地图旋转
        mAmap.setOnMapLoadedListener(this);// 设置地图加载完成监听
        mAmap.setOnCameraChangeListener(this);// 设置移动监听
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        mAmap.getUiSettings().setTiltGesturesEnabled(false);
        mAmap.setOnMarkerClickListener(this);
        mAmap.showBuildings(false);

        mAmap.getUiSettings().setIndoorSwitchEnabled(false);// 去掉室内地图plug

        mLocationImage = (ImageView) findViewById(R.id.location_image);
        // The location button and the tabs use this activity's onClick, which switches on the view
        // id.
        mLocationImage.setOnClickListener(this);

        // The zoom levels that onMarkerClick sets, 18 and 19, are inside this range.
        mMapView.getMap().setMaxZoomLevel(19);
        mMapView.getMap().setMinZoomLevel(13);
        tab0 = (Button) findViewById(R.id.tab0);
        tab1 = (Button) findViewById(R.id.tab1);
        tab2 = (Button) findViewById(R.id.tab2);
        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);

        // Utils.mLatestLatitude is overwritten by every accepted camera change, so a new instance
        // opens where the last one stopped.
        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(Utils.mLatestLatitude, Utils.mLatestLongitude), 18);
        mAmap.animateCamera(cameraUpate);
        Log.d("ZoomLevel", "Minc" + mAmap.getScalePerPixel());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Left empty; all work waits until the camera stops, in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }



    /**
     * Drops small moves: if the scale changed by at most 0.01 and the centre moved at most 100
     * from lastLatLng, it returns early. For example, scale 0.500 then 0.505 with a 40 pan
     * returns. lastLatLng keeps the last accepted centre, so small pans add up until one passes
     * 100. lastDoubleScale is updated even on an early return, so scale is compared frame to
     * frame.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        double distance = Utils.getDistance(cameraPosition.target.latitude,
                cameraPosition.target.longitude, lastLatLng.latitude,
                lastLatLng.longitude);
        Log.d("ZoomLevel",
                "ScalePerPixel" + mAmap.getScalePerPixel() + "distance"
                        + distance + "Scale"
                        + Math.abs(lastDoubleScale - mAmap.getScalePerPixel()));
        if (Math.abs(lastDoubleScale - mAmap.getScalePerPixel()) <= 0.01) {
            lastDoubleScale = mAmap.getScalePerPixel();
            if (distance <= 100) {
                return;
            }
        } else {
            lastDoubleScale = mAmap.getScalePerPixel();
        }
        // The previous latest centre becomes the oldest one before the new target is stored; the
        // check below uses that pair to choose between reclustering locally and fetching.
        lastLatLng = cameraPosition.target;
        Utils.mOldestLatitude = Utils.mLatestLatitude;
        Utils.mOldestLongitude = Utils.mLatestLongitude;
        Utils.mLatestLatitude = cameraPosition.target.latitude;
        Utils.mLatestLongitude = cameraPosition.target.longitude;
        if (firstInit) {
            firstInit = true;
        } else {
            firstInit = true;

        }
        // Fills listMapData lazily from songs cached through mPrefUtils, applying the current tab
        // filters; if nothing is cached, it stays null and the fetch branch runs.
        if (Utils.listMapData == null) {
            PositionEntity.Songs songs = Utils.getInstance().getMapSongs(this, mPrefUtils);
            if (songs != null) {
                if (songs.raps != null && songs.raps.size() > 0) {
                    Log.d("ZoomLevel", songs.raps.get(0).sid + "" + songs.raps.size());
                }
                Utils.listMapData = Utils.getInstance()
                        .getMapData(songs, tab0Check, tab1Check, tab2Check);
            }
        }
        // Reclusters the loaded list when it is non-empty and the centre moved less than 1000, for
        // example a pan of 300. A jump of 1500, or no data, requests data for the new area, and
        // the callback clusters the returned list with setFirstScalePerPixel.
        if (Utils.listMapData != null && Utils.listMapData.size() > 0 && Utils.getDistance(Utils.mLatestLatitude,
                Utils.mLatestLongitude, Utils.mOldestLatitude, Utils.mOldestLongitude) < 1000) {
            outMap = Utils.getInstance().setScalePerPixel(this, mAmap, Utils.listMapData, imageLoader);

        } else {
            Log.d("ZoomLevel", "httpmSortList");
            Utils.getInstance()
                    .getMapData(mPrefUtils, this, mAmap, new MapCallback() {
                        @Override
                        public void execCallback(PositionEntity.Songs mSongs, List<Position> list) {
                            outMap = Utils.getInstance()
                                    .setFirstScalePerPixel(NearMapActivity.this, mAmap, list, imageLoader);
                            Log.d("ZoomLevel", "mSortList" + outMap.size() + "mList" + list.size());

                        }
                    }, tab0Check, tab1Check, tab2Check);
        }
        // Raises the position marker so it stays above other markers after the reclustering.
        if (mPositionMark != null) {
            mPositionMark.setToTop();
        }
    }


    /**
     * The flat marker is anchored at its centre and pinned to the centre pixel of the map view,
     * which matches the camera target that onCameraChangeFinish stores.
     */
    @Override
    public void onMapLoaded() {
        // 在地图加载成功后，添加标点
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.setFlat(true);
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(new LatLng(Utils.mLatestLatitude, Utils.mLatestLongitude));
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.getResources(),
                        R.drawable.marker_gps_no_sharing)));
        mPositionMark = mAmap.addMarker(markerOption);
        mPositionMark.setPositionByPixels(mMapView.getWidth() / 2,
                mMapView.getHeight() / 2);
    }

    @Override
    public void onClick(View v) {
        // Each tab case flips its flag and background. It refilters only if listMapData is already
        // loaded; before that, the new flag only affects the next load in onCameraChangeFinish.
        // The list is rebuilt from the cached songs rather than narrowed, so turning a category
        // back on brings its songs back.
        switch (v.getId()) {
            case R.id.rl_title_right:
                ChangeActivityUtil.changeTopPlayerActivity(this);
                break;
            case R.id.tab0:
                if (tab0Check) {
                    tab0Check = false;
                    tab0.setBackgroundResource(R.drawable.nearby_botton_unselected);
                } else {
                    tab0Check = true;
                    tab0.setBackgroundResource(R.drawable.nearby_botton_selected);

                }
                if (Utils.listMapData != null) {
                    PositionEntity.Songs songs = Utils.getInstance().getMapSongs(this, mPrefUtils);
                    if (songs != null) {
                        Utils.listMapData = Utils.getInstance()
                                .getMapData(songs, tab0Check, tab1Check, tab2Check);
                        outMap = Utils.getInstance().setScalePerPixel(this, mAmap, Utils.listMapData, imageLoader);
                    }
                }

                break;
            case R.id.tab1:
                if (tab1Check) {
                    tab1Check = false;
                    tab1.setBackgroundResource(R.drawable.nearby_botton_unselected);
                } else {
                    tab1Check = true;
                    tab1.setBackgroundResource(R.drawable.nearby_botton_selected);
                }
                if (Utils.listMapData != null) {
                    PositionEntity.Songs songs = Utils.getInstance().getMapSongs(this, mPrefUtils);
                    if (songs != null) {
                        Utils.listMapData = Utils.getInstance()
                                .getMapData(songs, tab0Check, tab1Check, tab2Check);
                        outMap = Utils.getInstance().setScalePerPixel(this, mAmap, Utils.listMapData, imageLoader);
                    }
                }
                break;
            case R.id.tab2:
                if (tab2Check) {
                    tab2Check = false;
                    tab2.setBackgroundResource(R.drawable.nearby_botton_unselected);
                } else {
                    tab2Check = true;
                    tab2.setBackgroundResource(R.drawable.nearby_botton_selected);
                }
                if (Utils.listMapData != null) {
                    PositionEntity.Songs songs = Utils.getInstance().getMapSongs(this, mPrefUtils);
                    if (songs != null) {
                        Utils.listMapData = Utils.getInstance()
                                .getMapData(songs, tab0Check, tab1Check, tab2Check);
                        outMap = Utils.getInstance().setScalePerPixel(this, mAmap, Utils.listMapData, imageLoader);
                    }
                }
                break;
            case R.id.location_image:
                // Recentres on the stored automatic location and keeps the current zoom; the
                // camera move then goes through onCameraChangeFinish like any other.
                LatLng ltLng = new LatLng(Utils.mAutomaticLatitude, Utils.mAutomaticLongitude);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ltLng,
                        mAmap.getCameraPosition().zoom);
                mAmap.animateCamera(update);
                break;
        }
    }

    /**
     * One-shot fix: it sets the shared success flag so onResume won't restart location, moves the
     * camera there at the current zoom and stops updates.
     */
    @Override
    public void onLocationGet(Position entity) {
        Utils.LOCATION_SUCCESS = true;
        // 此时，我们显示当前位置，跳转到定位位置
        LatLng ltLng = new LatLng(entity.latitude, entity.longitude);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ltLng,
                mAmap.getCameraPosition().zoom);
        mAmap.animateCamera(update);
        mLocationTask.stopLocation();
    }

    /**
     * Left empty; address results are not used here.
     */
    @Override
    public void onRegecodeGet(Position entity) {

    }

    /**
     * Checks each cluster in turn. The first position's coordinates are transformed with
     * TransformLat and compared with the marker's position, and a distance of at most 2.0 marks
     * the tapped cluster; the loop stops at the first match. It returns false on every path, so
     * the click is not marked as consumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (outMap != null) {
            Iterator<Map.Entry<String, List<Position>>> iterator = outMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                List<Position> listSort = iterator.next().getValue();
                double[] position;
                Double distance;
                position = TransformLat.transform(listSort.get(0).latitude, listSort.get(0).longitude);
                distance = Utils.getDistance(marker.getPosition().latitude,
                        marker.getPosition().longitude, position[0], position[1]);
                Log.d("ZoomLevel", "mList" + outMap.size() + "ScalePerPixel" + mAmap.getScalePerPixel() + "distance" + distance);
                // With a match: scale 4 or more zooms to 18 and reclusters. Below 4, a cluster of
                // fewer than 60 opens the cards. At 60 or more, scale under 0.2 shows the first 60
                // (a subList view of the cluster), under 1 zooms to 19, and otherwise zooms to 18
                // and reclusters. For example, 75 songs at scale 0.5 zooms to 19.
                if (distance <= 2.0) {
                    if (mAmap.getScalePerPixel() < 4.0f) {
                        if (listSort.size() < 60) {
                            getPopWindow(listSort);
                        } else {
                            if (mAmap.getScalePerPixel() < 0.2) {
                                if (listSort.size() < 60) {
                                    getPopWindow(listSort);
                                } else {
                                    List<Position> MaxpopList = listSort.subList(0, 60);
                                    getPopWindow(MaxpopList);
                                }
                            } else {
                                if (mAmap.getScalePerPixel() < 1f) {
                                    if (listSort.size() < 60) {
                                        getPopWindow(listSort);
                                    } else {
                                        // This branch does not recluster here; the zoom reaches
                                        // onCameraChangeFinish, which reclusters if the scale
                                        // change passes its filter.
                                        mAmap.moveCamera(CameraUpdateFactory
                                                .zoomTo(19));
                                    }
                                } else {
                                    mAmap.moveCamera(CameraUpdateFactory
                                            .zoomTo(18));
                                    outMap =Utils.getInstance().setScalePerPixel(this, mAmap, Utils.listMapData, imageLoader);
                                }
                            }
                        }
                    } else {
                        mAmap.moveCamera(CameraUpdateFactory.zoomTo(18));
                        outMap = Utils.getInstance().setScalePerPixel(this, mAmap, Utils.listMapData, imageLoader);
                    }

                    break;
                }
            }

            return false;
        }
        return false;

    }

    /**
     * Uses a position's own song when it has an id; otherwise it takes the first song in
     * listMapData whose id equals the position's sid. If any position stays unresolved, for
     * example 4 of 5, it asks the API for all the sids and shows the songs in the response
     * instead.
     */
    private void getPopWindow(List<Position> popList) {
        Log.d("PopWindow", "listSort" + popList.size());
        ArrayList<String> list_sid = new ArrayList<>();
        final List<Song> data = new ArrayList<>();
        for (int i = 0; i < popList.size(); i++) {
            list_sid.add(popList.get(i).sid);
            final Position position = popList.get(i);
            if (position.song != null && position.song.id != null) {
                data.add(position.song);
            } else
                for (int j = 0; j < Utils.listMapData.size(); j++) {
                    Log.d("Song", "song" + Utils.listMapData.get(j).sid);
                    if (Utils.listMapData.get(j).song != null && Utils.listMapData.get(j).song.id != null
                            && Utils.listMapData.get(j).song.id.equals(position.sid)) {
                        data.add(Utils.listMapData.get(j).song);
                        Log.d("Song", "song" + position.sid);
                        break;
                    }
                }
        }
        if (popList.size() > data.size()) {
            JSONArray sid = new JSONArray();
            for (int i = 0; i < popList.size(); i++) {
                sid.put(popList.get(i).sid);
            }
            if (sid != null) {
                API.getMapDetailData(this, sid, new MapDetailCallback() {
                    @Override
                    public void execCallback(SongEntity songEntity) {
                        List<Song> songsList = new ArrayList<>();
                        for (int i = 0; i < songEntity.data.songs.size(); i++) {
                            songsList.add(songEntity.data.songs.get(i));
                        }
                        rendAdapter(songsList);
                    }
                });
            }
        } else {
            rendAdapter(data);
        }


    }

    /**
     * A null or empty list shows nothing. The list then belongs to the card stack: the fling
     * listener removes songs from it as cards leave. Old cards are cleared before the new adapter
     * is set.
     */
    private void rendAdapter(final List<Song> songsList) {
        if (songsList == null || songsList.size() == 0) {
            return;
        }
        Log.d("PopWindow", "data" + songsList.size());
        final SwipeFlingAdapterView flingContainer = (SwipeFlingAdapterView) findViewById(R.id.frame);
        flingContainer.setVisibility(View.VISIBLE);
        flingContainer.setFocusable(true);
        findViewById(R.id.backgroud).setVisibility(View.VISIBLE);
        setBottomWindow(songsList.get(0));
        // 这里去掉所有数据
        flingContainer.removeAllViewsInLayout();
        final CardAdapter adapter = new CardAdapter(this, songsList);
        flingContainer.setAdapter(adapter);
        // Tapping the dimmed backdrop hides the cards, the backdrop and the bottom panel together.
        findViewById(R.id.backgroud).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        flingContainer.setVisibility(View.GONE);
                        v.setVisibility(View.GONE);
                        findViewById(R.id.ll_popup).setVisibility(View.GONE);
                    }
                });
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {

                // this is the simplest way to delete an object from the
                // Adapter (/AdapterView)
                songsList.remove(0);
                adapter.notifyDataSetChanged();
                if (songsList.size() == 0) {
                    flingContainer.setVisibility(View.GONE);
                    findViewById(R.id.ll_popup).setVisibility(View.GONE);
                    findViewById(R.id.backgroud).setVisibility(View.GONE);
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // Keeps the bottom panel in step with the new top card after a swipe.
                songsList.remove(dataObject);
                if (songsList != null && songsList.size() > 0) {
                    setBottomWindow(songsList.get(0));
                }

            }

            @Override
            public void onRightCardExit(Object dataObject) {
                songsList.remove(dataObject);
                if (songsList != null && songsList.size() > 0) {
                    setBottomWindow(songsList.get(0));
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });

        // Optionally add an OnItemClickListener
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
            }
        });

    }

    /**
     * Fills the bottom panel for one song. A medley shows the starter label, the user row and
     * current/max participants; a joinable medley shows the join button instead of the comment and
     * listen counts. Any other category shows the creator label and the counts.
     */
    private void setBottomWindow(final Song song) {

        LinearLayout ll_popup = (LinearLayout) findViewById(R.id.ll_popup);
        ll_popup.setVisibility(View.VISIBLE);
        ll_popup.setFocusable(true);
        if (song != null) {
            ((TextView) findViewById(R.id.song_time)).setText(song.createTime);
            ((TextView) findViewById(R.id.song_name)).setText(song.songName);
            ((TextView) findViewById(R.id.user_name)).setText(song.userName);
            if (song.category.equals(ConstantCenter.medley)) {
                ((TextView) findViewById(R.id.user_key)).setText("发起人");
                findViewById(R.id.ll_user).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.persion_times)).setText(song.currCount + "/" + song.maxCount);
                if (song.status == ConstantCenter.joinable) {
                    findViewById(R.id.add_medley).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_count).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(R.id.comment_count)).setText(song.commentCount + "");
                    ((TextView) findViewById(R.id.listen_count)).setText(song.listenCount + "");
                    findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
                    findViewById(R.id.add_medley).setVisibility(View.GONE);
                }
            } else {
                ((TextView) findViewById(R.id.user_key)).setText("创作人");
                findViewById(R.id.ll_user).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.comment_count)).setText(song.commentCount + "");
                ((TextView) findViewById(R.id.listen_count)).setText(song.listenCount + "");
                findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
                findViewById(R.id.add_medley).setVisibility(View.GONE);
            }
        }

        // Set again on every call, so a tap always opens the song now shown. Complaint, rap and
        // non-joinable medley songs go to changeMedleyActivity; a joinable medley opens the join
        // recorder with its id, name and maxCount. Other categories do nothing.
        findViewById(R.id.rl_popup).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (song.category.equals(ConstantCenter.complaint)) {
                    ChangeActivityUtil.changeMedleyActivity(NearMapActivity.this, song);

                } else if (song.category.equals(ConstantCenter.rap)) {
                    ChangeActivityUtil.changeMedleyActivity(NearMapActivity.this, song);
                } else if (song.category.equals(ConstantCenter.medley)) {
                    if (song.status == ConstantCenter.joinable) {//可以加入
                        Intent intent1 = new Intent(NearMapActivity.this, JoinMedleyRecordActivity.class);
                        intent1.putExtra("songId", song.id);
                        intent1.putExtra("name", song.songName);
                        intent1.putExtra("maxCount", song.maxCount);
                        startActivity(intent1);
                    } else {
                        ChangeActivityUtil.changeMedleyActivity(NearMapActivity.this, song);
                    }
                }
            }
        });


    }



    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Matches the registrations in onResume; each resume registers both receivers again, so
        // each pause must unregister them.
        unregisterReceiver(isPlayingIconRevolve);
        unregisterReceiver(notPlayingIconRevolve);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view and the location task at the end of the activity's life.
        mMapView.onDestroy();
        if (mLocationTask != null)
            mLocationTask.destroyLocation();
    }

}
