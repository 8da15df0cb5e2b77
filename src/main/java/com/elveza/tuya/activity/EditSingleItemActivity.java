/*
 * Lets the user pick a province and then a city from a local region database, shows the choice in
 * a header label, and posts it to the server as the user's area. A static state field drives a
 * two-step flow. At 0 the list shows provinces, and a tap loads that province's cities and moves
 * to 1. At 1 a tap marks the city and submits. Back, from the title button or the system key,
 * returns from 1 to 0, or leaves the screen at 0. On a successful reply the area is saved to
 * preferences in the dotted form that initViews reads back, and the screen closes.
 */
package com.elveza.tuya.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.adapter.RegionAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya2.modules.region.RegionDatabase;
import com.elveza.tuya2.modules.region.RegionDao;
import com.elveza.tuya2.data.entity.RegionModel;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本信息选择
 */
public class EditSingleItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Button btnTitleLeft;
    private TextView local;
    private ImageView correct;
    /**
     * Row whose tick mark was last shown in the city step, so the next city tap can hide it first.
     */
    private View lastView;
    private ListView listView;
    private List<RegionModel> mList;
    private RegionDao mRegionDao;
    private RegionAdapter mAdapter;
    /**
     * Kept so the province list can be shown again when going back from the city step, without
     * querying again.
     */
    private List<RegionModel> mProvinceList;
    private List<RegionModel> mCityList;
    private List<RegionModel> mAreaList;
    /**
     * mProvince is set in step 0 and read when the city is picked in step 1.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mArea = "";
    private String address = "";

    /**
     * Step of the flow: 0 for provinces, 1 for cities. Because it is static, every instance shares
     * it and it outlives the activity, which is why onDestroy and the back paths set it to 0.
     */
    public static int state = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region);
        // initViews is called here explicitly; it opens the database and fills the first list.
        initViews();
        ComponentsManager.getComponentManager().pushComponent(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        btnTitleLeft = (Button) findViewById(R.id.btn_title_left);
        btnTitleLeft.setOnClickListener(this);
        local = (TextView) findViewById(R.id.address);
        try {
            // The stored area has the form province.city. split takes a regex, so the dot is
            // escaped, and A.B becomes the label A·B. An empty or dotless value gives one element,
            // the areas[1] access throws, and the catch leaves the label unchanged.
            String area = mPrefUtils.getData(R.string.pref_user_area, "");
            String[] areas = area.split("\\.");
            local.setText(areas[0] + "·" + areas[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        correct = (ImageView) findViewById(R.id.correct);
        correct.setVisibility(View.VISIBLE);
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "选择省份");
        btnTitleLeft.setClickable(true);
        listView = (ListView) findViewById(R.id.list);
        RegionDatabase mgr = new RegionDatabase();
        // The DAO built on this database serves both the province and the city queries.
        SQLiteDatabase db = mgr.openRegionDatabase(getApplicationContext());
        mRegionDao = new RegionDao(this, db);
        mList = new ArrayList<>();
        mAdapter = new RegionAdapter(this, mList);
        listView.setAdapter(mAdapter);
        setTitle("选择省份");
        mProvinceList = mRegionDao.getProvinces();
        mAdapter.changeData(mProvinceList);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RegionModel region = (RegionModel) mAdapter.getItem(position);
        // Step 0: the tapped row is a province and its id selects the cities. state moves to 1, so
        // the next tap is handled as a city.
        if (state == 0) {
            WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "选择城市");
            correct.setVisibility(View.GONE);
            btnTitleLeft.setClickable(true);
            findViewById(R.id.btn_title_left).setClickable(true);
            mCityList = mRegionDao.getCities(region.getId());
            state += 1;
            // Empties the list the adapter was created with before handing it the new data.
            mList.clear();
            mAdapter.changeData(mCityList);
            listView.setSelection(0);
            mProvince = region.getName();
            local.setText(mProvince);
        } else if (state == 1) {
            WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "选择城市");
            btnTitleLeft.setClickable(true);
            // Only one tick stays visible: the row ticked on an earlier tap, if any, is hidden
            // before the tapped row is marked.
            if (lastView != null) {
                ImageView imageView = (ImageView) lastView.findViewById(R.id.correct);
                imageView.setVisibility(View.GONE);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.correct);
            imageView.setVisibility(View.VISIBLE);
            lastView = view;
            mCity = region.getName();
            local.setText(mProvince + "·" + mCity);
            correct.setVisibility(View.VISIBLE);
            finishSelect();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                // The two ifs never both act. At 0 the first goes back and leaves state at 0, so
                // the second is skipped; at 1 only the second runs and returns to the province
                // list.
                if (state == 0) {
                    super.onBackPressed();
                    state = 0;
                }
                if (state == 1) {
                    WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "选择省份");
                    btnTitleLeft.setClickable(true);
                    state -= 1;
                    mList.clear();
                    mAdapter.changeData(mProvinceList);
                    listView.setSelection(0);
                }
                break;
            default:
                break;
        }
    }

    private void finishSelect() {
        // The list stays unclickable while the request runs; only the success callback makes it
        // clickable again. The stored form joins with a dot, not the middle dot used in the label.
        listView.setClickable(false);
        address = mProvince + "." + mCity;
        submit(address);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static step so the next opening of this screen starts at provinces.
        state = 0;
    }

    @Override
    public void onBackPressed() {
        // Same two-way logic as the title button, except that the list position is not reset to
        // the top.
        if (state == 0) {
            super.onBackPressed();
            state = 0;
        }
        if (state == 1) {
            WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "选择省份");
            btnTitleLeft.setClickable(true);
            mList.clear();
            state -= 1;
            mAdapter.changeData(mProvinceList);
        }
    }

    private void submit(final String address) {
        // Without a network only a toast is shown and nothing is sent.
        if (!CommonUtil.networkIsAvaiable(this)) {
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
        } else {
            // param holds the request settings: method, URL and the token, which is added only
            // when the stored token is non-empty. parm holds the body field area.
            Map<String, Object> param = new HashMap<>();
            param.put("method", "POST");
            String url = Constants.modifyUserInfo;
            param.put("url", url);
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
            }
            Map<String, Object> parm = new HashMap<>();
            parm.put("area", address);
            CommonUtil.showProgressDialog(EditSingleItemActivity.this);
            new HttpClient(this, new JSONObjectCallback() {
                @Override
                public void setServerResult(String result) {
                    CommonUtil.dismissProgressDialog();
                    // A non-null map from API.ShowToast counts as success; only then is the area
                    // stored and the screen closed, otherwise the screen stays open.
                    Map<String, Object> params = API.ShowToast(EditSingleItemActivity.this, result);
                    if (params != null) {
                        mPrefUtils.saveData(R.string.pref_user_area, address);
                        listView.setClickable(true);
                        finish();
                    }
                }
            }).execute(param, parm);
        }
    }
}
