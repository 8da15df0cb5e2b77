/*
 * Shows three song sections, a rap grid, a complaint grid and a medley list, all filled from one
 * GET request to Constants.discover. onCreateView builds the views, the three empty lists and
 * their adapters in initView, then calls loadData to fetch with the INIT type; a header pull
 * fetches again with PULL_DOWN. The response callback sorts the returned discover groups by type
 * into new lists and hands them to the adapters. Tapping an item opens a song screen, and the
 * "more" controls open the full list activities.
 */
package com.elveza.tuya.activity.find;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.sing.JoinMedleyRecordActivity;
import com.elveza.tuya.adapter.NewestComplaintAdapter;
import com.elveza.tuya.adapter.NewestMedleyAdapter;
import com.elveza.tuya.adapter.NewestRapAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.view.PullToRefreshView;
import com.elveza.tuya2.ui.view.XGridView;
import com.elveza.tuya2.ui.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own header-refresh and click listener; both are registered in initView.
 */
public class FindNewestFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    private ScrollView scrollView;
    private PullToRefreshView mPullToRefreshView;
    private XListView medleyListView;
    private XGridView rapGridView, complaintGridView;
    private RelativeLayout moreNewestRap, moreNewestComplaint;
    private ImageView imgMoreMedley;
    private TextView tvMoreMedley;
    /**
     * These start null and are created in initView, and getData swaps in new lists on each
     * successful response. The item click listeners read these fields at click time, so a position
     * always indexes the list last handed to the matching adapter.
     */
    private List<Song> mDataRap = null, mDataComplaint = null, mDataMedley = null;
    private NewestRapAdapter rapAdapter;
    private NewestComplaintAdapter complaintAdapter;
    private NewestMedleyAdapter medleyAdapter;
    protected SharedPreferencesUtils mPrefUtils = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPrefUtils = new SharedPreferencesUtils(getActivity(), R.string.pref_name);
        View view = inflater.inflate(R.layout.fragment_find_newest, container, false);
        // initView must run before loadData, because the response callback writes to the adapters
        // and scroll view that initView creates.
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        moreNewestRap = (RelativeLayout) view.findViewById(R.id.more_rap);
        moreNewestComplaint = (RelativeLayout) view.findViewById(R.id.more_complaint);
        imgMoreMedley = (ImageView) view.findViewById(R.id.img_more_medley);
        tvMoreMedley = (TextView) view.findViewById(R.id.tv_more_medley);
        imgMoreMedley.setOnClickListener(this);
        tvMoreMedley.setOnClickListener(this);
        moreNewestRap.setOnClickListener(this);
        moreNewestComplaint.setOnClickListener(this);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);

        medleyListView = (XListView) view.findViewById(R.id.listview_medley);
        rapGridView = (XGridView) view.findViewById(R.id.rap_gridview);
        complaintGridView = (XGridView) view.findViewById(R.id.complaint_gridview);

        // The lists must exist before the adapters below are built around them.
        mDataRap = new ArrayList<>();
        mDataComplaint = new ArrayList<>();
        mDataMedley = new ArrayList<>();
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setPullRefreshEnable(true);
        // Only the header pull is used here; footer loading stays off, so the sections never page.
        mPullToRefreshView.setPullLoadEnable(false);
        // Resets the header refresh state so the view does not start in a refreshing state.
        onLoad();
        medleyAdapter = new NewestMedleyAdapter(getActivity(), mDataMedley);
        medleyListView.setAdapter(medleyAdapter);
        // A fully transparent selector (alpha 0), so pressed rows show no highlight.
        medleyListView.setSelector(new ColorDrawable(0x00000000));
        medleyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Songs with status 1 open through ChangeActivityUtil; any other status opens the
                // recording screen, passing the song's id, name and maxCount as extras.
                if (mDataMedley.get(position).status == 1) {
                    ChangeActivityUtil.changeMedleyActivity(getActivity(), mDataMedley.get(position));
                } else {
                    Intent intent = new Intent(getActivity(), JoinMedleyRecordActivity.class);
                    intent.putExtra("songId", mDataMedley.get(position).id);
                    intent.putExtra("name", mDataMedley.get(position).songName);
                    intent.putExtra("maxCount", mDataMedley.get(position).maxCount);
                    startActivity(intent);
                }

            }
        });
        rapAdapter = new NewestRapAdapter(getActivity(), mDataRap);
        rapGridView.setAdapter(rapAdapter);
        rapGridView.setSelector(new ColorDrawable(0x00000000));
        rapGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChangeActivityUtil.changeRapActivity(getActivity(), mDataRap.get(position));
            }
        });
        complaintAdapter = new NewestComplaintAdapter(getActivity(), mDataComplaint);
        complaintGridView.setAdapter(complaintAdapter);
        complaintGridView.setSelector(new ColorDrawable(0x00000000));
        complaintGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChangeActivityUtil.changeComplaintActivity(getActivity(), mDataComplaint.get(position));
            }
        });
    }

    protected void loadData() {
        getData(OperateTypeEntity.INIT);
    }

    protected void onLoad() {
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        // Both medley controls, the image and the text, open the same NewestMedleyActivity; the
        // rap and complaint rows open their own activities.
        switch (view.getId()) {
            case R.id.more_rap:
                Intent rapIntent = new Intent(getActivity(), NewestRapActivity.class);
                getActivity().startActivity(rapIntent);
                break;
            case R.id.more_complaint:
                Intent complaintIntent = new Intent(getActivity(), NewestComplaintActivity.class);
                getActivity().startActivity(complaintIntent);
                break;
            case R.id.img_more_medley:
                Intent medleyImageIntent = new Intent(getActivity(), NewestMedleyActivity.class);
                getActivity().startActivity(medleyImageIntent);
                break;
            case R.id.tv_more_medley:
                Intent medleyTextIntent = new Intent(getActivity(), NewestMedleyActivity.class);
                getActivity().startActivity(medleyTextIntent);
                break;
        }
    }

    /**
     * The request always asks for page-less discover data; oType only changes the UI before the
     * call, a progress dialog for INIT and a scroll to the top for PULL_DOWN.
     */
    private void getData(final OperateTypeEntity oType) {
        Map<String, Object> param = new HashMap<>();
        param.put("method", "GET");
        String url = Constants.discover;
        param.put("url", url);

        // With no network the request is skipped, and onLoad still ends any header refresh that
        // started it, so the pull indicator does not hang.
        if (!CommonUtil.networkIsAvaiable(getActivity())) {
            CommonUtil.showNetIconToast(getActivity(), getString(R.string.network_unavaiable));
            onLoad();
        } else {
            if (oType.equals(OperateTypeEntity.INIT)) {
                CommonUtil.showProgressDialog(getActivity());
            }
            if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                scrollView.smoothScrollTo(0, 0);
            }


            // An empty second map is passed to execute alongside the request description.
            Map<String, Object> param1 = new HashMap<>();
            new HttpClient(getActivity(), new JSONObjectCallback() {
                @Override
                public void setServerResult(String mdata) {
                    // The refresh indicator and progress dialog are cleared before parsing, so
                    // they close whether or not the body is usable.
                    onLoad();
                    CommonUtil.dismissProgressDialog();
                    SongEntity entity = SongEntity.constructFromJson(mdata);
                    // Only status "0" updates the sections; an unparseable body, a null status or
                    // any other status leaves the current lists and adapters unchanged.
                    if (entity != null && entity.status != null && entity.status.equals("0")) {
                        if (entity.data != null && entity.data.discover != null) {

                            // Fresh lists are built on every response, so a refresh replaces the
                            // sections instead of appending to them.
                            mDataMedley = new ArrayList<Song>();
                            mDataComplaint = new ArrayList<Song>();
                            mDataRap = new ArrayList<Song>();
                            // Each group is matched by its type: "solo" goes to the rap list,
                            // "medley" to the medley list and "complaint" to the complaint list.
                            // Groups of any other type are ignored.
                            for (int i = 0; i < entity.data.discover.size(); i++) {
                                if (entity.data.discover.get(i).type.equals("solo")) {
                                    // Each group contributes at most six songs. For example, a
                                    // "solo" group of 9 songs adds its first 6, and one of 4 adds
                                    // all 4. Two groups of the same type would each add up to six.
                                    if (entity.data.discover.get(i).data.size() >= 6) {
                                        for (int m = 0; m < 6; m++) {
                                            mDataRap.add(entity.data.discover.get(i).data.get(m));
                                        }
                                    } else {
                                        for (int m = 0; m < entity.data.discover.get(i).data.size(); m++) {
                                            mDataRap.add(entity.data.discover.get(i).data.get(m));
                                        }
                                    }
                                }
                                if (entity.data.discover.get(i).type.equals("medley")) {
                                    if (entity.data.discover.get(i).data.size() >= 6) {
                                        for (int m = 0; m < 6; m++) {
                                            mDataMedley.add(entity.data.discover.get(i).data.get(m));
                                        }
                                    } else {
                                        for (int m = 0; m < entity.data.discover.get(i).data.size(); m++) {
                                            mDataMedley.add(entity.data.discover.get(i).data.get(m));
                                        }
                                    }
                                }

                                if (entity.data.discover.get(i).type.equals("complaint")) {
                                    if (entity.data.discover.get(i).data.size() >= 6) {
                                        for (int m = 0; m < 6; m++) {
                                            mDataComplaint.add(entity.data.discover.get(i).data.get(m));
                                        }
                                    } else {
                                        for (int m = 0; m < entity.data.discover.get(i).data.size(); m++) {
                                            mDataComplaint.add(entity.data.discover.get(i).data.get(m));
                                        }
                                    }
                                }
                            }

                            // The adapters receive the new lists, which are the same objects now
                            // held in the fields used by the click listeners.
                            rapAdapter.changeData(mDataRap);
                            medleyAdapter.changeData(mDataMedley);
                            complaintAdapter.changeData(mDataComplaint);

                            // Returns to the top after the sections change size.
                            scrollView.smoothScrollTo(0, 0);
                        }
                    }
                }
            }).execute(param, param1);
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // getData also scrolls to the top for PULL_DOWN, but it does so only when the network is
        // available. This call scrolls in either case.
        getData(OperateTypeEntity.PULL_DOWN);
        scrollView.smoothScrollTo(0, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume the pull view is made focusable in touch mode, any refresh state is
        // cleared and the scroll position returns to the top.
        mPullToRefreshView.setFocusableInTouchMode(true);
        onLoad();
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
