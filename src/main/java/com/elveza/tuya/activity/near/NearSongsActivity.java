/*
 * Shows the songs whose ids arrive in the launching Intent under "ids". onCreate builds the list
 * and its adapter, then loadData copies the ids into a JSON array and getData posts them as "sids"
 * to Constants.nearSongsDetail while a progress dialog is shown. A successful reply replaces the
 * contents of mData and is handed to NearSongsAdapter. initViews must run before loadData, because
 * the response callback writes into mData and adapter.
 */
package com.elveza.tuya.activity.near;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.NearSongsAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NearSongsActivity extends BaseActivity {
    private ListView listView;

    private List<Song> mData = null;

    private NearSongsAdapter adapter;

    protected SharedPreferencesUtils mPrefUtils = null;
    /**
     * Collects the ids copied from the Intent; it is created in the constructor so that loadData
     * can append to it.
     */
    private ArrayList<String> ids;

    public NearSongsActivity(){
        ids = new ArrayList<String>();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_songs);
        initVariables();
        initViews();
        loadData();
    }

    protected void initVariables() {

    }

    protected void initViews() {
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "附近歌曲");

        listView = (ListView)findViewById(R.id.list_songs);
        mData = new ArrayList<Song>();
        adapter = new NearSongsAdapter(this, mData);
        listView.setAdapter(adapter);
        // ARGB color 0 is fully transparent, so tapped rows show no selector highlight.
        listView.setSelector(new ColorDrawable(0));
    }

    protected void loadData() {
        // With no Intent or no "ids" extra, no request is sent and the list stays empty.
        if ((getIntent() != null) && (getIntent().getSerializableExtra("ids") != null)) {
            ArrayList<String> id = (ArrayList<String>)getIntent().getSerializableExtra("ids");

            for (int i = 0; i < id.size(); i++) {
                ids.add(id.get(i));
            }

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ids.size(); i++){
                jsonArray.put(ids.get(i));
            }

            getData(jsonArray);
        }
    }

    /**
     * 根据sids获取歌曲详情
     * @param ids sids
     */
    private void getData(JSONArray ids) {
        /**
         * 附近歌曲，将这些id传到服务端
         */
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.nearSongsDetail;
        param.put("url", url);
        mPrefUtils = new SharedPreferencesUtils(this, R.string.pref_name);
        // The token is added only when a non-empty one is stored; with the empty default the
        // request goes out without it.
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<String, Object>();

        // The JSONArray of ids travels in the second map passed to execute, apart from the method,
        // url and token in the first map.
        param1.put("sids", ids);
        CommonUtil.showProgressDialog(this);
        new HttpClient(NearSongsActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String jsonStr) {
                // The dialog is dismissed before parsing, so it closes whatever the reply
                // contains.
                CommonUtil.dismissProgressDialog();

                SongEntity entity = SongEntity.constructFromJson(jsonStr);
                // Only status "0" with non-null data and songs replaces the list; any other reply
                // leaves the current rows as they are.
                if (entity != null && entity.status != null && entity.status.equals("0")) {
                    if (entity.data != null && entity.data.songs != null) {
                        // Clearing and refilling keeps the same list object the adapter was built
                        // with.
                        mData.clear();
                        mData.addAll(entity.data.songs);
                        adapter.changeData(mData);
                    }
                }
            }
        }).execute(param, param1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
